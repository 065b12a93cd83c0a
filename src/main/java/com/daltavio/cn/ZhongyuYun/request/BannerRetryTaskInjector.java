/*
 * Sets up a BannerRetryTask's injected fields: the base injector handles RequestTask's, then api
 * comes from a BannerApi provider. Each injectFields call asks the provider again, so whether
 * tasks share one api rests with the provider.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.BannerApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BannerRetryTaskInjector implements MembersInjector {
    private final MembersInjector<RequestTask> baseInjector;
    private final Provider<BannerApi> apiProvider;

    public BannerRetryTaskInjector(MembersInjector<RequestTask> baseInjector, Provider<BannerApi> apiProvider) {
        // Enforced only when the JVM runs with assertions enabled.
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    @Override
    public void injectMembers(Object instance) {
        // An argument that is not a BannerRetryTask fails here with ClassCastException.
        injectFields((BannerRetryTask) instance);
    }

    public void injectFields(BannerRetryTask instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            this.baseInjector.injectMembers(instance);
            instance.api = this.apiProvider.get();
        }
    }

    public static MembersInjector<BannerRetryTask> create(MembersInjector<RequestTask> baseInjector, Provider<BannerApi> apiProvider) {
        return new BannerRetryTaskInjector(baseInjector, apiProvider);
    }
}
