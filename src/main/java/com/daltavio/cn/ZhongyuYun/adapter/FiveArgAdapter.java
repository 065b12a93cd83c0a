package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.calls.ApiCall;

/**
 * Exposes DataRepository.checkNewVersion through NewUpdateVersionApi. All five arguments are
 * passed on in the same order.
 */
final class FiveArgAdapter implements DataRepository.NewUpdateVersionApi {
    private final DataRepository api;

    private FiveArgAdapter(DataRepository api) {
        this.api = api;
    }

    //Returns a NewUpdateVersionApi backed by the given DataRepository.
    public static DataRepository.NewUpdateVersionApi wrapFiveArg(DataRepository api) {
        return new FiveArgAdapter(api);
    }

    @Override
    public ApiCall fetch(int oldMajor, int oldMinor, String oldRevision,
                         String newVersion, String versionType) {
        return api.checkNewVersion(oldMajor, oldMinor, oldRevision, newVersion, versionType);
    }
}
