/*
 * Injects a VosTask: RequestTask's fields through the base injector, then api from a VosApi
 * provider. create returns a new injector for those two.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.VosApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VosTaskInjector implements MembersInjector {
    private final MembersInjector<RequestTask> baseInjector;
    private final Provider<VosApi> apiProvider;

    public VosTaskInjector(MembersInjector<RequestTask> baseInjector, Provider<VosApi> apiProvider) {
        // Checked only when assertions are enabled.
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    @Override
    public void injectMembers(Object instance) {
        // Other types fail with ClassCastException.
        injectFields((VosTask) instance);
    }

    public void injectFields(VosTask instance) {
        // A null instance is rejected up front with a message.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            this.baseInjector.injectMembers(instance);
            // api is set after the base fields.
            instance.api = this.apiProvider.get();
        }
    }

    public static MembersInjector<VosTask> create(MembersInjector<RequestTask> baseInjector, Provider<VosApi> apiProvider) {
        return new VosTaskInjector(baseInjector, apiProvider);
    }
}
