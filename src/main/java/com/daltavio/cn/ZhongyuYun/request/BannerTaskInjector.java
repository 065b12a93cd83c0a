/*
 * Injects a BannerTask by first running the RequestTask injector and then writing api from its
 * provider. The constructor stores both, and create is the static entry point that returns a typed
 * MembersInjector.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.BannerApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BannerTaskInjector implements MembersInjector {
    private final MembersInjector<RequestTask> baseInjector;
    private final Provider<BannerApi> apiProvider;

    public BannerTaskInjector(MembersInjector<RequestTask> baseInjector, Provider<BannerApi> apiProvider) {
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    @Override
    public void injectMembers(Object instance) {
        // The raw interface passes Object, so this cast is what checks the type.
        injectFields((BannerTask) instance);
    }

    public void injectFields(BannerTask instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // RequestTask's fields are filled before the subclass's own api.
            this.baseInjector.injectMembers(instance);
            instance.api = this.apiProvider.get();
        }
    }

    public static MembersInjector<BannerTask> create(MembersInjector<RequestTask> baseInjector, Provider<BannerApi> apiProvider) {
        return new BannerTaskInjector(baseInjector, apiProvider);
    }
}
