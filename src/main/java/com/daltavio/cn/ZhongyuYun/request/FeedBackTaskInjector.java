/*
 * Injects a FeedBackTask in order: RequestTask's fields through the base injector, then api from a
 * FeedBackApi provider, which is queried once per task. create is the static factory.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.FeedBackApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedBackTaskInjector implements MembersInjector {
    private final MembersInjector<RequestTask> baseInjector;
    private final Provider<FeedBackApi> apiProvider;

    public FeedBackTaskInjector(MembersInjector<RequestTask> baseInjector, Provider<FeedBackApi> apiProvider) {
        // These checks run only with assertions on. Without them, a null provider surfaces as
        // NullPointerException during injectFields.
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    @Override
    public void injectMembers(Object instance) {
        // Casts Object to FeedBackTask, which throws ClassCastException for any other type.
        injectFields((FeedBackTask) instance);
    }

    public void injectFields(FeedBackTask instance) {
        // A null task is rejected before any injection.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            this.baseInjector.injectMembers(instance);
            instance.api = this.apiProvider.get();
        }
    }

    public static MembersInjector<FeedBackTask> create(MembersInjector<RequestTask> baseInjector, Provider<FeedBackApi> apiProvider) {
        return new FeedBackTaskInjector(baseInjector, apiProvider);
    }
}
