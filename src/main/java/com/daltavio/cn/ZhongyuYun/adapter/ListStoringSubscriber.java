/*
 * Receives list emissions and hands them to the CallDialManager singleton, choosing the setter by
 * the event class the subscriber was built with: CallLogEvent selects the call-log list,
 * ContactEvent the contact list. Null items and any other class are ignored, and completion and
 * errors do nothing.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.event.CallLogEvent;
import com.daltavio.cn.ZhongyuYun.event.ContactEvent;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import java.util.ArrayList;

import rx.Subscriber;

class ListStoringSubscriber extends Subscriber<Object> {

    final StoreObserver source;
    final Object listClass;

    ListStoringSubscriber(StoreObserver source, Object listClass) {
        this.source = source;
        this.listClass = listClass;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(Object list) {
        if (list != null) {
            // Compares Class objects by identity, so only the exact event class matches, never a
            // subclass.
            if (listClass == CallLogEvent.class) {
                CallDialManager.getInstance().setCallLogBeanList((ArrayList) list);
            } else if (listClass == ContactEvent.class) {
                CallDialManager.getInstance().setContactBeanList((ArrayList) list);
            }
        }
    }
}
