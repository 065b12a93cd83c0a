/*
 * Narrows a DataRepository to ContactListApi: fetch passes the index to getContacts and returns
 * that Observable unchanged.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.ContactBean;

import java.util.ArrayList;

import rx.Observable;

final class DbIndexAdapter implements DataRepository.ContactListApi {
    private final DataRepository delegate;


    private DbIndexAdapter(DataRepository delegate) {
        this.delegate = delegate;
    }


    /**
     * Each call builds a new adapter; callers see only the interface type.
     */
    public static DataRepository.ContactListApi wrap(DataRepository delegate) {
        return new DbIndexAdapter(delegate);
    }


    @Override
    public Observable<ArrayList<ContactBean>> fetch(int index) { return delegate.getContacts(index); }
}
