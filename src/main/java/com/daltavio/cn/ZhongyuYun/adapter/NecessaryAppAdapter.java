/*
 * Narrows a DataRepository to NecessaryAppApi; fetch forwards the params bean to
 * queryNecessaryApps and returns the APPBean Observable it gets.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.APPBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.NecessaryAppParamsBean;

import rx.Observable;

final class NecessaryAppAdapter implements DataRepository.NecessaryAppApi {
    private final DataRepository delegate;


    private NecessaryAppAdapter(DataRepository delegate) {
        this.delegate = delegate;
    }


    public static DataRepository.NecessaryAppApi wrap(DataRepository delegate) {
        return new NecessaryAppAdapter(delegate);
    }


    @Override
    public Observable<APPBean> fetch(NecessaryAppParamsBean paramsBean) {
        // No validation here: the bean, null included, goes to the repository as is.
        return delegate.queryNecessaryApps(paramsBean);
    }
}
