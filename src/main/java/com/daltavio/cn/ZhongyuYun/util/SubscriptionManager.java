/*
 * Collects RxJava subscriptions for one owner object so they can all be released with clear. It
 * delivers each Observable's values to a callback on the Android main thread. Each subscription
 * logs under the owner's class name, and an error is logged and then reported to the same callback
 * as a null value.
 */
package com.daltavio.cn.ZhongyuYun.util;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 订阅管理 Manager
 */
public class SubscriptionManager {
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * getCanonicalName returns null for anonymous and local classes, in which case log lines read
     * "null.onError".
     */
    private final String tag;

    private static final String TAG = SubscriptionManager.class.getCanonicalName();

    public SubscriptionManager(Object o) {
        this.tag = o.getClass().getCanonicalName();
    }

    public void clear(){
        // clear unsubscribes everything held but leaves the composite usable, so subscribe still
        // works afterwards.
        subscriptions.clear();
    }

    public <U> void subscribe(Observable<U> apiCall, Action1<U> onNexCallback) {
         // The subscription starts at once, and the returned Subscription is kept only in the
         // composite.
         subscriptions.add(buildSubscription(apiCall, onNexCallback,  tag));
    }

    private static <U> Subscription buildSubscription(Observable<U> apiCall,
                                                      Action1<U> onNextCallback, String tag) {
        // The callbacks update views, so the results are handed over on the main thread.
        return apiCall.observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<>(onNextCallback, tag));
    }

    private static class ResultSubscriber<U> extends Subscriber<U> {

        private static final String TAG = ResultSubscriber.class.getCanonicalName();
        private final Action1<U> onNextCallback;
        private final String tag;


        public ResultSubscriber(Action1<U> onNextCallback, String tag) {
            this.onNextCallback = onNextCallback;
            this.tag = tag;
        }

        @Override
        public void onCompleted() {
            LogUtil.logVerbose(TAG, tag + ".onCompleted");
        }

        @Override
        public void onError(Throwable e) {
            LogUtil.logErrorWithThrowable(TAG, tag + ".onError", e);
            // The callback gets null after an error, so it must accept null, and it cannot tell an
            // error from a null value emitted by the Observable.
            onNextCallback.call(null);
        }

        @Override
        public void onNext(U response) {
            onNextCallback.call(response);
        }

        @Override
        public void onStart() {
            super.onStart();
        }
    }

}
