package com.daltavio.cn.ZhongyuYun.request;

import c.f_2;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;
import com.daltavio.cn.ZhongyuYun.pojo.ActivitiesListWithStateResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.ActivitiesListWithStateParamsBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

/**
 * Injects itself in the constructor, so service is set as soon as the object exists.
 */
public class PayTask extends RequestTask {

    private static final String TAG = PayTask.class.getSimpleName();

    /**
     * Package-private so that injection code in this package can assign it directly.
     */
    @Inject DataRepository.ActivitiesListWithStateApi service;

    private final c.h.a_2<ActivitiesListWithStateResultBean> result = c.h.a_2.Lv();

    private ActivitiesListWithStateParamsBean params;

    public PayTask() {
        // Field initializers run before this line, so result exists before injection.
        CallDialManager.getInstance().getShareConfig().inject(this);
    }

    @Override
    void execute(c.i.b_2 subscriptions) {
        subscriptions.a(service.fetch(params)
                .b(c.g.e.Lu())
                .c(c.g.e.Lu())
                .a((f_2<? super ActivitiesListWithStateResultBean>) result));
    }
}
