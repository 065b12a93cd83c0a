/*
 * Narrows a DataRepository to VosApi; fetch forwards the VOSParamsBean to requestVos and returns
 * its NormalResultBean Observable as is.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.NormalResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.VOSParamsBean;

import rx.Observable;

final class VosParamsAdapter  implements DataRepository.VosApi {
    private final DataRepository delegate;


    private VosParamsAdapter(DataRepository delegate) {
        this.delegate = delegate;
    }


    public static DataRepository.VosApi wrap(DataRepository delegate) {
        return new VosParamsAdapter(delegate);
    }


    @Override
    public Observable<NormalResultBean> fetch(VOSParamsBean paramsBean) {
        // No state is kept; each fetch makes a fresh requestVos call.
        return delegate.requestVos(paramsBean);
    }
}
