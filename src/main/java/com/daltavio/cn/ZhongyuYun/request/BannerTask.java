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
 * Banner request taking a BannerParamsBean; BannerRetryTask issues the same call through
 * BannerApi.
 */
public class BannerTask extends RequestTask {

    private static final String TAG = BannerTask.class.getSimpleName();

    /**
     * Final, so getResult returns the same instance on every call.
     */
    private final a_2<BannerResultBean> result = a_2.Lv();

    @Inject BannerApi api;
    private BannerParamsBean params;

    public BannerTask() {
        super();
        // Injects api during construction.
        CallDialManager.getInstance().getShareConfig().inject(this);
    }

    public BannerTask setParams(BannerParamsBean params) {
        // Kept by reference; a null or unset value reaches fetch unchanged.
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
