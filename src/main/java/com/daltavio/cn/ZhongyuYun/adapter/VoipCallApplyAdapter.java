/*
 * Narrows a DataRepository to VoipCallApplyApi; fetch passes the params bean to applyVoipCall and
 * returns the VoipCallApplyResultBean Observable unchanged.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.Params.VoipCallApplyParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.VoipCallApplyResultBean;

import rx.Observable;

final class VoipCallApplyAdapter implements DataRepository.VoipCallApplyApi {
    private final DataRepository delegate;


    private VoipCallApplyAdapter(DataRepository delegate) {
        this.delegate = delegate;
    }


    /**
     * Returns a new adapter per call, so the class can stay package-private and final.
     */
    public static DataRepository.VoipCallApplyApi wrap(DataRepository delegate) {
        return new VoipCallApplyAdapter(delegate);
    }


    @Override
    public Observable<VoipCallApplyResultBean> fetch(VoipCallApplyParamsBean paramsBean) {
        return delegate.applyVoipCall(paramsBean);
    }
}
