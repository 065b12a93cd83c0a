/*
 * Adapts a DataRepository to the ActivitiesListWithStateApi interface: wrap builds the adapter,
 * and each fetch passes its params bean straight to queryActivitiesListWithState and returns that
 * Observable unchanged.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.ActivitiesListWithStateResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.ActivitiesListWithStateParamsBean;

import rx.Observable;

final class ActivitiesListAdapter implements DataRepository.ActivitiesListWithStateApi {
    /**
     * Set once by wrap and used by every fetch call.
     */
    private final DataRepository api;

    private ActivitiesListAdapter(DataRepository api) {
        this.api = api;
    }

    //Returns a ActivitiesListWithStateApi backed by the given DataRepository.
    public static DataRepository.ActivitiesListWithStateApi wrap(DataRepository api) {
        return new ActivitiesListAdapter(api);
    }

    @Override
    public Observable<ActivitiesListWithStateResultBean> fetch(ActivitiesListWithStateParamsBean activitiesListWithStateParamsBean) {
        return api.queryActivitiesListWithState(activitiesListWithStateParamsBean);
    }
}
