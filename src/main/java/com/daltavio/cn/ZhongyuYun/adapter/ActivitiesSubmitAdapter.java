/*
 * Exposes a DataRepository through the ActivitiesSubmitApi interface; the private constructor
 * leaves wrap as the only way to create one, and fetch delegates each params bean to
 * submitActivities without change.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.ActivitiesSubmitResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.ActivitiesSubmitParamsBean;

import rx.Observable;

final class ActivitiesSubmitAdapter implements DataRepository.ActivitiesSubmitApi {
    /**
     * Shared by all fetch calls on this adapter.
     */
    private final DataRepository api;

    private ActivitiesSubmitAdapter(DataRepository api) {
        this.api = api;
    }

    //Returns a ActivitiesSubmitApi backed by the given DataRepository.
    public static DataRepository.ActivitiesSubmitApi wrap(DataRepository api) {
        return new ActivitiesSubmitAdapter(api);
    }


    @Override
    public Observable<ActivitiesSubmitResultBean> fetch(ActivitiesSubmitParamsBean activitiesSubmitParamsBean) {
        return api.submitActivities(activitiesSubmitParamsBean);
    }
}
