/*
 * Fills the injected SignInRecordApi field of a SignInRecordTask. Parent members are injected
 * first through the RequestTask injector, then service is set from the provider. The static create
 * factory is the way to obtain the injector.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignInRecordTaskMembersInjector implements MembersInjector {
  private final MembersInjector<RequestTask> superInjector;
  private final Provider<DataRepository.SignInRecordApi> serviceProvider;

  @Override
  public void injectMembers(Object instance) {
    // A non-SignInRecordTask argument fails this cast with ClassCastException.
    injectFields((SignInRecordTask) instance);
  }

  public SignInRecordTaskMembersInjector(
      MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.SignInRecordApi> serviceProvider) {
    // Runs only with assertions enabled; a null provider otherwise fails during injection.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  public void injectFields(SignInRecordTask instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);
    instance.service = serviceProvider.get();
  }

  public static MembersInjector<SignInRecordTask> create(
      MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.SignInRecordApi> serviceProvider) {
    return new SignInRecordTaskMembersInjector(superInjector, serviceProvider);
  }
}
