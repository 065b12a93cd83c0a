package com.daltavio.cn.ZhongyuYun.request;

import c.f_2;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;
import com.daltavio.cn.ZhongyuYun.pojo.Params.VoipCallApplyParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.VoipCallApplyResultBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

/**
 * Injects itself on construction. params must be set through setParams before execute sends the
 * request.
 */
public class VoipCallApplyTask extends RequestTask {

    private static final String TAG = VoipCallApplyTask.class.getSimpleName();

    /**
     * Package-private so the injector in this package can assign it directly.
     */
    @Inject DataRepository.VoipCallApplyApi service;

    private final c.h.a_2<VoipCallApplyResultBean> result = c.h.a_2.Lv();

    private VoipCallApplyParamsBean params;

    public VoipCallApplyTask setParams(VoipCallApplyParamsBean params) {
        this.params = params;
        return this;
    }

    public VoipCallApplyTask() {
        // Field initializers run before this body, so result already exists during injection.
        CallDialManager.getInstance().getShareConfig().inject(this);
    }

    @Override
    void execute(c.i.b_2 subscriptions) {
        // params is read when execute runs. Setting it afterwards affects only later executions.
        subscriptions.a(service.fetch(params)
                .b(c.g.e.Lu())
                .c(c.g.e.Lu())
                .a((f_2<? super VoipCallApplyResultBean>) result));
    }

    public c.h.a_2<VoipCallApplyResultBean> getResult() {
        return result;
    }
}
