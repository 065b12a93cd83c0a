package com.daltavio.cn.ZhongyuYun.request;

import c.f_2;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;
import com.daltavio.cn.ZhongyuYun.pojo.Params.SmsRequestAndPictureVerifyParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.SmsRequestAndPictureVerifyResultBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

/**
 * Injects itself on construction. params is set through setParams, which may be called after the
 * constructor but must come before execute.
 */
public class SmsRequestAndPictureVerifyTask extends RequestTask {
    private static final String TAG = SmsRequestAndPictureVerifyTask.class.getSimpleName();

    /**
     * Package-private so the injector class in this package can write it without accessors.
     */
    @Inject DataRepository.SmsRequestAndPictureVerifyApi service;

    private final c.h.a_2<SmsRequestAndPictureVerifyResultBean> result = c.h.a_2.Lv();

    private SmsRequestAndPictureVerifyParamsBean params;

    public SmsRequestAndPictureVerifyTask() {
        // Because field initializers run before the constructor body, result is already non-null
        // here.
        CallDialManager.getInstance().getShareConfig().inject(this);
    }

    @Override
    void execute(c.i.b_2 subscriptions) {
        // params is read when execute runs. An earlier or later setParams call changes only what
        // the next execution sends.
        subscriptions.a(service.fetch(params)
                .b(c.g.e.Lu())
                .c(c.g.e.Lu())
                .a((f_2<? super SmsRequestAndPictureVerifyResultBean>) result));
    }

    public c.h.a_2<SmsRequestAndPictureVerifyResultBean> getResult() {
        return result;
    }

    public SmsRequestAndPictureVerifyTask setParams(SmsRequestAndPictureVerifyParamsBean params) {
        this.params = params;
        return this;
    }
}
