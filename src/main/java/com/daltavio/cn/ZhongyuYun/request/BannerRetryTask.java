package com.daltavio.cn.ZhongyuYun.request;

import c.f_2;
import c.g.e;
import c.h.a_2;
import c.i.b_2;

import com.daltavio.cn.ZhongyuYun.data.api.BannerApi;
import com.daltavio.cn.ZhongyuYun.pojo.BannerResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.BannerParamsBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

/**
 * Same BannerApi call as BannerTask, kept as a separate task with its own result instance.
 */
public class BannerRetryTask extends RequestTask {

    private static final String TAG = BannerRetryTask.class.getSimpleName();

    /**
     * Final and separate from BannerTask's, so observers of one task never see the other's
     * responses.
     */
    private final a_2<BannerResultBean> result = a_2.Lv();

    @Inject BannerApi api;
    private BannerParamsBean params;

    public BannerRetryTask() {
        super();
        // Injects api during construction.
        CallDialManager.getInstance().getShareConfig().inject(this);
    }

    public BannerRetryTask setParams(BannerParamsBean params) {
        // Kept by reference; null is passed on when unset.
        this.params = params;
        return this;
    }

    /**
     * @desciption 执行request
     */
    @Override
    void execute(b_2 subscriptions) {
        // The subscription joins the caller's set.
        subscriptions.a(api.fetch(params)
                .b(e.Lu())
                .c(e.Lu())
                .a((f_2) result));
    }

    public a_2<BannerResultBean> getResult() {
        return result;
    }

}
