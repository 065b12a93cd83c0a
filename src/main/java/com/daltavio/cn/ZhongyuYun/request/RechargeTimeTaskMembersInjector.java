/*
 * Fills the injected RechargeTimeApi field of a RechargeTimeTask. injectFields refuses a null
 * task, runs the RequestTask injector for parent members, then assigns the provider's object to
 * service; the static create factory builds the injector.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RechargeTimeTaskMembersInjector implements MembersInjector {
  private final MembersInjector<RequestTask> superInjector;
  private final Provider<DataRepository.RechargeTimeApi> serviceProvider;

  @Override
  public void injectMembers(Object instance) {
    // Throws ClassCastException when given anything but a RechargeTimeTask.
    injectFields((RechargeTimeTask) instance);
  }

  public RechargeTimeTaskMembersInjector(
      MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.RechargeTimeApi> serviceProvider) {
    assert superInjector != null;
    this.superInjector = superInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  public void injectFields(RechargeTimeTask instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs before the subclass field so that inherited members are set first.
    superInjector.injectMembers(instance);
    instance.service = serviceProvider.get();
  }

  public static MembersInjector<RechargeTimeTask> create(
      MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.RechargeTimeApi> serviceProvider) {
    return new RechargeTimeTaskMembersInjector(superInjector, serviceProvider);
  }
}
