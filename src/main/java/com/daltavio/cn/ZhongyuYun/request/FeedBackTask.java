package com.daltavio.cn.ZhongyuYun.request;

import c.f_2;
import c.g.e;
import c.h.a_2;
import c.i.b_2;

import com.daltavio.cn.ZhongyuYun.data.api.FeedBackApi;
import com.daltavio.cn.ZhongyuYun.pojo.FeedBackResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.FeedBackParamsBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

/**
 * Feedback submission taking a FeedBackParamsBean; the response arrives through getResult.
 */
public class FeedBackTask extends RequestTask {

    private static final String TAG = FeedBackTask.class.getSimpleName();

    /**
     * Final, so this instance is shared by all getResult callers.
     */
    private final a_2<FeedBackResultBean> result = a_2.Lv();

    @Inject FeedBackApi api;
    private FeedBackParamsBean params;

    public FeedBackTask() {
        super();
        // api is ready once the constructor returns.
        CallDialManager.getInstance().getShareConfig().inject(this);
    }

    public FeedBackTask setParams(FeedBackParamsBean params) {
        // Not copied; later changes to the bean before execute are sent as well.
        this.params = params;
        return this;
    }

    /**
     * @desciption 执行request
     */
    @Override
    void execute(b_2 subscriptions) {
        // The subscription lives in the caller's set.
        subscriptions.a(api.fetch(params)
                .b(e.Lu())
                .c(e.Lu())
                .a((f_2) result));
    }

    public a_2<FeedBackResultBean> getResult() {
        return result;
    }

}
