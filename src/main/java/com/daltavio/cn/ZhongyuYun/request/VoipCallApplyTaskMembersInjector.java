/*
 * Fills the injected VoipCallApplyApi field of a VoipCallApplyTask. Parent members are injected
 * first through the RequestTask injector, then service is set from its provider. The static create
 * factory builds the injector from both providers.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VoipCallApplyTaskMembersInjector implements MembersInjector {
  private final MembersInjector<RequestTask> superInjector;
  private final Provider<DataRepository.VoipCallApplyApi> serviceProvider;

  @Override
  public void injectMembers(Object instance) {
    // Casting the Object argument throws ClassCastException unless it is a VoipCallApplyTask.
    injectFields((VoipCallApplyTask) instance);
  }

  public VoipCallApplyTaskMembersInjector(
      MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.VoipCallApplyApi> serviceProvider) {
    assert superInjector != null;
    this.superInjector = superInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  public void injectFields(VoipCallApplyTask instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass injection must run before the subclass field; the provider is asked once per
    // task.
    superInjector.injectMembers(instance);
    instance.service = serviceProvider.get();
  }

  public static MembersInjector<VoipCallApplyTask> create(
      MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.VoipCallApplyApi> serviceProvider) {
    return new VoipCallApplyTaskMembersInjector(superInjector, serviceProvider);
  }
}
