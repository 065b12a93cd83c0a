package com.daltavio.cn.ZhongyuYun.request;

import c.f_2;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;
import com.daltavio.cn.ZhongyuYun.pojo.FlowOrderResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.RechargeTimeOrderParamsBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

/**
 * Builds the request from params and sends it through the injected service. Call setParams before
 * execute runs.
 */
public class RechargeTimeOrderTask extends RequestTask {

    private static final String TAG = RechargeTimeOrderTask.class.getSimpleName();

    @Inject
    DataRepository.RechargeTimeOrderApi service;

    private final c.h.a_2<FlowOrderResultBean> result = c.h.a_2.Lv();

    private RechargeTimeOrderParamsBean params;

    public RechargeTimeOrderTask setParams(RechargeTimeOrderParamsBean params) {
        this.params = params;
        return this;
    }

    public RechargeTimeOrderTask() {
        // Field initializers run before this body, so result already exists when injection
        // happens.
        CallDialManager.getInstance().getShareConfig().inject(this);
    }

    @Override
    void execute(c.i.b_2 subscriptions) {
        // params is read only when execute runs. A setParams call made after that affects only
        // later executions.
        subscriptions.a(service.fetch(params)
                .b(c.g.e.Lu())
                .c(c.g.e.Lu())
                .a((f_2<? super FlowOrderResultBean>) result));
    }

    public c.h.a_2<FlowOrderResultBean> getResult() {
        return result;
    }
}
