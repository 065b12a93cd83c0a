package com.daltavio.cn.ZhongyuYun.event;

import com.daltavio.cn.ZhongyuYun.util.pay.PayReport;

/**
 * Receives the data of a data-flow order once the server accepted it, before payment starts.
 */
public interface FlowOrderListener {

    /**
     * Called with the order as the server accepted it; payment only starts afterwards.
     */
    void setData(PayReport.OrderData data);
}
