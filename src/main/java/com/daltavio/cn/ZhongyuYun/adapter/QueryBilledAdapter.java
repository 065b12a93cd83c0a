/*
 * Narrows a DataRepository to QueryBilledApi; fetch forwards the params bean to queryBilled and
 * returns the BilledBean Observable unchanged.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.BilledBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.QueryBilledParamsBean;

import rx.Observable;

/**
 * 用于查询账单
 */
final class QueryBilledAdapter implements DataRepository.QueryBilledApi {
    private final DataRepository delegate;


    private QueryBilledAdapter(DataRepository delegate) {
        this.delegate = delegate;
    }


    /**
     * Sole way to build one, since the constructor is private; each call yields a new instance.
     */
    public static DataRepository.QueryBilledApi wrap(DataRepository delegate) {
        return new QueryBilledAdapter(delegate);
    }


    @Override
    public Observable<BilledBean> fetch(QueryBilledParamsBean paramsBean) {
        return delegate.queryBilled(paramsBean);
    }
}
