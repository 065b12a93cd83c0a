/*
 * Turns a DataRepository into a FindPasswordApi: wrap builds it, and fetch passes the params bean
 * to findPassword, returning its NormalResultBean Observable.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.NormalResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.FindPWParamsBean;

import rx.Observable;

final class FindPasswordAdapter implements DataRepository.FindPasswordApi {
    /**
     * The single repository behind every fetch call.
     */
    private final DataRepository api;

    private FindPasswordAdapter(DataRepository api) {
        this.api = api;
    }

    //Returns a FindPasswordApi backed by the given DataRepository.
    public static DataRepository.FindPasswordApi wrap(DataRepository api) {
        return new FindPasswordAdapter(api);
    }

    @Override
    public Observable<NormalResultBean> fetch(FindPWParamsBean findPWParamsBean) {
        return api.findPassword(findPWParamsBean);
    }
}
