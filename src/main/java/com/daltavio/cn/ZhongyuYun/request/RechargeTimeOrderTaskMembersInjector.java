/*
 * Fills the injected RechargeTimeOrderApi field of a RechargeTimeOrderTask, after running the
 * RequestTask injector for inherited members. The static create factory is what instantiates it,
 * and injectFields does the work for both entry points.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RechargeTimeOrderTaskMembersInjector implements MembersInjector {
  private final MembersInjector<RequestTask> superInjector;
  private final Provider<DataRepository.RechargeTimeOrderApi> serviceProvider;

  @Override
  public void injectMembers(Object instance) {
    // Casts its Object argument, so passing another type throws ClassCastException.
    injectFields((RechargeTimeOrderTask) instance);
  }

  public RechargeTimeOrderTaskMembersInjector(
      MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.RechargeTimeOrderApi> serviceProvider) {
    // Checked only when assertions are enabled; a null provider otherwise fails on the first
    // injection.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  public void injectFields(RechargeTimeOrderTask instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);
    instance.service = serviceProvider.get();
  }

  public static MembersInjector<RechargeTimeOrderTask> create(
      MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.RechargeTimeOrderApi> serviceProvider) {
    return new RechargeTimeOrderTaskMembersInjector(superInjector, serviceProvider);
  }
}
