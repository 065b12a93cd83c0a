/*
 * Presents a DataRepository as a BannerApi; instances come only from wrap, and fetch hands the
 * banner params bean to queryBanner, returning its Observable unchanged.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.BannerResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.BannerParamsBean;

import rx.Observable;

final class BannerAdapter implements DataRepository.BannerApi {
    /**
     * Repository given to wrap; fetch delegates to it.
     */
    private final DataRepository api;

    private BannerAdapter(DataRepository api) {
        this.api = api;
    }

    //Returns a BannerApi backed by the given DataRepository.
    public static DataRepository.BannerApi wrap(DataRepository api) {
        return new BannerAdapter(api);
    }


    @Override
    public Observable<BannerResultBean> fetch(BannerParamsBean bannerParamsBean) {
        return api.queryBanner(bannerParamsBean);
    }
}
