/*
 * Presents a DataRepository as a LoginApi: fetch hands the login params bean to login and returns
 * its Observable without change.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.LoginResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.LoginParamsBean;

import rx.Observable;

final class LoginAdapter implements DataRepository.LoginApi {
    /**
     * Set by wrap and used for every login call.
     */
    private final DataRepository api;

    private LoginAdapter(DataRepository api) {
        this.api = api;
    }

    //Returns a LoginApi backed by the given DataRepository.
    public static DataRepository.LoginApi wrap(DataRepository api) {
        return new LoginAdapter(api);
    }

    @Override
    public Observable<LoginResultBean> fetch(LoginParamsBean loginParamsBean) {
        return api.login(loginParamsBean);
    }
}
