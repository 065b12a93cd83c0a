/*
 * Fits a DataRepository to the FlowHistoryApi interface, with fetch forwarding its params bean to
 * queryFlowHistory and returning the result as is.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.FlowHistoryResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.FlowHistoryParamsBean;

import rx.Observable;

final class FlowHistoryAdapter implements DataRepository.FlowHistoryApi {
    private final DataRepository api;

    private FlowHistoryAdapter(DataRepository api) {
        this.api = api;
    }

    /**
     * The only way to get an instance, since the constructor is private.
     */
    public static DataRepository.FlowHistoryApi wrap(DataRepository api) {
        return new FlowHistoryAdapter(api);
    }


    @Override
    public Observable<FlowHistoryResultBean> fetch(FlowHistoryParamsBean paramsBean) {
        return api.queryFlowHistory(paramsBean);
    }
}
