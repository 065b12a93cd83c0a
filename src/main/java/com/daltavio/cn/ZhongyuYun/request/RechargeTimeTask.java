package com.daltavio.cn.ZhongyuYun.request;

import c.f_2;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;
import com.daltavio.cn.ZhongyuYun.pojo.Params.QueryRechargeTimeParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.RechargeTimeResultBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

/**
 * Constructing the task injects service right away. params must still be supplied through
 * setParams before execute.
 */
public class RechargeTimeTask extends RequestTask {

    private static final String TAG = RechargeTimeTask.class.getSimpleName();

    /**
     * Package-private because the injector in this package writes it directly.
     */
    @Inject DataRepository.RechargeTimeApi service;

    private final c.h.a_2<RechargeTimeResultBean> result = c.h.a_2.Lv();

    private QueryRechargeTimeParamsBean params;

    public RechargeTimeTask setParams(QueryRechargeTimeParamsBean params) {
        this.params = params;
        return this;
    }

    public RechargeTimeTask() {
        // result is already initialised here, because field initializers run before the
        // constructor body.
        CallDialManager.getInstance().getShareConfig().inject(this);
    }

    @Override
    void execute(c.i.b_2 subscriptions) {
        // params is read when execute runs, not when setParams was called.
        subscriptions.a(service.fetch(params)
                .b(c.g.e.Lu())
                .c(c.g.e.Lu())
                .a((f_2<? super RechargeTimeResultBean>) result));
    }

    public c.h.a_2<RechargeTimeResultBean> getResult() {
        return result;
    }
}
