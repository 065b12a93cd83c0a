/*
 * Injects a RechargeTask. injectMembers rejects null, has superInjector fill the RequestTask part,
 * then sets service from serviceProvider. create builds one from the two.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected field of a RechargeTask; RequestTask's own fields are left to superInjector.
 */
public final class RechargeTaskMembersInjector implements MembersInjector<RechargeTask> {
  private final MembersInjector<RequestTask> superInjector;
  private final Provider<DataRepository.RechargeApi> serviceProvider;

  public RechargeTaskMembersInjector(MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.RechargeApi> serviceProvider) {
    // These asserts run only with assertions enabled; otherwise a null provider shows up later, as
    // a NullPointerException from serviceProvider.get() in injectMembers.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public void injectMembers(RechargeTask instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);
    instance.service = serviceProvider.get();
  }

  public static MembersInjector<RechargeTask> create(MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.RechargeApi> serviceProvider) {
    return new RechargeTaskMembersInjector(superInjector, serviceProvider);
  }
}
