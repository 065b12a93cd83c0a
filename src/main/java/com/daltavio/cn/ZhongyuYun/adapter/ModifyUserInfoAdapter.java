/*
 * Narrows a DataRepository to ModifyUserInfoApi; fetch forwards the params bean to modifyUserInfo
 * and returns its NormalResultBean Observable, adding no scheduling or error handling.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.NormalResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.ModifyUserInfoParamsBean;

import rx.Observable;

final class ModifyUserInfoAdapter implements DataRepository.ModifyUserInfoApi {
    private final DataRepository delegate;


    private ModifyUserInfoAdapter(DataRepository delegate) {
        this.delegate = delegate;
    }


    /**
     * Returns a new adapter on every call; the class stays package-private.
     */
    public static DataRepository.ModifyUserInfoApi wrap(DataRepository delegate) {
        return new ModifyUserInfoAdapter(delegate);
    }


    @Override
    public Observable<NormalResultBean> fetch(ModifyUserInfoParamsBean paramsBean) {
        return delegate.modifyUserInfo(paramsBean);
    }
}
