/*
 * Asks for the newest version once, sending five plain values instead of a params bean, and
 * publishes the reply through an AsyncSubject. The constructor injects api through the app
 * component, setParams records and logs all five values, and execute passes them to api.fetch in
 * that order.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.NewUpdateVersionApi;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.LogUtil;
import com.daltavio.cn.ZhongyuYun.pojo.NewUpdateVersionResultBean;

import javax.inject.Inject;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

public class NewUpdateVersionTask extends RequestTask {

    private static final String TAG = NewUpdateVersionTask.class.getSimpleName();

    private final AsyncSubject<NewUpdateVersionResultBean> result = AsyncSubject.create();

    @Inject NewUpdateVersionApi api;
    /**
     * Both ints default to 0 and the strings to null until setParams runs. execute sends them as
     * they are.
     */
    private int packageCode;
    private int likeIt;
    private String channelMark;
    private String userId;
    private String imei;

    public NewUpdateVersionTask() {
        super();
        CallDialManager.getInstance().getAppComponent().inject(this);
    }

    public NewUpdateVersionTask setParams(int packageCode, int likeIt, String channelMark, String userId, String imei) {
        // Writes every argument, including userId and imei, to the error log before storing them.
        LogUtil.logError("xxxxx","channelMark: " + channelMark + ", packageCode: " + packageCode + ", ilikeit: " + likeIt
                + ", userid: " + userId + ", imei: " + imei);
        this.packageCode = packageCode;
        this.likeIt = likeIt;
        this.channelMark = channelMark;
        this.userId = userId;
        this.imei = imei;
        return this;
    }

    /**
     * @desciption 执行request
     */
    @Override
    void execute(CompositeSubscription subscriptions) {
        // The argument order must match fetch's parameters: packageCode, likeIt, channelMark,
        // userId, imei.
        subscriptions.add(api.fetch(packageCode, likeIt, channelMark, userId, imei)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((Observer) result));
    }

    public AsyncSubject<NewUpdateVersionResultBean> getResult() {
        return result;
    }

}
