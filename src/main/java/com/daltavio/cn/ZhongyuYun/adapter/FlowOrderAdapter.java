/*
 * Exposes a DataRepository as a FlowOrderApi: wrap creates the adapter, and fetch delegates the
 * order params bean to queryFlowOrder, returning that Observable.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.FlowOrderResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.FlowOrderParamsBean;

import rx.Observable;

final class FlowOrderAdapter implements DataRepository.FlowOrderApi {
    /**
     * Repository every fetch on this adapter calls into.
     */
    private final DataRepository api;

    private FlowOrderAdapter(DataRepository api) {
        this.api = api;
    }

    //Returns a FlowOrderApi backed by the given DataRepository.
    public static DataRepository.FlowOrderApi wrap(DataRepository api) {
        return new FlowOrderAdapter(api);
    }


    @Override
    public Observable<FlowOrderResultBean> fetch(FlowOrderParamsBean flowOrderParamsBean) {
        return api.queryFlowOrder(flowOrderParamsBean);
    }
}
