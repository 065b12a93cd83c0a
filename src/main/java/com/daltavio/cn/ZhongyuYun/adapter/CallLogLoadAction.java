/*
 * Turns a call-log page request into an RxJava OnSubscribe: on each subscription it hands the
 * stored page index and the subscriber to DataRepository.dispatchCallLogs, which emits that page's
 * list and completes. The private constructor leaves create as the only factory.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.CallLogBean;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

final class CallLogLoadAction implements Observable.OnSubscribe<ArrayList<CallLogBean>> {

    private final DataRepository repository;
    private final int pageIndex;

    private CallLogLoadAction(DataRepository repository, int pageIndex) {
        this.repository = repository;
        this.pageIndex = pageIndex;
    }

    public static Observable.OnSubscribe<ArrayList<CallLogBean>> create(DataRepository repository, int pageIndex) {
        return new CallLogLoadAction(repository, pageIndex);
    }

    @Override
    public void call(Subscriber<? super ArrayList<CallLogBean>> subscriber) {
        repository.dispatchCallLogs(pageIndex, subscriber);
    }
}
