/*
 * Fills the injectable fields of an ActivitiesPaySubmitTask. Fields declared by RequestTask are
 * set first, through the base injector, and then api, from a fresh provider call each time. create
 * is a static factory for the same constructor.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.ActivitiesPaySubmitApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivitiesPaySubmitTaskInjector implements MembersInjector {
    private final MembersInjector<RequestTask> baseInjector;
    private final Provider<ActivitiesPaySubmitApi> apiProvider;

    public ActivitiesPaySubmitTaskInjector(MembersInjector<RequestTask> baseInjector, Provider<ActivitiesPaySubmitApi> apiProvider) {
        // These null checks run only when assertions are enabled. Otherwise a null argument is
        // stored and throws NullPointerException on the first injection.
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    @Override
    public void injectMembers(Object instance) {
        // Any instance that is not an ActivitiesPaySubmitTask throws ClassCastException here.
        injectFields((ActivitiesPaySubmitTask) instance);
    }

    public void injectFields(ActivitiesPaySubmitTask instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            this.baseInjector.injectMembers(instance);
            instance.api = this.apiProvider.get();
        }
    }

    public static MembersInjector<ActivitiesPaySubmitTask> create(MembersInjector<RequestTask> baseInjector, Provider<ActivitiesPaySubmitApi> apiProvider) {
        return new ActivitiesPaySubmitTaskInjector(baseInjector, apiProvider);
    }
}
