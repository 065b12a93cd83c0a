/*
 * Lets callers use a DataRepository as a BalanceApi: wrap builds the adapter, and fetch passes its
 * params bean to queryBalance and returns the repository's Observable directly.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.BalanceResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.BalanceParamsBean;

import rx.Observable;

final class BalanceAdapter implements DataRepository.BalanceApi {
    /**
     * Target of every fetch call.
     */
    private final DataRepository api;

    private BalanceAdapter(DataRepository api) {
        this.api = api;
    }

    // Returns a BalanceApi backed by the given DataRepository.
    public static DataRepository.BalanceApi wrap(DataRepository api) {
        return new BalanceAdapter(api);
    }

    @Override
    public Observable<BalanceResultBean> fetch(BalanceParamsBean balanceParamsBean) {
        return api.queryBalance(balanceParamsBean);
    }
}
