/*
 * Turns a contact page request into an RxJava OnSubscribe: on each subscription it hands the
 * stored page index and the subscriber to DataRepository.dispatchContacts, which emits that page's
 * list and completes. The private constructor leaves create as the only factory.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.ContactBean;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

final class ContactLoadAction implements Observable.OnSubscribe<ArrayList<ContactBean>> {

    private final DataRepository repository;
    private final int pageIndex;

    private ContactLoadAction(DataRepository repository, int pageIndex) {
        this.repository = repository;
        this.pageIndex = pageIndex;
    }

    public static Observable.OnSubscribe<ArrayList<ContactBean>> create(DataRepository repository, int pageIndex) {
        return new ContactLoadAction(repository, pageIndex);
    }

    @Override
    public void call(Subscriber<? super ArrayList<ContactBean>> subscriber) {
        repository.dispatchContacts(pageIndex, subscriber);
    }
}
