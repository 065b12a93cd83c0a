package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.calls.ApiCall;
import com.daltavio.cn.ZhongyuYun.pojo.Params.FindPWParamsBean;

/**
 * Exposes DataRepository.findPassword through FindPasswordApi. Each fetch forwards the params bean
 * unchanged.
 */
final class FindPasswordAdapter implements DataRepository.FindPasswordApi {
    private final DataRepository api;

    private FindPasswordAdapter(DataRepository api) {
        this.api = api;
    }

    //Returns a FindPasswordApi backed by the given DataRepository.
    public static DataRepository.FindPasswordApi wrapFindPassword(DataRepository api) {
        return new FindPasswordAdapter(api);
    }

    @Override
    public ApiCall fetch(FindPWParamsBean findPWParamsBean) {
        return api.findPassword(findPWParamsBean);
    }
}
