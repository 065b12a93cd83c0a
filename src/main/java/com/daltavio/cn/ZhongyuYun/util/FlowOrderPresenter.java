/*
 * Places an order to recharge a phone number and hands a successful one to WeChat Pay or Alipay.
 * createOrder fills the order parameters from the chosen product, swaps in a fresh view model
 * whose result stream is subscribed to setRepository, starts the request and shows a wait dialog
 * that outside touches cannot cancel. setRepository then closes the dialog and shows a toast on
 * failure; on SUCCESS it saves the number, passes report data to the listener and routes to the
 * payment screen. The instance and the view model are static, so all callers share one order in
 * flight; call getInstance before createOrder, also after onDestroy, since it recreates the view
 * model that resetViewModel cancels.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.daltavio.cn.ZhongyuYun.event.FlowOrderListener;
import com.daltavio.cn.ZhongyuYun.pojo.FlowOrderResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.FlowValueResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.FlowOrderParamsBean;
import com.daltavio.cn.ZhongyuYun.request.FlowOrderViewModel;

import dmax.dialog.SpotsDialog;

public class FlowOrderPresenter {
    /**
     * Shared singleton; getInstance rebinds its activity on every call, so the last caller's
     * activity is used for the dialog and the payment screens.
     */
    private static FlowOrderPresenter instance;
    private static FlowOrderViewModel viewModel;
    /**
     * Holds at most one result subscription at a time, since setViewModel clears it before
     * subscribing again.
     */
    private final SubscriptionManager subscriptions = new SubscriptionManager(this);
    private AlertDialog dialog;
    private Activity activity;
    private int payType;
    private FlowOrderListener listener;
    private FlowOrderParamsBean orderParams;
    private String phoneNumber = "";

    private FlowOrderPresenter() {
    }

    public static FlowOrderPresenter getInstance(Activity act) {
        if (instance == null) {
            instance = new FlowOrderPresenter();
        }
        instance.activity = act;
        if (viewModel == null) {
            viewModel = new FlowOrderViewModel();
        }
        return instance;
    }

    /**
     * Returns false in every case; the outcome arrives later through setRepository. A payType
     * other than 1 or 2 leaves the pay method unset and, on success, starts no payment screen.
     */
    public boolean createOrder(int payType, String flowNumber, FlowValueResultBean.OutparamBean.RESULTDATABean resultDataBean) {
        this.phoneNumber = flowNumber;
        this.payType = payType;
        // Replaces the view model before the request so that results of any earlier, unfinished
        // order are cancelled and no longer reach setRepository.
        resetViewModel();

        FlowOrderParamsBean params = new FlowOrderParamsBean();
        params.setCode("ORDER1000");
        params.setTime(SignUtils.getCurTime());
        params.setVersion("2015.1110.1130");
        params.getParams().setCLIENT_VERSION("52");
        params.getParams().setLOGIN_USER_ID("238643");
        params.getParams().setCLIENT_TYPE("");
        params.getParams().setCLIENT_NAME("");
        params.getParams().setPROD_TYPE(resultDataBean.getPROD_TYPE());
        params.getParams().setPROD_CODE(resultDataBean.getPROD_CODE());
        params.getParams().setPROD_NAME(resultDataBean.getPRODUCT_NAME());
        params.getParams().setQUANTITY("1");
        params.getParams().setQUANTITY_UNIT("份");
        params.getParams().setPROD_PRICE(resultDataBean.getDISCOUNTPRICE());
        params.getParams().setUNIT_PRICE_NAME(resultDataBean.getPROD_UNIT_PRICE_NAME());
        params.getParams().setRECHARGE_PHONE_NO(flowNumber);
        params.getParams().getOTHER_PROPERTIES().setREGION_NAME(resultDataBean.getREGION_NAME());
        params.getParams().getOTHER_PROPERTIES().setFACE_AMOUNT(resultDataBean.getFACE_AMOUNT());
        params.getParams().getOTHER_PROPERTIES().setOPERATOR(resultDataBean.getOPERATOR());

        // 1: WeChat Pay, 2: Alipay
        switch (payType) {
            case 1:
                params.getParams().setPAY_METHOD_CODE("WXPAY");
                params.getParams().setPAY_METHOD_NAME("微信支付");
                break;
            case 2:
                params.getParams().setPAY_METHOD_CODE("ALIPAY");
                params.getParams().setPAY_METHOD_NAME("支付宝");
                break;
        }

        // Kept so setRepository can copy the product code and type into the report data once the
        // order result comes back.
        orderParams = params;

        viewModel.prepareOrder(params).execute();

        // The dialog is reused across orders; onDialogCancel and setRepository null it, so the
        // next order builds a new one.
        if (null == dialog) {
            dialog = new SpotsDialog(activity, "请稍候...");
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(this::onDialogCancel);
        ContactDialogs.showDialogIfActive(dialog, activity);
        return false;
    }

    /**
     * Cancelling the wait dialog drops the subscription, so a result arriving afterwards is
     * ignored and no payment screen opens.
     */
    final void onDialogCancel(DialogInterface dialog) {
        setViewModel(null);
        this.dialog = null;
    }

    private void resetViewModel() {
        viewModel.cancel();
        viewModel.dispose();
        viewModel = null;
        viewModel = new FlowOrderViewModel();
        setViewModel(viewModel);
    }

    public void setViewModel(FlowOrderViewModel vm) {
        subscriptions.clear();

        if (null != vm) {
            subscriptions.subscribe(vm.getResultObservable(), this::setRepository);
        }
    }

    final void setRepository(FlowOrderResultBean resultBean) {
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }

        // A null bean, outparam or RESULT counts as a network failure and returns before listener
        // and orderParams are cleared, so both stay set for the next result.
        if (null == resultBean || null == resultBean.getOutparam() || null == resultBean.getOutparam().getRESULT()) {
            //支付订单出错
            ToastUtils.showShortToast("网络连接出错，请重试");
            return;
        }

        if (resultBean.getOutparam().getRESULT().equalsIgnoreCase("SUCCESS")) {//尝试跳转到支付页面
            PhoneNumCache.savePhoneNumber(phoneNumber);

            // The listener gets data only for a successful order, and only once: it is cleared at
            // the end of each fully handled result, so setListener must be called again for every
            // order.
            if (null != listener && null != orderParams && null != orderParams.getParams()) {
                com.daltavio.cn.ZhongyuYun.util.pay.PayReport.OrderData rpData = new com.daltavio.cn.ZhongyuYun.util.pay.PayReport.OrderData();
                rpData.setCertId(resultBean.getOutparam().getSALES_ORDER_NO());
                rpData.setPayApplyCode(resultBean.getOutparam().getPAY_ORDER_ID());
                rpData.setProdCode(orderParams.getParams().getPROD_CODE());
                rpData.setProdType(orderParams.getParams().getPROD_TYPE());
                listener.setData(rpData);
            }

            switch (payType) {
                case 1:
                    OrderResultRouter.getInstance().startWechatPay(activity, resultBean.getOutparam());
                    break;
                case 2:
                    OrderResultRouter.getInstance().startAlipay(activity, resultBean.getOutparam());
                    break;
            }
        } else {
            //支付订单出错
            ToastUtils.showShortToast("网络连接出错，请重试");
        }

        listener = null;
        orderParams = null;
    }

    public void setListener(FlowOrderListener listener) {
        this.listener = listener;
    }

    public void onDestroy() {
        setListener(null);
        if (null != viewModel) {
            viewModel.cancel();
            viewModel.dispose();
            viewModel = null;
        }

        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }

        activity = null;
    }
}
