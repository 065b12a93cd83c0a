/*
 * Injects a NewUpdateVersionTask: the base injector handles RequestTask's fields, then api is set
 * from a NewUpdateVersionApi provider. Only api is injected here; the five request values come
 * from setParams. create wraps the constructor.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.NewUpdateVersionApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewUpdateVersionTaskInjector implements MembersInjector {
    private final MembersInjector<RequestTask> baseInjector;
    private final Provider<NewUpdateVersionApi> apiProvider;

    public NewUpdateVersionTaskInjector(MembersInjector<RequestTask> baseInjector, Provider<NewUpdateVersionApi> apiProvider) {
        // Enforced only when assertions are enabled.
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    @Override
    public void injectMembers(Object instance) {
        // Any other type throws ClassCastException here.
        injectFields((NewUpdateVersionTask) instance);
    }

    public void injectFields(NewUpdateVersionTask instance) {
        // A null is refused before any field is written.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            this.baseInjector.injectMembers(instance);
            // The provider is queried afresh for each task.
            instance.api = this.apiProvider.get();
        }
    }

    public static MembersInjector<NewUpdateVersionTask> create(MembersInjector<RequestTask> baseInjector, Provider<NewUpdateVersionApi> apiProvider) {
        return new NewUpdateVersionTaskInjector(baseInjector, apiProvider);
    }
}
