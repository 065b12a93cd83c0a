/*
 * Carries the login request parameters into the doOnNext step of DataRepository.login: each
 * emitted LoginResultBean is passed with those parameters to DataRepository.stampLoginTime before
 * it reaches subscribers.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.LoginResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.LoginParamsBean;

import rx.functions.Action1;

final class LoginTimeAction implements Action1<LoginResultBean> {

    private final LoginParamsBean params;

    private LoginTimeAction(LoginParamsBean params) {
        this.params = params;
    }

    public static Action1<LoginResultBean> create(LoginParamsBean params) {
        return new LoginTimeAction(params);
    }

    @Override
    public void call(LoginResultBean loginResultBean) {
        DataRepository.stampLoginTime(params, loginResultBean);
    }
}
