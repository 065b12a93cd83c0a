/*
 * Supplies a FlowHistoryApi to each FlowHistoryTask it is given, after first running the
 * RequestTask injector on the same task. The assignment to instance.service works only because
 * that field is package-visible and this class shares its package.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected field of a FlowHistoryTask; RequestTask's own fields are left to superInjector.
 */
public final class FlowHistoryTaskMembersInjector implements MembersInjector<FlowHistoryTask> {
  private final MembersInjector<RequestTask> superInjector;
  private final Provider<DataRepository.FlowHistoryApi> serviceProvider;

  public FlowHistoryTaskMembersInjector(MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.FlowHistoryApi> serviceProvider) {
    // Active only with assertions enabled.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public void injectMembers(FlowHistoryTask instance) {
    // Null is refused before either injector step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);
    // One provider call per task.
    instance.service = serviceProvider.get();
  }

  public static MembersInjector<FlowHistoryTask> create(MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.FlowHistoryApi> serviceProvider) {
    return new FlowHistoryTaskMembersInjector(superInjector, serviceProvider);
  }
}
