package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.calls.ApiCall;
import com.daltavio.cn.ZhongyuYun.pojo.Params.FlowOrderParamsBean;

/**
 * Exposes DataRepository.queryFlowOrder through FlowOrderApi. Each fetch forwards its argument
 * unchanged.
 */
final class FlowOrderAdapter implements DataRepository.FlowOrderApi {
    private final DataRepository api;

    private FlowOrderAdapter(DataRepository api) {
        this.api = api;
    }

    //Returns a FlowOrderApi backed by the given DataRepository.
    public static DataRepository.FlowOrderApi wrapFlowOrder(DataRepository api) {
        return new FlowOrderAdapter(api);
    }


    @Override
    public ApiCall fetch(FlowOrderParamsBean flowOrderParamsBean) {
        return api.queryFlowOrder(flowOrderParamsBean);
    }
}
