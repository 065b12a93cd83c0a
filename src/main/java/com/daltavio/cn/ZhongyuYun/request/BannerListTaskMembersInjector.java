/*
 * Sets up a BannerListTask after construction: the constructor stores the RequestTask injector and
 * a BannerApi provider, and injectMembers runs the parent injector, then assigns one provided
 * service. create is a static factory equivalent to the constructor.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected field of a BannerListTask; RequestTask's own fields are left to superInjector.
 */
public final class BannerListTaskMembersInjector implements MembersInjector<BannerListTask> {
  private final MembersInjector<RequestTask> superInjector;
  private final Provider<DataRepository.BannerApi> serviceProvider;

  public BannerListTaskMembersInjector(MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.BannerApi> serviceProvider) {
    // assert checks only when assertions are enabled; otherwise a null argument is stored and
    // fails only when injectMembers uses it.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public void injectMembers(BannerListTask instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);
    instance.service = serviceProvider.get();
  }

  public static MembersInjector<BannerListTask> create(MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.BannerApi> serviceProvider) {
    return new BannerListTaskMembersInjector(superInjector, serviceProvider);
  }
}
