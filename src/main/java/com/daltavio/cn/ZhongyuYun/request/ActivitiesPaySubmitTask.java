package com.daltavio.cn.ZhongyuYun.request;

import c.f_2;
import c.g.e;
import c.h.a_2;
import c.i.b_2;

import com.daltavio.cn.ZhongyuYun.data.api.ActivitiesPaySubmitApi;
import com.daltavio.cn.ZhongyuYun.pojo.ActivitiesPaySubmitResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.ActivitiesPaySubmitParamsBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

/**
 * Submits an ActivitiesPaySubmitParamsBean and publishes the response through the object returned
 * by getResult.
 */
public class ActivitiesPaySubmitTask extends RequestTask {

    private static final String TAG = ActivitiesPaySubmitTask.class.getSimpleName();

    /**
     * Final and built at field init, so getResult hands out the same instance before and after
     * execute.
     */
    private final a_2<ActivitiesPaySubmitResultBean> result = a_2.Lv();

    @Inject ActivitiesPaySubmitApi api;
    private ActivitiesPaySubmitParamsBean params;

    public ActivitiesPaySubmitTask() {
        super();
        // Runs after field initializers, so api is set by the time the constructor returns.
        CallDialManager.getInstance().getShareConfig().inject(this);
    }

    public ActivitiesPaySubmitTask setParams(ActivitiesPaySubmitParamsBean params) {
        // Not copied and not checked; a null or unset params is passed to fetch as is.
        this.params = params;
        return this;
    }

    /**
     * @desciption 执行request
     */
    @Override
    void execute(b_2 subscriptions) {
        // The subscription is added to the caller's set, so it follows that set's lifetime.
        subscriptions.a(api.fetch(params)
                .b(e.Lu())
                .c(e.Lu())
                .a((f_2) result));
    }

    public a_2<ActivitiesPaySubmitResultBean> getResult() {
        return result;
    }

}
