package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.calls.ApiCall;
import com.daltavio.cn.ZhongyuYun.pojo.Params.ActivitiesSubmitParamsBean;

/**
 * Exposes DataRepository.submitActivities through ActivitiesSubmitApi. Each fetch forwards the
 * params bean unchanged.
 */
final class ActivitiesSubmitAdapter implements DataRepository.ActivitiesSubmitApi {
    private final DataRepository api;

    private ActivitiesSubmitAdapter(DataRepository api) {
        this.api = api;
    }

    //Returns a ActivitiesSubmitApi backed by the given DataRepository.
    public static DataRepository.ActivitiesSubmitApi wrapActivitiesSubmit(DataRepository api) {
        return new ActivitiesSubmitAdapter(api);
    }


    @Override
    public ApiCall fetch(ActivitiesSubmitParamsBean activitiesSubmitParamsBean) {
        return api.submitActivities(activitiesSubmitParamsBean);
    }
}
