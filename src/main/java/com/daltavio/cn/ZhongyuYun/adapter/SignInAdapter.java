package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.calls.ApiCall;
import com.daltavio.cn.ZhongyuYun.pojo.Params.SignInParamsBean;

/**
 * Exposes DataRepository.signIn through SignInApi. The params bean is passed through unchanged.
 */
final class SignInAdapter implements DataRepository.SignInApi {
    private final DataRepository api;

    private SignInAdapter(DataRepository api) {
        this.api = api;
    }

    //Returns a SignInApi backed by the given DataRepository.
    public static DataRepository.SignInApi wrapSignIn(DataRepository api) {
        return new SignInAdapter(api);
    }

    @Override
    public ApiCall fetch(SignInParamsBean signInParamsBean) {
        return api.signIn(signInParamsBean);
    }
}
