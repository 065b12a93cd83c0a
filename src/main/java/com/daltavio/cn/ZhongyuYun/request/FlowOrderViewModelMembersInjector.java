/*
 * Completes a FlowOrderViewModel's injection: the inherited RequestTask fields go to
 * superInjector, then the FlowOrderApi from serviceProvider is written into service. The injector
 * itself caches nothing; each injectMembers call asks the provider again.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected field of a FlowOrderViewModel; RequestTask's own fields are left to superInjector.
 */
public final class FlowOrderViewModelMembersInjector implements MembersInjector<FlowOrderViewModel> {
  private final MembersInjector<RequestTask> superInjector;
  private final Provider<DataRepository.FlowOrderApi> serviceProvider;

  public FlowOrderViewModelMembersInjector(MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.FlowOrderApi> serviceProvider) {
    // Skipped entirely when assertions are disabled.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public void injectMembers(FlowOrderViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled before the subclass field.
    superInjector.injectMembers(instance);
    instance.service = serviceProvider.get();
  }

  public static MembersInjector<FlowOrderViewModel> create(MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.FlowOrderApi> serviceProvider) {
    return new FlowOrderViewModelMembersInjector(superInjector, serviceProvider);
  }
}
