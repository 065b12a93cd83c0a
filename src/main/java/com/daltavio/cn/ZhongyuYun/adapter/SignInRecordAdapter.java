/*
 * Adapts a DataRepository to SignInRecordApi: instances come from wrap, and fetch forwards each
 * params bean to querySignInRecord, returning its Observable untouched.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.Params.SignInRecordParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.SignInRecordResultBean;

import rx.Observable;

final class SignInRecordAdapter implements DataRepository.SignInRecordApi {
    /**
     * Shared by every fetch call; set once.
     */
    private final DataRepository api;

    private SignInRecordAdapter(DataRepository api) {
        this.api = api;
    }

    //Returns a SignInRecordApi backed by the given DataRepository.
    public static DataRepository.SignInRecordApi wrap(DataRepository api) {
        return new SignInRecordAdapter(api);
    }


    @Override
    public Observable<SignInRecordResultBean> fetch(SignInRecordParamsBean signInRecordParamsBean) {
        return api.querySignInRecord(signInRecordParamsBean);
    }
}
