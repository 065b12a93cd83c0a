/*
 * Wraps a DataRepository as a FeedBackApi; fetch sends the feedback params bean to submitFeedBack
 * and returns that Observable untouched.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.FeedBackResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.FeedBackParamsBean;

import rx.Observable;

final class FeedBackAdapter implements DataRepository.FeedBackApi {
    /**
     * Fixed at wrap time and used by each fetch.
     */
    private final DataRepository api;

    private FeedBackAdapter(DataRepository api) {
        this.api = api;
    }

    //Returns a FeedBackApi backed by the given DataRepository.
    public static DataRepository.FeedBackApi wrap(DataRepository api) {
        return new FeedBackAdapter(api);
    }

    @Override
    public Observable<FeedBackResultBean> fetch(FeedBackParamsBean feedBackParamsBean) {
        return api.submitFeedBack(feedBackParamsBean);
    }
}
