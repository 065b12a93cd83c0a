package com.daltavio.cn.ZhongyuYun.request;

import c.f_2;
import c.g.e;
import c.h.a_2;
import c.i.b_2;

import com.daltavio.cn.ZhongyuYun.data.api.BalanceApi;
import com.daltavio.cn.ZhongyuYun.pojo.BalanceResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.BalanceParamsBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

/**
 * Balance request; the response arrives through the object returned by getResult.
 */
public class BalanceTask extends RequestTask {

    private static final String TAG = BalanceTask.class.getSimpleName();

    /**
     * Final, so holders of getResult keep seeing the same instance.
     */
    private final a_2<BalanceResultBean> result = a_2.Lv();

    @Inject BalanceApi api;
    private BalanceParamsBean params;

    public BalanceTask() {
        super();
        // api is injected here, after field initializers have run.
        CallDialManager.getInstance().getShareConfig().inject(this);
    }

    public BalanceTask setParams(BalanceParamsBean params) {
        // Kept by reference; when unset, null is passed to fetch.
        this.params = params;
        return this;
    }

    /**
     * @desciption 执行request
     */
    @Override
    void execute(b_2 subscriptions) {
        // The subscription is tied to the caller's set.
        subscriptions.a(api.fetch(params)
                .b(e.Lu())
                .c(e.Lu())
                .a((f_2) result));
    }

    public a_2<BalanceResultBean> getResult() {
        return result;
    }

}
