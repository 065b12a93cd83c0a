package com.daltavio.cn.ZhongyuYun.request;

import c.f_2;
import c.g.e;
import c.h.a_2;
import c.i.b_2;

import com.daltavio.cn.ZhongyuYun.data.api.VosApi;
import com.daltavio.cn.ZhongyuYun.pojo.NormalResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.VOSParamsBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

/**
 * VOS request taking a VOSParamsBean; the response arrives as a NormalResultBean via getResult.
 */
public class VosTask extends RequestTask {

    private static final String TAG = VosTask.class.getSimpleName();

    /**
     * Final, so getResult returns this same instance on every call.
     */
    private final a_2<NormalResultBean> result = a_2.Lv();

    @Inject VosApi api;
    private VOSParamsBean params;

    public VosTask() {
        super();
        // Injection is done in the constructor, so api is ready before execute.
        CallDialManager.getInstance().getShareConfig().inject(this);
    }

    public VosTask setParams(VOSParamsBean params) {
        // Stored by reference; if setParams is never called, null is passed on.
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

    public a_2<NormalResultBean> getResult() {
        return result;
    }

}
