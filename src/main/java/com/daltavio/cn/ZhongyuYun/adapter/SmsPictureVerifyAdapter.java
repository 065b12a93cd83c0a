package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.calls.ApiCall;
import com.daltavio.cn.ZhongyuYun.pojo.Params.SmsRequestAndPictureVerifyParamsBean;

/**
 * Exposes DataRepository.requestSmsWithPictureVerify through SmsRequestAndPictureVerifyApi. The
 * params bean is forwarded unchanged, and the adapter keeps no state.
 */
final class SmsPictureVerifyAdapter implements DataRepository.SmsRequestAndPictureVerifyApi {
    private final DataRepository api;

    private SmsPictureVerifyAdapter(DataRepository api) {
        this.api = api;
    }

    //Returns a SmsRequestAndPictureVerifyApi backed by the given DataRepository.
    public static DataRepository.SmsRequestAndPictureVerifyApi wrapSmsPictureVerify(DataRepository api) {
        return new SmsPictureVerifyAdapter(api);
    }

    @Override
    public ApiCall fetch(SmsRequestAndPictureVerifyParamsBean smsRequestAndPictureVerifyParamsBean) {
        return api.requestSmsWithPictureVerify(smsRequestAndPictureVerifyParamsBean);
    }

}
