package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.calls.ApiCall;
import com.daltavio.cn.ZhongyuYun.pojo.Params.IsActivitiesParamsBean;

/**
 * Exposes DataRepository.checkActivities through IsActivitiesApi. Each fetch forwards the params
 * bean unchanged.
 */
final class IsActivitiesAdapter implements DataRepository.IsActivitiesApi {
    private final DataRepository api;

    private IsActivitiesAdapter(DataRepository api) {
        this.api = api;
    }

    //Returns a IsActivitiesApi backed by the given DataRepository.
    public static DataRepository.IsActivitiesApi wrapIsActivities(DataRepository api) {
        return new IsActivitiesAdapter(api);
    }

    @Override
    public ApiCall fetch(IsActivitiesParamsBean isActivitiesParamsBean) {
        return api.checkActivities(isActivitiesParamsBean);
    }
}
