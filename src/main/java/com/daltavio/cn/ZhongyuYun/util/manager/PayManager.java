package com.daltavio.cn.ZhongyuYun.util.manager;

import android.app.Activity;

import com.daltavio.cn.ZhongyuYun.pojo.FlowOrderResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.LoginResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.RechargeTimeOrderParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.RechargeTimeResultBean;
import com.daltavio.cn.ZhongyuYun.request.RechargeTimeOrderTask;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.SignUtils;
import com.daltavio.cn.ZhongyuYun.util.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Buys a talk-time package: the order is placed with the server (RechargeTimeOrderTask), then it
 * would go to the payment app, method 1 WeChat, 2 Alipay. Payment is not rebuilt here: no payment
 * app answers, so the order stays unpaid and the user is told so.
 */
public class PayManager {

    private static PayManager instance;

    private RechargeTimeOrderTask task;

    public static synchronized PayManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new PayManager();
        }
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
        params.getParams().setPAY_METHOD_CODE(method == 1 ? "WXPAY" : "ALIPAY");
        onDestroy();
        task = new RechargeTimeOrderTask().setParams(params);
        task.getResult().observeOn(AndroidSchedulers.mainThread()).subscribe(this::onOrdered,
                e -> ToastUtils.showShortToast("下单失败，请稍后重试"));
        task.execute();
    }

    private void onOrdered(FlowOrderResultBean result) {
        FlowOrderResultBean.OutparamBean order = result.getOutparam();
        if (order == null || !"SUCCESS".equals(order.getRESULT())) {
            ToastUtils.showShortToast("下单失败：" + result.getResult_desc());
        } else {
            ToastUtils.showShortToast("订单" + order.getSALES_ORDER_NO() + "未支付：没有可用的支付应用");
        }
    }

    public void onDestroy() {
        if (task != null) {
            task.dispose();
            task = null;
        }
    }
}
