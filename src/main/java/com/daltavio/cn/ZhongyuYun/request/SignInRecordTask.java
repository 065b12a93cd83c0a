package com.daltavio.cn.ZhongyuYun.request;

import c.f_2;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;
import com.daltavio.cn.ZhongyuYun.pojo.Params.SignInRecordParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.SignInRecordResultBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

/**
 * Injects itself on construction. Callers must set params before execute and read replies through
 * getResult.
 */
public class SignInRecordTask extends RequestTask {

    private static final String TAG = SignInRecordTask.class.getSimpleName();

    @Inject
    DataRepository.SignInRecordApi service;

    private final c.h.a_2<SignInRecordResultBean> result = c.h.a_2.Lv();

    private SignInRecordParamsBean params;

    public SignInRecordTask setParams(SignInRecordParamsBean params) {
        this.params = params;
        return this;
    }

    public SignInRecordTask() {
        // Field initializers have already run at this point, so result is non-null while injection
        // happens.
        CallDialManager.getInstance().getShareConfig().inject(this);
    }

    @Override
    void execute(c.i.b_2 subscriptions) {
        // params is taken as it stands when execute runs. Changing it later affects only later
        // runs.
        subscriptions.a(service.fetch(params)
                .b(c.g.e.Lu())
                .c(c.g.e.Lu())
                .a((f_2<? super SignInRecordResultBean>) result));
    }

    public c.h.a_2<SignInRecordResultBean> getResult() {
        return result;
    }
}
