package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.Params.ModifyUserInfoParamsBean;

/**
 * Narrows DataRepository to the user info modify request; the params bean is handed through
 * unchanged to modifyUserInfo.
 */
final class ModifyUserInfoAdapter implements DataRepository.ModifyUserInfoApi {
    private final DataRepository delegate;


    private ModifyUserInfoAdapter(DataRepository delegate) {
        this.delegate = delegate;
    }


    public static DataRepository.ModifyUserInfoApi wrap(DataRepository delegate) {
        return new ModifyUserInfoAdapter(delegate);
    }


    @Override
    public ApiRequest.ApiCall fetch(ModifyUserInfoParamsBean paramsBean) {
        return delegate.modifyUserInfo(paramsBean);
    }
}
