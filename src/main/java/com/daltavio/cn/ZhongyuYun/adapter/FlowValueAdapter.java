/*
 * Narrows a DataRepository to FlowValueApi; fetch passes the params bean to queryFlowValue and
 * returns its Observable unchanged.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.FlowValueResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.FlowValueParamsBean;

import rx.Observable;

final class FlowValueAdapter  implements DataRepository.FlowValueApi {
    /**
     * Set once by wrap and not null-checked, so a null one fails only on fetch.
     */
    private final DataRepository delegate;


    private FlowValueAdapter(DataRepository delegate) {
        this.delegate = delegate;
    }


    public static DataRepository.FlowValueApi wrap(DataRepository delegate) {
        return new FlowValueAdapter(delegate);
    }


    @Override
    public Observable<FlowValueResultBean> fetch(FlowValueParamsBean paramsBean) {
        return delegate.queryFlowValue(paramsBean);
    }
}
