/*
 * Injects an ActivitiesSubmitTask in two steps: the base injector sets the fields RequestTask
 * declares, then api is set from the provider. The constructor keeps both collaborators, and
 * create wraps it as a static factory.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.ActivitiesSubmitApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivitiesSubmitTaskInjector implements MembersInjector {
    private final MembersInjector<RequestTask> baseInjector;
    private final Provider<ActivitiesSubmitApi> apiProvider;

    public ActivitiesSubmitTaskInjector(MembersInjector<RequestTask> baseInjector, Provider<ActivitiesSubmitApi> apiProvider) {
        // Checked only when assertions are on, so a null can pass here unchecked.
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    @Override
    public void injectMembers(Object instance) {
        injectFields((ActivitiesSubmitTask) instance);
    }

    public void injectFields(ActivitiesSubmitTask instance) {
        if (instance == null) {
            // A null instance is rejected before either injection step runs.
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Base-class fields go first, so the subclass field is written last.
            this.baseInjector.injectMembers(instance);
            instance.api = this.apiProvider.get();
        }
    }

    public static MembersInjector<ActivitiesSubmitTask> create(MembersInjector<RequestTask> baseInjector, Provider<ActivitiesSubmitApi> apiProvider) {
        return new ActivitiesSubmitTaskInjector(baseInjector, apiProvider);
    }
}
