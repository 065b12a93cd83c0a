package com.daltavio.cn.ZhongyuYun.request;

import c.f_2;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;
import com.daltavio.cn.ZhongyuYun.pojo.Params.SignInParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.SignInResultBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

/**
 * Sends a sign-in request with params through the injected service. setParams must come before
 * execute.
 */
public class SignInTask extends RequestTask {

    private static final String TAG = SignInTask.class.getSimpleName();

    /**
     * Package-private because the injector in this package assigns it directly.
     */
    @Inject DataRepository.SignInApi service;

    private final c.h.a_2<SignInResultBean> result = c.h.a_2.Lv();

    private SignInParamsBean params;

    public SignInTask setParams(SignInParamsBean params) {
        this.params = params;
        return this;
    }

    public SignInTask() {
        // result is initialised before this body runs, so it is ready while injection happens.
        CallDialManager.getInstance().getShareConfig().inject(this);
    }

    @Override
    void execute(c.i.b_2 subscriptions) {
        // params is read at execute time, not at setParams time.
        subscriptions.a(service.fetch(params)
                .b(c.g.e.Lu())
                .c(c.g.e.Lu())
                .a((f_2<? super SignInResultBean>) result));
    }

    public c.h.a_2<SignInResultBean> getResult() {
        return result;
    }
}
