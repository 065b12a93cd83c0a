/*
 * Fills a QueryPersionBillTask's injected members. injectMembers rejects null, has superInjector
 * fill the RequestTask part, then sets service from serviceProvider. create is the factory that
 * builds one from both.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected field of a QueryPersionBillTask; RequestTask's own fields are left to superInjector.
 */
public final class QueryPersionBillTaskMembersInjector implements MembersInjector<QueryPersionBillTask> {
  private final MembersInjector<RequestTask> superInjector;
  private final Provider<DataRepository.QueryPersionBillApi> serviceProvider;

  public QueryPersionBillTaskMembersInjector(MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.QueryPersionBillApi> serviceProvider) {
    // These asserts check only when assertions are enabled; without them a null argument is stored
    // as is.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public void injectMembers(QueryPersionBillTask instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);
    // The provider is asked again on every injection; whether it hands back the same API object
    // each time depends on that provider.
    instance.service = serviceProvider.get();
  }

  public static MembersInjector<QueryPersionBillTask> create(MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.QueryPersionBillApi> serviceProvider) {
    return new QueryPersionBillTaskMembersInjector(superInjector, serviceProvider);
  }
}
