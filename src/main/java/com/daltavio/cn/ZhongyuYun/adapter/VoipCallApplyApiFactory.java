/*
 * Dagger factory for VoipCallApplyApi: each get() takes a DataRepository from the injected
 * provider, passes it to RepositoryModule.provideVoipCallApplyApi and returns the result. A null
 * result throws NullPointerException, and the constructor's null checks run only when Java
 * assertions are enabled.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class VoipCallApplyApiFactory implements Factory<DataRepository.VoipCallApplyApi> {
  private final RepositoryModule module;

  private final Provider<DataRepository> provider;

  public VoipCallApplyApiFactory(RepositoryModule module, Provider<DataRepository> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public DataRepository.VoipCallApplyApi get() {  
    DataRepository.VoipCallApplyApi provided = module.provideVoipCallApplyApi(provider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DataRepository.VoipCallApplyApi> create(RepositoryModule module, Provider<DataRepository> provider) {
    return new VoipCallApplyApiFactory(module, provider);
  }
}
