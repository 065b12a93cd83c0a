/*
 * Loads the contact list once as an ArrayList of ContactBean and publishes it through an
 * AsyncSubject. The constructor injects api through the app component, execute starts the fetch,
 * and getResult returns the subject.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.ContactListApi;
import com.daltavio.cn.ZhongyuYun.pojo.ContactBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

public class ContactTask extends RequestTask {

    private static final String TAG = ContactTask.class.getSimpleName();

    /**
     * Late subscribers still get the list once the fetch is complete.
     */
    private final AsyncSubject<ArrayList<ContactBean>> result = AsyncSubject.create();

    @Inject ContactListApi api;

    public ContactTask() {
        super();
        CallDialManager.getInstance().getAppComponent().inject(this);
    }

    /**
     * @desciption 执行request
     */
    @Override
    void execute(CompositeSubscription subscriptions) {
        // The constant 1 is the only argument. Fetch and delivery both happen on io threads.
        subscriptions.add(api.fetch(1)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((Observer) result));
    }

    public AsyncSubject<ArrayList<ContactBean>> getResult() {
        return result;
    }

}
