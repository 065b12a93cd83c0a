/*
 * Lets a DataRepository serve as a RegisterApi: wrap builds the adapter, and fetch delegates to
 * register and returns its NormalResultBean Observable.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.NormalResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.RegisterParamsBean;

import rx.Observable;

final class RegisterAdapter implements DataRepository.RegisterApi {
    /**
     * Target of every register request from this adapter.
     */
    private final DataRepository api;

    private RegisterAdapter(DataRepository api) {
        this.api = api;
    }

    //Returns a RegisterApi backed by the given DataRepository.
    public static DataRepository.RegisterApi wrap(DataRepository api) {
        return new RegisterAdapter(api);
    }

    @Override
    public Observable<NormalResultBean> fetch(RegisterParamsBean registerParamsBean) {
        return api.register(registerParamsBean);
    }
}
