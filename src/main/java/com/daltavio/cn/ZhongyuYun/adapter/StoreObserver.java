/*
 * Watches a ContentStoreBase's provider. On a change it looks up the subject stored for the
 * changed uri, re-queries the store on RxJava's io scheduler, and hands the result to a
 * ListStoringSubscriber for that subject.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.daltavio.cn.ZhongyuYun.util.LogUtil;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

class StoreObserver extends ContentObserver {
    final ContentStoreBase store;

    StoreObserver(ContentStoreBase store, Handler handler) {
        super(handler);
        this.store = store;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        LogUtil.logError("xxx.xx", "onChange(" + uri + ")");

        // every call log uri is mapped to the calls uri
        if (uri.toString().contains("content://call_log")) {
            uri = Uri.parse("content://call_log/calls");
        }

        // The uri must match exactly; a change with no stored subject is dropped.
        if (this.store.subjects.containsKey(uri)) {
            Object subject = this.store.subjects.get(uri);
            Observable.create(ObserverDispatch.create(this, uri))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new ListStoringSubscriber(this, subject));
        }
    }

    /**
     * Runs the query synchronously on the subscribing thread and emits exactly one item, which may
     * be null, then completes.
     */
    final void deliver(Uri uri, Subscriber o) {
        Object items = this.store.queryItems(uri);
        o.onNext(items);
        o.onCompleted();
    }
}
