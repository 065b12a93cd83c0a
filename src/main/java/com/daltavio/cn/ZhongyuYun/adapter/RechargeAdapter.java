/*
 * Narrows a DataRepository to RechargeApi; fetch passes the params bean to recharge and returns
 * its NormalResultBean Observable without touching it.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.NormalResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.RechargeParamsBean;

import rx.Observable;

final class RechargeAdapter  implements DataRepository.RechargeApi {
    private final DataRepository delegate;


    private RechargeAdapter(DataRepository delegate) {
        this.delegate = delegate;
    }


    public static DataRepository.RechargeApi wrap(DataRepository delegate) {
        return new RechargeAdapter(delegate);
    }


    @Override
    public Observable<NormalResultBean> fetch(RechargeParamsBean paramsBean) {
        // Each fetch calls recharge again; no result is kept between calls.
        return delegate.recharge(paramsBean);
    }
}
