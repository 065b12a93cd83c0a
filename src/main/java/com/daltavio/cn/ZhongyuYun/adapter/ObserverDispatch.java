/*
 * Lets an RxJava Observable run a store query: on subscription it passes the subscriber and its
 * fixed uri to StoreObserver.deliver, which emits the result and completes.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import android.net.Uri;

import rx.Observable;
import rx.Subscriber;

final class ObserverDispatch implements Observable.OnSubscribe {
    private final StoreObserver observer;
    private final Uri uri;

    private ObserverDispatch(StoreObserver observer, Uri uri) {
        this.observer = observer;
        this.uri = uri;
    }

    public static Observable.OnSubscribe create(StoreObserver observer, Uri uri) {
        return new ObserverDispatch(observer, uri);
    }

    @Override
    public void call(Object o) {
        this.observer.deliver(this.uri, (Subscriber) o);
    }
}
