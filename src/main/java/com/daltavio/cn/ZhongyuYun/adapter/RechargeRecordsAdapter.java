package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.Params.RechargeRecordsParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.RechargeRecordsResultBean;

import rx.Observable;

/**
 * Narrows DataRepository to the recharge records query; the returned Observable comes straight from
 * queryRechargeRecords, not wrapped or copied.
 */
final class RechargeRecordsAdapter implements DataRepository.RechargeRecordsApi {
    private final DataRepository delegate;

    private RechargeRecordsAdapter(DataRepository delegate) {
        this.delegate = delegate;
    }


    public static DataRepository.RechargeRecordsApi wrap(DataRepository delegate) {
        return new RechargeRecordsAdapter(delegate);
    }


    @Override
    public Observable<RechargeRecordsResultBean> fetch(RechargeRecordsParamsBean paramsBean) {
        return delegate.queryRechargeRecords(paramsBean);
    }
}
