package com.daltavio.cn.ZhongyuYun.loader;

import com.daltavio.cn.ZhongyuYun.util.LogUtil;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * One background pass over the dial tab's call log: work runs on an io thread, then done on the
 * main thread with its result. Making a new loader stops the one before it.
 */
public class CallLogLoader {

    private static final String TAG = "CallLogLoader";

    private final Subscription subscription;

    private CallLogLoader(Object input, Func1<Object, Object> work, Func1<Object, Object> done,
                          Action1<Throwable> onError) {
        // subscribeOn puts just(input) and work on an io thread, and observeOn moves done to the
        // main thread. The value that done returns is dropped.
        subscription = Observable.just(input)
                .subscribeOn(Schedulers.io())
                .map(work)
                .observeOn(AndroidSchedulers.mainThread())
                .map(done)
                .subscribe(o -> { }, e -> {
                    if (onError != null) {
                        onError.call(e);
                    } else {
                        LogUtil.logErrorWithThrowable(TAG, "load", e);
                    }
                });
    }

    /**
     * previous is null on the first load. Unsubscribing it first stops its pending done and
     * onError from being delivered once the newer pass has started.
     */
    public static CallLogLoader createLoader(CallLogLoader previous, Object input, Func1<Object, Object> work,
                                             Func1<Object, Object> done, Action1<Throwable> onError) {
        if (previous != null) {
            previous.subscription.unsubscribe();
        }
        return new CallLogLoader(input, work, done, onError);
    }
}
