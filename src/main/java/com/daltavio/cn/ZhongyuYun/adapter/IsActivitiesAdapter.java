/*
 * Adapts a DataRepository to IsActivitiesApi; created through wrap, it forwards each params bean
 * to checkActivities and returns the repository's Observable unchanged.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.IsActivitiesResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.IsActivitiesParamsBean;

import rx.Observable;

final class IsActivitiesAdapter implements DataRepository.IsActivitiesApi {
    /**
     * Supplied by wrap and never reassigned.
     */
    private final DataRepository api;

    private IsActivitiesAdapter(DataRepository api) {
        this.api = api;
    }

    //Returns a IsActivitiesApi backed by the given DataRepository.
    public static DataRepository.IsActivitiesApi wrap(DataRepository api) {
        return new IsActivitiesAdapter(api);
    }

    @Override
    public Observable<IsActivitiesResultBean> fetch(IsActivitiesParamsBean isActivitiesParamsBean) {
        return api.checkActivities(isActivitiesParamsBean);
    }
}
