/*
 * Gives a ModifyPasswordTask its ModifyPasswordApi. injectMembers does two ordered steps, the
 * RequestTask injector and then the direct field write, preceded by a null check that throws
 * NullPointerException. The held injector and provider are final and set once in the constructor.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected field of a ModifyPasswordTask; RequestTask's own fields are left to superInjector.
 */
public final class ModifyPasswordTaskMembersInjector implements MembersInjector<ModifyPasswordTask> {
  private final MembersInjector<RequestTask> superInjector;
  private final Provider<DataRepository.ModifyPasswordApi> serviceProvider;

  public ModifyPasswordTaskMembersInjector(MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.ModifyPasswordApi> serviceProvider) {
    assert superInjector != null;
    this.superInjector = superInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public void injectMembers(ModifyPasswordTask instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);
    // Writing instance.service directly needs the field to be visible here, so it cannot become
    // private.
    instance.service = serviceProvider.get();
  }

  public static MembersInjector<ModifyPasswordTask> create(MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.ModifyPasswordApi> serviceProvider) {
    return new ModifyPasswordTaskMembersInjector(superInjector, serviceProvider);
  }
}
