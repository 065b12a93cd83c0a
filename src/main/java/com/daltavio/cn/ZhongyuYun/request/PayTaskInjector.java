/*
 * Injects a PayTask: the base injector fills RequestTask's fields, then the task's service field
 * receives an ActivitiesListWithStateApi from the provider. Unlike the other injectors here, the
 * target field is named service rather than api.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.ActivitiesListWithStateApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PayTaskInjector implements MembersInjector {
    private final MembersInjector<RequestTask> baseInjector;
    private final Provider<ActivitiesListWithStateApi> apiProvider;

    public PayTaskInjector(MembersInjector<RequestTask> baseInjector, Provider<ActivitiesListWithStateApi> apiProvider) {
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    @Override
    public void injectMembers(Object instance) {
        // Casts to PayTask, so other instances throw ClassCastException.
        injectFields((PayTask) instance);
    }

    public void injectFields(PayTask instance) {
        // A null task is refused before the base injector runs.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            this.baseInjector.injectMembers(instance);
            // The provider is called once per injected task.
            instance.service = this.apiProvider.get();
        }
    }

    public static MembersInjector<PayTask> create(MembersInjector<RequestTask> baseInjector, Provider<ActivitiesListWithStateApi> apiProvider) {
        return new PayTaskInjector(baseInjector, apiProvider);
    }
}
