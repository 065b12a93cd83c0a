package com.daltavio.cn.ZhongyuYun.request;

import c.f_2;
import c.g.e;
import c.h.a_2;
import c.i.b_2;

import com.daltavio.cn.ZhongyuYun.data.api.ActivitiesSubmitApi;
import com.daltavio.cn.ZhongyuYun.pojo.ActivitiesSubmitResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.ActivitiesSubmitParamsBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

/**
 * Submits an ActivitiesSubmitParamsBean and publishes the response through the object returned by
 * getResult.
 */
public class ActivitiesSubmitTask extends RequestTask {

    private static final String TAG = ActivitiesSubmitTask.class.getSimpleName();

    /**
     * Final, so every getResult call returns this same instance.
     */
    private final a_2<ActivitiesSubmitResultBean> result = a_2.Lv();

    @Inject ActivitiesSubmitApi api;
    private ActivitiesSubmitParamsBean params;

    public ActivitiesSubmitTask() {
        super();
        // Injection happens inside the constructor, so api is never read unset by execute.
        CallDialManager.getInstance().getShareConfig().inject(this);
    }

    public ActivitiesSubmitTask setParams(ActivitiesSubmitParamsBean params) {
        // Stored by reference; a null or unset value goes to fetch unchanged.
        this.params = params;
        return this;
    }

    /**
     * @desciption 执行request
     */
    @Override
    void execute(b_2 subscriptions) {
        // The subscription joins the caller's set and ends with it.
        subscriptions.a(api.fetch(params)
                .b(e.Lu())
                .c(e.Lu())
                .a((f_2) result));
    }

    public a_2<ActivitiesSubmitResultBean> getResult() {
        return result;
    }

}
