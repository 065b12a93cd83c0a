package com.daltavio.cn.ZhongyuYun.request;

import c.f_2;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;
import com.daltavio.cn.ZhongyuYun.pojo.NormalResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.ModifyUserInfoParamsBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

/**
 * Sends ModifyUserInfoParamsBean through the injected service. The reply is a NormalResultBean,
 * available from getResult.
 */
public class ModifyUserInfoTask extends RequestTask {

    private static final String TAG = ModifyUserInfoTask.class.getSimpleName();

    /**
     * Package-private so the injector in this package can assign it directly.
     */
    @Inject DataRepository.ModifyUserInfoApi service;

    private final c.h.a_2<NormalResultBean> result = c.h.a_2.Lv();

    private ModifyUserInfoParamsBean params;

    public ModifyUserInfoTask setParams(ModifyUserInfoParamsBean params) {
        this.params = params;
        return this;
    }

    public ModifyUserInfoTask() {
        // Field initializers have already run here, so result exists while injection takes place.
        CallDialManager.getInstance().getShareConfig().inject(this);
    }

    @Override
    void execute(c.i.b_2 subscriptions) {
        // params is read when execute runs, so setParams must be called before that.
        subscriptions.a(service.fetch(params)
                .b(c.g.e.Lu())
                .c(c.g.e.Lu())
                .a((f_2<? super NormalResultBean>) result));
    }

    public c.h.a_2<NormalResultBean> getResult() {
        return result;
    }
}
