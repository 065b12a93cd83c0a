/*
 * Fills the FlowValueApi field of a FlowValueTask after the RequestTask injector has handled its
 * inherited fields. The constructor and the static create take the same two arguments and produce
 * the same result; neither argument is wrapped.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected field of a FlowValueTask; RequestTask's own fields are left to superInjector.
 */
public final class FlowValueTaskMembersInjector implements MembersInjector<FlowValueTask> {
  private final MembersInjector<RequestTask> superInjector;
  private final Provider<DataRepository.FlowValueApi> serviceProvider;

  public FlowValueTaskMembersInjector(MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.FlowValueApi> serviceProvider) {
    assert superInjector != null;
    this.superInjector = superInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public void injectMembers(FlowValueTask instance) {
    // A null task throws NullPointerException with a fixed message instead of failing inside
    // either step.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);
    // Overwrites any value already in the field.
    instance.service = serviceProvider.get();
  }

  public static MembersInjector<FlowValueTask> create(MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.FlowValueApi> serviceProvider) {
    return new FlowValueTaskMembersInjector(superInjector, serviceProvider);
  }
}
