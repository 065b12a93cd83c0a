package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.calls.ApiCall;
import com.daltavio.cn.ZhongyuYun.pojo.Params.ActivitiesPaySubmitParamsBean;

/**
 * Exposes DataRepository.submitActivitiesPay through ActivitiesPaySubmitApi. Each fetch forwards
 * the params bean unchanged.
 */
final class ActivitiesPaySubmitAdapter implements DataRepository.ActivitiesPaySubmitApi {
    private final DataRepository api;

    private ActivitiesPaySubmitAdapter(DataRepository api) {
        this.api = api;
    }

    //Returns a ActivitiesPaySubmitApi backed by the given DataRepository.
    public static DataRepository.ActivitiesPaySubmitApi wrapActivitiesPaySubmit(DataRepository api) {
        return new ActivitiesPaySubmitAdapter(api);
    }

    @Override
    public ApiCall fetch(ActivitiesPaySubmitParamsBean activitiesPaySubmitParamsBean) {
        return api.submitActivitiesPay(activitiesPaySubmitParamsBean);
    }
}
