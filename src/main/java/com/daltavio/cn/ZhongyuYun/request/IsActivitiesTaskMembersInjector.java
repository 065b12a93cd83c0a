/*
 * Hooks an IsActivitiesApi into an IsActivitiesTask: injectMembers guards against null, delegates
 * inherited members to the RequestTask injector, then reads serviceProvider once and assigns the
 * result. Both constructor arguments are only asserted non-null, which has an effect only with
 * assertions on.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected field of a IsActivitiesTask; RequestTask's own fields are left to superInjector.
 */
public final class IsActivitiesTaskMembersInjector implements MembersInjector<IsActivitiesTask> {
  private final MembersInjector<RequestTask> superInjector;
  private final Provider<DataRepository.IsActivitiesApi> serviceProvider;

  public IsActivitiesTaskMembersInjector(MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.IsActivitiesApi> serviceProvider) {
    assert superInjector != null;
    this.superInjector = superInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public void injectMembers(IsActivitiesTask instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);
    // Called again on the same task, it replaces service with whatever the provider returns then.
    instance.service = serviceProvider.get();
  }

  public static MembersInjector<IsActivitiesTask> create(MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.IsActivitiesApi> serviceProvider) {
    // Same as calling the constructor.
    return new IsActivitiesTaskMembersInjector(superInjector, serviceProvider);
  }
}
