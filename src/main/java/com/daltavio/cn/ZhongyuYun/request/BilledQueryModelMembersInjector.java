/*
 * Injects a BilledQueryModel: injectMembers refuses null, lets the RequestTask injector fill the
 * inherited fields, then asks the provider for a QueryBilledApi and stores it. It keeps only final
 * references, so one instance can serve any number of models.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected field of a BilledQueryModel; RequestTask's own fields are left to superInjector.
 */
public final class BilledQueryModelMembersInjector implements MembersInjector<BilledQueryModel> {
  private final MembersInjector<RequestTask> superInjector;
  private final Provider<DataRepository.QueryBilledApi> serviceProvider;

  public BilledQueryModelMembersInjector(MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.QueryBilledApi> serviceProvider) {
    assert superInjector != null;
    this.superInjector = superInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public void injectMembers(BilledQueryModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent first, so the inherited fields are ready before the subclass field is set.
    superInjector.injectMembers(instance);
    // get is called once per injection; whether models share a service depends on the provider.
    instance.service = serviceProvider.get();
  }

  public static MembersInjector<BilledQueryModel> create(MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.QueryBilledApi> serviceProvider) {
    return new BilledQueryModelMembersInjector(superInjector, serviceProvider);
  }
}
