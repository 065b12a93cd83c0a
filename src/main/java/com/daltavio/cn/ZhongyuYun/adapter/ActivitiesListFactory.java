/*
 * Dagger-style factory that produces an ActivitiesListWithStateApi by handing the DataRepository
 * from the provider to RepositoryModule. Each get call asks the provider for a repository and the
 * module for a new result, so nothing is cached here. A null result from the module is turned into
 * a NullPointerException.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivitiesListFactory implements Factory {
    private final RepositoryModule module;

    private final Provider<DataRepository> apiProvider;

    public ActivitiesListFactory(RepositoryModule module, Provider<DataRepository> apiProvider) {
        // These asserts run only when the JVM has assertions enabled; otherwise a null module or
        // provider fails later, on the first get.
        assert module != null;
        this.module = module;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    @Override
    public Object get() {
        return getActivitiesListApi();
    }

    public DataRepository.ActivitiesListWithStateApi getActivitiesListApi() {
        DataRepository.ActivitiesListWithStateApi provided = module.provideActivitiesListWithStateApi(apiProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<DataRepository.ActivitiesListWithStateApi> create(RepositoryModule module,
                                                                            Provider<DataRepository> apiProvider) {
        return new ActivitiesListFactory(module, apiProvider);
    }
}
