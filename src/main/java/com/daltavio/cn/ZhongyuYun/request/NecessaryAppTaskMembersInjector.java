/*
 * Injects both fields of a NecessaryAppTask, its NecessaryAppApi and its MarkerApi, from two
 * separate providers, after running the RequestTask injector on the same task. Each field has its
 * own provider and its own constructor argument, so another injected field would need a third of
 * each here and in create. Null tasks are rejected up front.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of a NecessaryAppTask; RequestTask's own fields are left to superInjector.
 */
public final class NecessaryAppTaskMembersInjector implements MembersInjector<NecessaryAppTask> {
  private final MembersInjector<RequestTask> superInjector;
  private final Provider<DataRepository.NecessaryAppApi> serviceProvider;
  private final Provider<DataRepository.MarkerApi> markerProvider;

  public NecessaryAppTaskMembersInjector(MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.NecessaryAppApi> serviceProvider,
      Provider<DataRepository.MarkerApi> markerProvider) {
    // All three checks apply only with assertions enabled.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert markerProvider != null;
    this.markerProvider = markerProvider;
  }

  @Override
  public void injectMembers(NecessaryAppTask instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);
    // The providers are called in this order, one get each.
    instance.service = serviceProvider.get();
    instance.marker = markerProvider.get();
  }

  public static MembersInjector<NecessaryAppTask> create(MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.NecessaryAppApi> serviceProvider,
      Provider<DataRepository.MarkerApi> markerProvider) {
    return new NecessaryAppTaskMembersInjector(superInjector, serviceProvider, markerProvider);
  }
}
