/*
 * Dagger factory for RegisterApi: each get() takes a DataRepository from the injected provider,
 * passes it to RepositoryModule.provideRegisterApi and returns the result. A null result throws
 * NullPointerException. The constructor's null checks run only when Java assertions are enabled.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RegisterApiFactory implements Factory<DataRepository.RegisterApi> {
  private final RepositoryModule module;

  private final Provider<DataRepository> provider;

  public RegisterApiFactory(RepositoryModule module, Provider<DataRepository> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public DataRepository.RegisterApi get() {  
    DataRepository.RegisterApi provided = module.provideRegisterApi(provider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DataRepository.RegisterApi> create(RepositoryModule module, Provider<DataRepository> provider) {
    return new RegisterApiFactory(module, provider);
  }
}
