/*
 * Adapts a DataRepository to NewUpdateVersionApi; fetch takes two int version parts and three
 * strings and passes all five, in the same order, to checkNewVersion.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import com.daltavio.cn.ZhongyuYun.pojo.NewUpdateVersionResultBean;

import rx.Observable;

final class FiveArgAdapter implements DataRepository.NewUpdateVersionApi {
    /**
     * Set once in the private constructor, reached only through wrap.
     */
    private final DataRepository api;

    private FiveArgAdapter(DataRepository api) {
        this.api = api;
    }

    //Returns a NewUpdateVersionApi backed by the given DataRepository.
    public static DataRepository.NewUpdateVersionApi wrap(DataRepository api) {
        return new FiveArgAdapter(api);
    }

    @Override
    public Observable<NewUpdateVersionResultBean> fetch(int oldMajor, int oldMinor, String oldRevision,
                         String newVersion, String versionType) {
        return api.checkNewVersion(oldMajor, oldMinor, oldRevision, newVersion, versionType);
    }
}
