/*
 * Supplies DataRepository.VosApi to the injection graph: each get() fetches a DataRepository from
 * its provider, passes it to RepositoryModule.provideVosApi and returns what that builds. The
 * static create() only wraps the constructor.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VosApiProviderFactory implements Factory<DataRepository.VosApi> {
  private final RepositoryModule module;

  private final Provider<DataRepository> provider;

  public VosApiProviderFactory(RepositoryModule module, Provider<DataRepository> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public DataRepository.VosApi get() {
    DataRepository.VosApi api = module.provideVosApi(provider.get());
    // A null from provideVosApi is rejected here, so injected code never receives a null API.
    if (api == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return api;
  }

  public static Factory<DataRepository.VosApi> create(
      RepositoryModule module, Provider<DataRepository> provider) {
    return new VosApiProviderFactory(module, provider);
  }
}
