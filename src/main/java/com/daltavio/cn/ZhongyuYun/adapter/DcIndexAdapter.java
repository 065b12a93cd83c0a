/*
 * Narrows a DataRepository to CallLogListApi; fetch hands the index to getCallLogs and returns its
 * Observable as is.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.CallLogBean;

import java.util.ArrayList;

import rx.Observable;

final class DcIndexAdapter implements DataRepository.CallLogListApi {
    private final DataRepository delegate;


    private DcIndexAdapter(DataRepository delegate) {
        this.delegate = delegate;
    }


    /**
     * Only way to build one; each call returns a new instance.
     */
    public static DataRepository.CallLogListApi wrap(DataRepository delegate) {
        return new DcIndexAdapter(delegate);
    }


    @Override
    public Observable<ArrayList<CallLogBean>> fetch(int index) {
        return delegate.getCallLogs(index);
    }
}
