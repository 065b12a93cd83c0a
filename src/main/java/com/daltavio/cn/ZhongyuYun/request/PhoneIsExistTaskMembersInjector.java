/*
 * Sets the PhoneIsExistApi of a PhoneIsExistTask once the RequestTask injector has run on it. It
 * keeps just the two final collaborators passed at construction, so the same instance can be used
 * for many tasks.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected field of a PhoneIsExistTask; RequestTask's own fields are left to superInjector.
 */
public final class PhoneIsExistTaskMembersInjector implements MembersInjector<PhoneIsExistTask> {
  private final MembersInjector<RequestTask> superInjector;
  private final Provider<DataRepository.PhoneIsExistApi> serviceProvider;

  public PhoneIsExistTaskMembersInjector(MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.PhoneIsExistApi> serviceProvider) {
    // Only checked when assertions are enabled.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public void injectMembers(PhoneIsExistTask instance) {
    // Checked before delegating, so a null task never reaches superInjector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);
    instance.service = serviceProvider.get();
  }

  /**
   * Static factory with the constructor's arguments.
   */
  public static MembersInjector<PhoneIsExistTask> create(MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.PhoneIsExistApi> serviceProvider) {
    return new PhoneIsExistTaskMembersInjector(superInjector, serviceProvider);
  }
}
