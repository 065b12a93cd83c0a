/*
 * Fills the injected SignInApi field of a SignInTask, after the RequestTask injector has set the
 * inherited members. injectFields does the work for both entry points, and the static create
 * factory builds the injector.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignInTaskMembersInjector implements MembersInjector {
  private final MembersInjector<RequestTask> superInjector;
  private final Provider<DataRepository.SignInApi> serviceProvider;

  @Override
  public void injectMembers(Object instance) {
    // Accepts only a SignInTask; any other type throws ClassCastException here.
    injectFields((SignInTask) instance);
  }

  public SignInTaskMembersInjector(
      MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.SignInApi> serviceProvider) {
    assert superInjector != null;
    this.superInjector = superInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  public void injectFields(SignInTask instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs the parent injection first; the provider is then queried once for this task.
    superInjector.injectMembers(instance);
    instance.service = serviceProvider.get();
  }

  public static MembersInjector<SignInTask> create(
      MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.SignInApi> serviceProvider) {
    return new SignInTaskMembersInjector(superInjector, serviceProvider);
  }
}
