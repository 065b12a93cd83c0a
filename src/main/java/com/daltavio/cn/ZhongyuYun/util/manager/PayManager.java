/*
 * Places a recharge order for one unit of the chosen product. When the server answers on the main
 * thread, the order goes to OrderResultRouter's WeChat or Alipay entry, chosen by the method
 * remembered when pay was called. The singleton shares one activity, one pending task and one
 * method across all callers. A new pay disposes any order request still in flight, and onDestroy
 * drops that request without touching the activity.
 */
package com.daltavio.cn.ZhongyuYun.util.manager;

import android.app.Activity;

import com.daltavio.cn.ZhongyuYun.pojo.FlowOrderResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.LoginResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.RechargeTimeOrderParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.RechargeTimeResultBean;
import com.daltavio.cn.ZhongyuYun.request.RechargeTimeOrderTask;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.OrderResultRouter;
import com.daltavio.cn.ZhongyuYun.util.SignUtils;
import com.daltavio.cn.ZhongyuYun.util.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Buys a talk-time package: the order is placed with the server (RechargeTimeOrderTask), then
 * handed to the payment app through OrderResultRouter, method 1 WeChat, 2 Alipay (a stand-in: the
 * order stays unpaid).
 */
public class PayManager {

    private static PayManager instance;

    private RechargeTimeOrderTask task;
    private Activity activity;
    private int method;

    /**
     * The shared manager, bound to the latest caller.
     */
    public static synchronized PayManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new PayManager();
        }
        // Rebinding on every call means a late answer goes to the activity of the most recent
        // getInstance call, not to the one that started the order.
        instance.activity = activity;
        return instance;
    }

    public void pay(RechargeTimeResultBean.OutdataBean product, int method) {
        LoginResultBean user = CallDialManager.getInstance().getLoginUser();
        if (user == null) {
            ToastUtils.showShortToast("请先登录");
            return;
        }
        RechargeTimeOrderParamsBean params = new RechargeTimeOrderParamsBean();
        params.setTime(SignUtils.getCurTime());
        params.setToken(user.getOutdata().getTOKEN());
        params.getParams().setPROD_CODE(product.getPROD_CODE());
        params.getParams().setQUANTITY("1");
        // Every method other than 1 is sent as ALIPAY, matching onOrdered, which also routes every
        // non-1 method to Alipay; for example, 2 and 0 both become ALIPAY.
        params.getParams().setPAY_METHOD_CODE(method == 1 ? "WXPAY" : "ALIPAY");
        // The old request is disposed before method is overwritten, so an earlier order's answer
        // can't be routed with the new method.
        onDestroy();
        this.method = method;
        task = new RechargeTimeOrderTask().setParams(params);
        task.getResult().observeOn(AndroidSchedulers.mainThread()).subscribe(this::onOrdered,
                e -> ToastUtils.showShortToast("下单失败，请稍后重试"));
        task.execute();
    }

    private void onOrdered(FlowOrderResultBean result) {
        FlowOrderResultBean.OutparamBean order = result.getOutparam();
        if (order == null || !"SUCCESS".equals(order.getRESULT())) {
            ToastUtils.showShortToast("下单失败：" + result.getResult_desc());
        } else if (method == 1) {
            OrderResultRouter.getInstance().startWechatPay(activity, order);
        } else {
            OrderResultRouter.getInstance().startAlipay(activity, order);
        }
    }

    public void onDestroy() {
        if (task != null) {
            task.dispose();
            task = null;
        }
    }
}
