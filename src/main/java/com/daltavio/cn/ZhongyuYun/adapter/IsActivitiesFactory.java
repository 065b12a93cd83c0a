/*
 * Dagger-style factory for IsActivitiesApi that gets a DataRepository from the provider and has
 * RepositoryModule build the API from it. Every get repeats both steps, so no result is kept
 * between calls. The module must not return null, or a NullPointerException is thrown.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IsActivitiesFactory implements Factory {
    private final RepositoryModule module;

    private final Provider<DataRepository> apiProvider;

    public IsActivitiesFactory(RepositoryModule module, Provider<DataRepository> apiProvider) {
        // Checked only with assertions enabled; a null here otherwise surfaces on the first get.
        assert module != null;
        this.module = module;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    @Override
    public Object get() {
        return getIsActivitiesApi();
    }

    public DataRepository.IsActivitiesApi getIsActivitiesApi() {
        DataRepository.IsActivitiesApi provided = module.provideIsActivitiesApi(apiProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<DataRepository.IsActivitiesApi> create(RepositoryModule module,
                                                                 Provider<DataRepository> apiProvider) {
        return new IsActivitiesFactory(module, apiProvider);
    }
}
