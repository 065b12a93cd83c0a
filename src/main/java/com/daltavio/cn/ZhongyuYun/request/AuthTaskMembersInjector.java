/*
 * Fills the four @Inject API fields of an AuthTask from providers, after first letting the
 * RequestTask injector set the inherited members. The static create factory builds the injector,
 * and injectMembers or injectFields applies it to a task. The providers are held for the
 * injector's lifetime and queried again on every injection.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthTaskMembersInjector implements MembersInjector {
  /**
   * Injects the members declared on RequestTask; it is called before the subclass fields are set,
   * so parent state is ready first.
   */
  private final MembersInjector<RequestTask> superInjector;
  private final Provider<DataRepository.LoginApi> loginServiceProvider;
  private final Provider<DataRepository.FindPasswordApi> findPwServiceProvider;
  private final Provider<DataRepository.SmsApi> smsServiceProvider;
  private final Provider<DataRepository.RegisterApi> registerServiceProvider;

  @Override
  public void injectMembers(Object instance) {
    // The unchecked cast throws ClassCastException for any object that is not an AuthTask.
    injectFields((AuthTask) instance);
  }

  public AuthTaskMembersInjector(
      MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.LoginApi> loginServiceProvider,
      Provider<DataRepository.FindPasswordApi> findPwServiceProvider,
      Provider<DataRepository.SmsApi> smsServiceProvider,
      Provider<DataRepository.RegisterApi> registerServiceProvider) {
    // These null checks run only when assertions are enabled; otherwise a null provider is stored
    // and fails with a NullPointerException at injection time.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert loginServiceProvider != null;
    this.loginServiceProvider = loginServiceProvider;
    assert findPwServiceProvider != null;
    this.findPwServiceProvider = findPwServiceProvider;
    assert smsServiceProvider != null;
    this.smsServiceProvider = smsServiceProvider;
    assert registerServiceProvider != null;
    this.registerServiceProvider = registerServiceProvider;
  }

  public void injectFields(AuthTask instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);
    // Each provider is asked once per injection, so whether separate tasks share one API object
    // depends on how that provider is bound.
    instance.loginService = loginServiceProvider.get();
    instance.findPwService = findPwServiceProvider.get();
    instance.smsService = smsServiceProvider.get();
    instance.registerService = registerServiceProvider.get();
  }

  public static MembersInjector<AuthTask> create(
      MembersInjector<RequestTask> superInjector,
      Provider<DataRepository.LoginApi> loginServiceProvider,
      Provider<DataRepository.FindPasswordApi> findPwServiceProvider,
      Provider<DataRepository.SmsApi> smsServiceProvider,
      Provider<DataRepository.RegisterApi> registerServiceProvider) {
    return new AuthTaskMembersInjector(superInjector, loginServiceProvider, findPwServiceProvider, smsServiceProvider, registerServiceProvider);
  }
}
