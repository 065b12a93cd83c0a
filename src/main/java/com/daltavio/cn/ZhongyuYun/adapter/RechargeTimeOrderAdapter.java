/*
 * Narrows a DataRepository to RechargeTimeOrderApi; fetch forwards the params bean to
 * queryRechargeTimeOrder and returns the FlowOrderResultBean Observable it yields.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.FlowOrderResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.RechargeTimeOrderParamsBean;

import rx.Observable;

final class RechargeTimeOrderAdapter implements DataRepository.RechargeTimeOrderApi {
    private final DataRepository delegate;


    private RechargeTimeOrderAdapter(DataRepository delegate) {
        this.delegate = delegate;
    }


    /**
     * Only way to obtain one; a null delegate is not rejected here and fails on fetch.
     */
    public static DataRepository.RechargeTimeOrderApi wrap(DataRepository delegate) {
        return new RechargeTimeOrderAdapter(delegate);
    }


    @Override
    public Observable<FlowOrderResultBean> fetch(RechargeTimeOrderParamsBean paramsBean) {
        return delegate.queryRechargeTimeOrder(paramsBean);
    }
}
