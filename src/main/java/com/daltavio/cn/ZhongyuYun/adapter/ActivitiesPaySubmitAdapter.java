/*
 * Adapts a DataRepository to ActivitiesPaySubmitApi: wrap creates the adapter around a repository,
 * and fetch forwards the pay-submit params bean to submitActivitiesPay and hands back its
 * Observable as is.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.ActivitiesPaySubmitResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.ActivitiesPaySubmitParamsBean;

import rx.Observable;

final class ActivitiesPaySubmitAdapter implements DataRepository.ActivitiesPaySubmitApi {
    /**
     * Set once by wrap; every fetch call goes through it.
     */
    private final DataRepository api;

    private ActivitiesPaySubmitAdapter(DataRepository api) {
        this.api = api;
    }

    //Returns a ActivitiesPaySubmitApi backed by the given DataRepository.
    public static DataRepository.ActivitiesPaySubmitApi wrap(DataRepository api) {
        return new ActivitiesPaySubmitAdapter(api);
    }

    @Override
    public Observable<ActivitiesPaySubmitResultBean> fetch(ActivitiesPaySubmitParamsBean activitiesPaySubmitParamsBean) {
        return api.submitActivitiesPay(activitiesPaySubmitParamsBean);
    }
}
