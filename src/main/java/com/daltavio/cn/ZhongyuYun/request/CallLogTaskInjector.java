/*
 * Injects a CallLogTask: the base injector covers RequestTask's fields, then api is taken from a
 * CallLogListApi provider. create builds the injector from the same two arguments.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.CallLogListApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CallLogTaskInjector implements MembersInjector {
    private final MembersInjector<RequestTask> baseInjector;
    private final Provider<CallLogListApi> apiProvider;

    public CallLogTaskInjector(MembersInjector<RequestTask> baseInjector, Provider<CallLogListApi> apiProvider) {
        // These are assertions, so the checks vanish when assertions are disabled.
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    @Override
    public void injectMembers(Object instance) {
        injectFields((CallLogTask) instance);
    }

    public void injectFields(CallLogTask instance) {
        // Rejects null with NullPointerException before the base injector is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            this.baseInjector.injectMembers(instance);
            // The provider is called once per injected task.
            instance.api = this.apiProvider.get();
        }
    }

    public static MembersInjector<CallLogTask> create(MembersInjector<RequestTask> baseInjector, Provider<CallLogListApi> apiProvider) {
        return new CallLogTaskInjector(baseInjector, apiProvider);
    }
}
