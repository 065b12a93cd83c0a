package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.Params.RechargeParamsBean;

/**
 * Narrows DataRepository to the recharge request; fetch forwards the params bean to recharge and
 * returns its call as is.
 */
final class RechargeAdapter  implements DataRepository.RechargeApi {
    private final DataRepository delegate;


    private RechargeAdapter(DataRepository delegate) {
        this.delegate = delegate;
    }


    public static DataRepository.RechargeApi wrap(DataRepository delegate) {
        return new RechargeAdapter(delegate);
    }


    @Override
    public ApiRequest.ApiCall fetch(RechargeParamsBean paramsBean) {
        return delegate.recharge(paramsBean);
    }
}
