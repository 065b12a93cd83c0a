/*
 * Narrows a DataRepository to QueryPersionBillApi; fetch passes the params bean to
 * queryPersonalBill and returns its Observable with no mapping, retry or caching.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.Params.QueryPersionBillParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.QueryPersionBillResultBean;

import rx.Observable;

final class QueryPersonBillAdapter implements DataRepository.QueryPersionBillApi {
    private final DataRepository delegate;


    private QueryPersonBillAdapter(DataRepository delegate) {
        this.delegate = delegate;
    }


    /**
     * Creates a new wrapper per call; outside this package it is held only as the interface.
     */
    public static DataRepository.QueryPersionBillApi wrap(DataRepository delegate) {
        return new QueryPersonBillAdapter(delegate);
    }


    @Override
    public Observable<QueryPersionBillResultBean> fetch(QueryPersionBillParamsBean paramsBean) {
        return delegate.queryPersonalBill(paramsBean);
    }
}
