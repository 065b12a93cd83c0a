/*
 * Narrows a DataRepository to RechargeTimeApi; fetch hands the params bean to queryRechargeTime
 * and returns the RechargeTimeResultBean Observable exactly as produced.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.Params.QueryRechargeTimeParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.RechargeTimeResultBean;

import rx.Observable;

/**
 * 用于查询充值时间
 */
final class QueryRechargeTimeAdapter implements DataRepository.RechargeTimeApi {
    private final DataRepository delegate;


    /**
     * Private so instances come only from wrap, which makes a new one per call.
     */
    private QueryRechargeTimeAdapter(DataRepository delegate) {
        this.delegate = delegate;
    }


    public static DataRepository.RechargeTimeApi wrap(DataRepository delegate) {
        return new QueryRechargeTimeAdapter(delegate);
    }


    @Override
    public Observable<RechargeTimeResultBean> fetch(QueryRechargeTimeParamsBean paramsBean) {
        return delegate.queryRechargeTime(paramsBean);
    }
}
