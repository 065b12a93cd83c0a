/*
 * Fills the injected SmsRequestAndPictureVerifyApi field of an SmsRequestAndPictureVerifyTask.
 * injectFields rejects a null task, lets the RequestTask injector set the parent members, then
 * assigns the provider's object to service. The static create factory builds the injector.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SmsRequestAndPictureVerifyTaskMembersInjector implements MembersInjector {
  private final MembersInjector<RequestTask> superInjector;
  private final Provider<DataRepository.SmsRequestAndPictureVerifyApi> serviceProvider;

  @Override
  public void injectMembers(Object instance) {
    // The cast throws ClassCastException for any object that is not an
    // SmsRequestAndPictureVerifyTask.
    injectFields((SmsRequestAndPictureVerifyTask) instance);
  }

  public SmsRequestAndPictureVerifyTaskMembersInjector(
      MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.SmsRequestAndPictureVerifyApi> serviceProvider) {
    // Enforced only when assertions are enabled; otherwise a null provider fails at injection with
    // a NullPointerException.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  public void injectFields(SmsRequestAndPictureVerifyTask instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);
    instance.service = serviceProvider.get();
  }

  public static MembersInjector<SmsRequestAndPictureVerifyTask> create(
      MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.SmsRequestAndPictureVerifyApi> serviceProvider) {
    return new SmsRequestAndPictureVerifyTaskMembersInjector(superInjector, serviceProvider);
  }
}
