/*
 * Fills the injected API field of a ModifyUserInfoTask. injectFields rejects a null task, lets the
 * RequestTask injector set the inherited members, then stores the provider's API object in the
 * task's service field. The static create factory wraps both providers.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ModifyUserInfoTaskMembersInjector implements MembersInjector {
  private final MembersInjector<RequestTask> superInjector;
  private final Provider<DataRepository.ModifyUserInfoApi> serviceProvider;

  @Override
  public void injectMembers(Object instance) {
    // Casting from Object throws ClassCastException for anything other than a ModifyUserInfoTask.
    injectFields((ModifyUserInfoTask) instance);
  }

  public ModifyUserInfoTaskMembersInjector(
      MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.ModifyUserInfoApi> serviceProvider) {
    // Active only with assertions enabled; otherwise a null provider surfaces later as a
    // NullPointerException during injection.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  public void injectFields(ModifyUserInfoTask instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);
    instance.service = serviceProvider.get();
  }

  public static MembersInjector<ModifyUserInfoTask> create(
      MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.ModifyUserInfoApi> serviceProvider) {
    return new ModifyUserInfoTaskMembersInjector(superInjector, serviceProvider);
  }
}
