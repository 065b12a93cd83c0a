package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.calls.ApiCall;
import com.daltavio.cn.ZhongyuYun.pojo.Params.BalanceParamsBean;

/**
 * Exposes DataRepository.queryBalance through BalanceApi. Each fetch forwards the params bean
 * unchanged.
 */
final class BalanceAdapter implements DataRepository.BalanceApi {
    private final DataRepository api;

    private BalanceAdapter(DataRepository api) {
        this.api = api;
    }

    // Returns a BalanceApi backed by the given DataRepository.
    public static DataRepository.BalanceApi wrapBalance(DataRepository api) {
        return new BalanceAdapter(api);
    }

    @Override
    public ApiCall fetch(BalanceParamsBean balanceParamsBean) {
        return api.queryBalance(balanceParamsBean);
    }
}
