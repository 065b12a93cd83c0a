package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.calls.ApiCall;
import com.daltavio.cn.ZhongyuYun.pojo.Params.BannerParamsBean;

/**
 * Exposes DataRepository.queryBanner through BannerApi. The params bean is forwarded unchanged,
 * with no state kept.
 */
final class BannerAdapter implements DataRepository.BannerApi {
    private final DataRepository api;

    private BannerAdapter(DataRepository api) {
        this.api = api;
    }

    //Returns a BannerApi backed by the given DataRepository.
    public static DataRepository.BannerApi wrapBanner(DataRepository api) {
        return new BannerAdapter(api);
    }


    @Override
    public ApiCall fetch(BannerParamsBean bannerParamsBean) {
        return api.queryBanner(bannerParamsBean);
    }
}
