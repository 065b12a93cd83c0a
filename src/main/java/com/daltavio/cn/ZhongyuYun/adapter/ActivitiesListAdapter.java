package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.calls.ApiCall;
import com.daltavio.cn.ZhongyuYun.pojo.Params.ActivitiesListWithStateParamsBean;

/**
 * Exposes DataRepository.queryActivitiesListWithState through ActivitiesListWithStateApi. Each
 * fetch forwards the params bean unchanged.
 */
final class ActivitiesListAdapter implements DataRepository.ActivitiesListWithStateApi {
    private final DataRepository api;

    private ActivitiesListAdapter(DataRepository api) {
        this.api = api;
    }

    //Returns a ActivitiesListWithStateApi backed by the given DataRepository.
    public static DataRepository.ActivitiesListWithStateApi wrapActivitiesList(DataRepository api) {
        return new ActivitiesListAdapter(api);
    }

    @Override
    public ApiCall fetch(ActivitiesListWithStateParamsBean activitiesListWithStateParamsBean) {
        return api.queryActivitiesListWithState(activitiesListWithStateParamsBean);
    }
}
