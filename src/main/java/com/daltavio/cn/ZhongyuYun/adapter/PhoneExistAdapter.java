/*
 * Adapts a DataRepository to PhoneIsExistApi, so fetch sends its params bean to checkPhoneExists
 * and returns that Observable directly.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.Params.PhoneIsExistParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.PhoneIsExistResultBean;

import rx.Observable;

final class PhoneExistAdapter implements DataRepository.PhoneIsExistApi {
    /**
     * Set once through wrap, since the constructor is private.
     */
    private final DataRepository api;

    private PhoneExistAdapter(DataRepository api) {
        this.api = api;
    }

    //Returns a PhoneIsExistApi backed by the given DataRepository.
    public static DataRepository.PhoneIsExistApi wrap(DataRepository api) {
        return new PhoneExistAdapter(api);
    }

    @Override
    public Observable<PhoneIsExistResultBean> fetch(PhoneIsExistParamsBean phoneIsExistParamsBean) {
        return api.checkPhoneExists(phoneIsExistParamsBean);
    }
}
