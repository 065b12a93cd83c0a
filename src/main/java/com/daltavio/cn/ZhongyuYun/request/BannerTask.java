/*
 * Fetches banners once and exposes the response as an AsyncSubject. api is filled through the app
 * component in the constructor, setParams records the bean, and execute subscribes
 * api.fetch(params) into the subject that getResult returns.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.BannerApi;
import com.daltavio.cn.ZhongyuYun.pojo.BannerResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.BannerParamsBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

public class BannerTask extends RequestTask {

    private static final String TAG = BannerTask.class.getSimpleName();

    /**
     * Emits only the final value, and only after completion. Late subscribers still receive it.
     */
    private final AsyncSubject<BannerResultBean> result = AsyncSubject.create();

    @Inject BannerApi api;
    private BannerParamsBean params;

    public BannerTask() {
        super();
        CallDialManager.getInstance().getAppComponent().inject(this);
    }

    public BannerTask setParams(BannerParamsBean params) {
        this.params = params;
        return this;
    }

    /**
     * @desciption 执行request
     */
    @Override
    void execute(CompositeSubscription subscriptions) {
        // params is passed as stored, so it is null if setParams was never called. The
        // subscription joins the caller's composite.
        subscriptions.add(api.fetch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((Observer) result));
    }

    public AsyncSubject<BannerResultBean> getResult() {
        return result;
    }

}
