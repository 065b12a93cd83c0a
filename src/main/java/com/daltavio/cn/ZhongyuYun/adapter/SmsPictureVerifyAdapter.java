/*
 * Fits a DataRepository to SmsRequestAndPictureVerifyApi; fetch hands the combined SMS and
 * picture-verify params bean to requestSmsWithPictureVerify and returns that Observable without
 * change.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.Params.SmsRequestAndPictureVerifyParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.SmsRequestAndPictureVerifyResultBean;

import rx.Observable;

final class SmsPictureVerifyAdapter implements DataRepository.SmsRequestAndPictureVerifyApi {
    /**
     * Set once by wrap, the only way to build this adapter, and used by each fetch.
     */
    private final DataRepository api;

    private SmsPictureVerifyAdapter(DataRepository api) {
        this.api = api;
    }

    //Returns a SmsRequestAndPictureVerifyApi backed by the given DataRepository.
    public static DataRepository.SmsRequestAndPictureVerifyApi wrap(DataRepository api) {
        return new SmsPictureVerifyAdapter(api);
    }

    @Override
    public Observable<SmsRequestAndPictureVerifyResultBean> fetch(SmsRequestAndPictureVerifyParamsBean smsRequestAndPictureVerifyParamsBean) {
        return api.requestSmsWithPictureVerify(smsRequestAndPictureVerifyParamsBean);
    }

}
