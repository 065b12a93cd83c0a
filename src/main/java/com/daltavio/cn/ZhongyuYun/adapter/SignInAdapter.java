/*
 * Exposes a DataRepository as a SignInApi; fetch passes the sign-in params bean to signIn and
 * returns the Observable unchanged.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.Params.SignInParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.SignInResultBean;

import rx.Observable;

final class SignInAdapter implements DataRepository.SignInApi {
    /**
     * Repository given to wrap and kept for good.
     */
    private final DataRepository api;

    private SignInAdapter(DataRepository api) {
        this.api = api;
    }

    //Returns a SignInApi backed by the given DataRepository.
    public static DataRepository.SignInApi wrap(DataRepository api) {
        return new SignInAdapter(api);
    }

    @Override
    public Observable<SignInResultBean> fetch(SignInParamsBean signInParamsBean) {
        return api.signIn(signInParamsBean);
    }
}
