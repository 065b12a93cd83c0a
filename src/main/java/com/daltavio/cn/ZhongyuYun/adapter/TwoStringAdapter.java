/*
 * Adapts a DataRepository to SmsApi; fetch passes its two strings, in order, to requestSms and
 * returns that Observable.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.SmsResultBean;

import rx.Observable;

final class TwoStringAdapter implements DataRepository.SmsApi {
    /**
     * Repository given to wrap; every fetch uses it.
     */
    private final DataRepository api;

    private TwoStringAdapter(DataRepository api) {
        this.api = api;
    }

    //Returns a SmsApi backed by the given DataRepository.
    public static DataRepository.SmsApi wrap(DataRepository api) {
        return new TwoStringAdapter(api);
    }

    @Override
    public Observable<SmsResultBean> fetch(String s, String s2) {
        return api.requestSms(s, s2);
    }
}
