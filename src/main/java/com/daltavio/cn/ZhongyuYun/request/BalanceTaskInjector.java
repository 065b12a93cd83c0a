/*
 * Injects a BalanceTask: RequestTask's fields through the base injector, then api from the
 * provider. The provider's get is called once per injection. create returns a new injector for the
 * given pair.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.BalanceApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BalanceTaskInjector implements MembersInjector {
    private final MembersInjector<RequestTask> baseInjector;
    private final Provider<BalanceApi> apiProvider;

    public BalanceTaskInjector(MembersInjector<RequestTask> baseInjector, Provider<BalanceApi> apiProvider) {
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    @Override
    public void injectMembers(Object instance) {
        // The cast on the untyped instance means a wrong type fails with ClassCastException.
        injectFields((BalanceTask) instance);
    }

    public void injectFields(BalanceTask instance) {
        // Null is rejected with an explicit message before anything is written.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            this.baseInjector.injectMembers(instance);
            instance.api = this.apiProvider.get();
        }
    }

    public static MembersInjector<BalanceTask> create(MembersInjector<RequestTask> baseInjector, Provider<BalanceApi> apiProvider) {
        return new BalanceTaskInjector(baseInjector, apiProvider);
    }
}
