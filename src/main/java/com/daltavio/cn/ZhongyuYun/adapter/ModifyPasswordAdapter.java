/*
 * Wraps a DataRepository as a ModifyPasswordApi; fetch forwards the params bean to modifyPassword
 * and returns the NormalResultBean Observable as the repository gives it.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.NormalResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.ModifyPasswordParamsBean;

import rx.Observable;

final class ModifyPasswordAdapter implements DataRepository.ModifyPasswordApi {
    /**
     * Held for the adapter's lifetime and shared by all fetch calls.
     */
    private final DataRepository api;

    private ModifyPasswordAdapter(DataRepository api) {
        this.api = api;
    }

    //Returns a ModifyPasswordApi backed by the given DataRepository.
    public static DataRepository.ModifyPasswordApi wrap(DataRepository api) {
        return new ModifyPasswordAdapter(api);
    }

    @Override
    public Observable<NormalResultBean> fetch(ModifyPasswordParamsBean modifyPasswordParamsBean) {
        return api.modifyPassword(modifyPasswordParamsBean);
    }
}
