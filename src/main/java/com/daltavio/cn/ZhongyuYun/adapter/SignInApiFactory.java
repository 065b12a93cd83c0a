/*
 * Dagger factory for SignInApi: each get() takes a DataRepository from the provider, passes it to
 * RepositoryModule.provideSignInApi and returns the result. A null result throws
 * NullPointerException, and the constructor's null checks run only with Java assertions enabled.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SignInApiFactory implements Factory<DataRepository.SignInApi> {
  private final RepositoryModule module;

  private final Provider<DataRepository> provider;

  public SignInApiFactory(RepositoryModule module, Provider<DataRepository> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public DataRepository.SignInApi get() {  
    DataRepository.SignInApi provided = module.provideSignInApi(provider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DataRepository.SignInApi> create(RepositoryModule module, Provider<DataRepository> provider) {
    return new SignInApiFactory(module, provider);
  }
}
