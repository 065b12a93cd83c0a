package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.calls.ApiCall;
import com.daltavio.cn.ZhongyuYun.pojo.Params.SignInRecordParamsBean;

/**
 * Exposes DataRepository.querySignInRecord through SignInRecordApi. Each fetch forwards its params
 * bean unchanged.
 */
final class SignInRecordAdapter implements DataRepository.SignInRecordApi {
    private final DataRepository api;

    private SignInRecordAdapter(DataRepository api) {
        this.api = api;
    }

    //Returns a SignInRecordApi backed by the given DataRepository.
    public static DataRepository.SignInRecordApi wrapSignInRecord(DataRepository api) {
        return new SignInRecordAdapter(api);
    }


    @Override
    public ApiCall fetch(SignInRecordParamsBean signInRecordParamsBean) {
        return api.querySignInRecord(signInRecordParamsBean);
    }
}
