/*
 * Sends one VOS request and publishes the NormalResultBean reply through an AsyncSubject. The
 * constructor injects api through the app component, setParams stores the VOSParamsBean and
 * returns this, and execute subscribes api.fetch(params) into the subject.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.VosApi;
import com.daltavio.cn.ZhongyuYun.pojo.NormalResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.VOSParamsBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

public class VosTask extends RequestTask {

    private static final String TAG = VosTask.class.getSimpleName();

    /**
     * Delivers only the last value after completion, and replays it to any later subscriber.
     */
    private final AsyncSubject<NormalResultBean> result = AsyncSubject.create();

    @Inject VosApi api;
    private VOSParamsBean params;

    public VosTask() {
        super();
        CallDialManager.getInstance().getAppComponent().inject(this);
    }

    public VosTask setParams(VOSParamsBean params) {
        this.params = params;
        return this;
    }
    /**
     * @desciption 执行request
     */
    @Override
    void execute(CompositeSubscription subscriptions) {
        // Runs on io and can be cancelled through the caller's composite. params is null if
        // setParams was skipped.
        subscriptions.add(api.fetch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((Observer) result));
    }

    public AsyncSubject<NormalResultBean> getResult() {
        return result;
    }

}
