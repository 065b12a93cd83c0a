package com.daltavio.cn.ZhongyuYun.util;

import android.app.Activity;

import com.daltavio.cn.ZhongyuYun.pojo.FlowOrderResultBean;

/**
 * Stand-in for handing a placed order to the payment apps (README, "Stand-ins and replacements").
 * Billing is not rebuilt: no WeChat or Alipay app answers here, so the order stays unpaid on the
 * server and the user is told so. Only a test's own call marks an order paid on the server.
 */
public class OrderResultRouter {

    private static OrderResultRouter instance;

    /**
     * The single instance is created lazily. The method is synchronized so that two first callers
     * get the same object.
     */
    public static synchronized OrderResultRouter getInstance() {
        if (instance == null) {
            instance = new OrderResultRouter();
        }
        return instance;
    }

    public void startWechatPay(Activity activity, FlowOrderResultBean.OutparamBean order) {
        unpaid("微信支付", order);
    }

    public void startAlipay(Activity activity, FlowOrderResultBean.OutparamBean order) {
        unpaid("支付宝", order);
    }

    private void unpaid(String payApp, FlowOrderResultBean.OutparamBean order) {
        // The order must be non-null, because its number is read for the toast so the user can
        // find the unpaid order.
        ToastUtils.showShortToast("未能打开" + payApp + "，订单" + order.getSALES_ORDER_NO() + "未支付");
    }
}
