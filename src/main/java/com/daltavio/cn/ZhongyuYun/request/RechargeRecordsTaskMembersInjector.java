/*
 * Fills the injected RechargeRecordsApi field of a RechargeRecordsTask. Parent members come first
 * through the RequestTask injector, then the service field is set from its provider. The static
 * create factory is the usual way to obtain the injector.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RechargeRecordsTaskMembersInjector implements MembersInjector {
  private final MembersInjector<RequestTask> superInjector;
  private final Provider<DataRepository.RechargeRecordsApi> serviceProvider;

  @Override
  public void injectMembers(Object instance) {
    // Only a RechargeRecordsTask is accepted; any other object fails the cast with
    // ClassCastException.
    injectFields((RechargeRecordsTask) instance);
  }

  public RechargeRecordsTaskMembersInjector(
      MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.RechargeRecordsApi> serviceProvider) {
    assert superInjector != null;
    this.superInjector = superInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  public void injectFields(RechargeRecordsTask instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs the superclass injection before the subclass field so that inherited dependencies are
    // already set; the provider is queried again on each call.
    superInjector.injectMembers(instance);
    instance.service = serviceProvider.get();
  }

  public static MembersInjector<RechargeRecordsTask> create(
      MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.RechargeRecordsApi> serviceProvider) {
    return new RechargeRecordsTaskMembersInjector(superInjector, serviceProvider);
  }
}
