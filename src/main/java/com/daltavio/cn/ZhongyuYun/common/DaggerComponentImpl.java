/*
 * Implements AppComponent in two stages: it builds a graph of providers and members injectors from
 * a RepositoryModule, then forwards each inject call to the injector for that target type.
 * Construction goes through Builder.build, which supplies a default module, and then the private
 * constructor runs initialize. initialize creates a ContentResolver provider, then a cached
 * DataRepository provider on top of it, then one Api provider per API type on top of that, and
 * finally the injectors that consume those Api providers. Fields are assigned only during
 * initialize, and initialize itself never calls get on any provider.
 */
package com.daltavio.cn.ZhongyuYun.common;

import android.content.ContentResolver;

import com.daltavio.cn.ZhongyuYun.adapter.ActivitiesListFactory;
import com.daltavio.cn.ZhongyuYun.adapter.ActivitiesPaySubmitApiProviderFactory;
import com.daltavio.cn.ZhongyuYun.adapter.ActivitiesSubmitApiProviderFactory;
import com.daltavio.cn.ZhongyuYun.adapter.BalanceApiProviderFactory;
import com.daltavio.cn.ZhongyuYun.adapter.BannerApiProviderFactory;
import com.daltavio.cn.ZhongyuYun.adapter.CallLogListApiProviderFactory;
import com.daltavio.cn.ZhongyuYun.adapter.ContactListApiProviderFactory;
import com.daltavio.cn.ZhongyuYun.adapter.ContentResolverProviderFactory;
import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;
import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.ActivitiesListWithStateApi;
import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.ActivitiesPaySubmitApi;
import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.ActivitiesSubmitApi;
import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.BalanceApi;
import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.BannerApi;
import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.CallLogListApi;
import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.ContactListApi;
import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.FeedBackApi;
import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.FindPasswordApi;
import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.FlowHistoryApi;
import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.FlowOrderApi;
import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.FlowValueApi;
import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.IsActivitiesApi;
import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.LoginApi;
import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.MarkerApi;
import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.ModifyPasswordApi;
import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.ModifyUserInfoApi;
import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.NecessaryAppApi;
import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.NewUpdateVersionApi;
import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.PhoneIsExistApi;
import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.QueryBilledApi;
import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.QueryPersionBillApi;
import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.RechargeApi;
import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.RechargeRecordsApi;
import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.RechargeTimeApi;
import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.RechargeTimeOrderApi;
import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.RegisterApi;
import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.SignInApi;
import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.SignInRecordApi;
import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.SmsApi;
import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.SmsRequestAndPictureVerifyApi;
import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.VoipCallApplyApi;
import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.VosApi;
import com.daltavio.cn.ZhongyuYun.adapter.FeedBackApiProviderFactory;
import com.daltavio.cn.ZhongyuYun.adapter.FindPasswordApiProviderFactory;
import com.daltavio.cn.ZhongyuYun.adapter.FlowHistoryApiProviderFactory;
import com.daltavio.cn.ZhongyuYun.adapter.FlowOrderApiProviderFactory;
import com.daltavio.cn.ZhongyuYun.adapter.FlowValueApiProviderFactory;
import com.daltavio.cn.ZhongyuYun.adapter.IsActivitiesFactory;
import com.daltavio.cn.ZhongyuYun.adapter.LoginApiProviderFactory;
import com.daltavio.cn.ZhongyuYun.adapter.MarkerApiProviderFactory;
import com.daltavio.cn.ZhongyuYun.adapter.ModifyPasswordApiProviderFactory;
import com.daltavio.cn.ZhongyuYun.adapter.ModifyUserInfoApiProviderFactory;
import com.daltavio.cn.ZhongyuYun.adapter.NecessaryAppApiProviderFactory;
import com.daltavio.cn.ZhongyuYun.adapter.NewUpdateVersionApiProviderFactory;
import com.daltavio.cn.ZhongyuYun.adapter.PhoneIsExistApiProviderFactory;
import com.daltavio.cn.ZhongyuYun.adapter.QueryBilledApiProviderFactory;
import com.daltavio.cn.ZhongyuYun.adapter.QueryPersionBillApiProviderFactory;
import com.daltavio.cn.ZhongyuYun.adapter.RechargeApiProviderFactory;
import com.daltavio.cn.ZhongyuYun.adapter.RechargeRecordsApiProviderFactory;
import com.daltavio.cn.ZhongyuYun.adapter.RechargeTimeApiProviderFactory;
import com.daltavio.cn.ZhongyuYun.adapter.RechargeTimeOrderApiProviderFactory;
import com.daltavio.cn.ZhongyuYun.adapter.RegisterApiFactory;
import com.daltavio.cn.ZhongyuYun.adapter.RepositoryModule;
import com.daltavio.cn.ZhongyuYun.adapter.RepositoryProviderFactory;
import com.daltavio.cn.ZhongyuYun.adapter.SignInApiFactory;
import com.daltavio.cn.ZhongyuYun.adapter.SignInRecordApiProviderFactory;
import com.daltavio.cn.ZhongyuYun.adapter.SmsApiProviderFactory;
import com.daltavio.cn.ZhongyuYun.adapter.SmsRequestAndPictureVerifyApiProviderFactory;
import com.daltavio.cn.ZhongyuYun.adapter.VoipCallApplyApiFactory;
import com.daltavio.cn.ZhongyuYun.adapter.VosApiProviderFactory;
import com.daltavio.cn.ZhongyuYun.request.ActivitiesPaySubmitTask;
import com.daltavio.cn.ZhongyuYun.request.ActivitiesPaySubmitTaskInjector;
import com.daltavio.cn.ZhongyuYun.request.ActivitiesSubmitTask;
import com.daltavio.cn.ZhongyuYun.request.ActivitiesSubmitTaskInjector;
import com.daltavio.cn.ZhongyuYun.request.AuthTask;
import com.daltavio.cn.ZhongyuYun.request.AuthTaskMembersInjector;
import com.daltavio.cn.ZhongyuYun.request.BalanceTask;
import com.daltavio.cn.ZhongyuYun.request.BalanceTaskInjector;
import com.daltavio.cn.ZhongyuYun.request.BannerListTask;
import com.daltavio.cn.ZhongyuYun.request.BannerListTaskMembersInjector;
import com.daltavio.cn.ZhongyuYun.request.BannerRetryTask;
import com.daltavio.cn.ZhongyuYun.request.BannerRetryTaskInjector;
import com.daltavio.cn.ZhongyuYun.request.BannerTask;
import com.daltavio.cn.ZhongyuYun.request.BannerTaskInjector;
import com.daltavio.cn.ZhongyuYun.request.BilledQueryModel;
import com.daltavio.cn.ZhongyuYun.request.BilledQueryModelMembersInjector;
import com.daltavio.cn.ZhongyuYun.request.CallLogTask;
import com.daltavio.cn.ZhongyuYun.request.CallLogTaskInjector;
import com.daltavio.cn.ZhongyuYun.request.ContactTask;
import com.daltavio.cn.ZhongyuYun.request.ContactTaskInjector;
import com.daltavio.cn.ZhongyuYun.request.FeedBackTask;
import com.daltavio.cn.ZhongyuYun.request.FeedBackTaskInjector;
import com.daltavio.cn.ZhongyuYun.request.FlowHistoryTask;
import com.daltavio.cn.ZhongyuYun.request.FlowHistoryTaskMembersInjector;
import com.daltavio.cn.ZhongyuYun.request.FlowOrderViewModel;
import com.daltavio.cn.ZhongyuYun.request.FlowOrderViewModelMembersInjector;
import com.daltavio.cn.ZhongyuYun.request.FlowValueTask;
import com.daltavio.cn.ZhongyuYun.request.FlowValueTaskMembersInjector;
import com.daltavio.cn.ZhongyuYun.request.IsActivitiesTask;
import com.daltavio.cn.ZhongyuYun.request.IsActivitiesTaskMembersInjector;
import com.daltavio.cn.ZhongyuYun.request.ModifyPasswordTask;
import com.daltavio.cn.ZhongyuYun.request.ModifyPasswordTaskMembersInjector;
import com.daltavio.cn.ZhongyuYun.request.ModifyUserInfoTask;
import com.daltavio.cn.ZhongyuYun.request.ModifyUserInfoTaskMembersInjector;
import com.daltavio.cn.ZhongyuYun.request.NecessaryAppTask;
import com.daltavio.cn.ZhongyuYun.request.NecessaryAppTaskMembersInjector;
import com.daltavio.cn.ZhongyuYun.request.NewUpdateVersionTask;
import com.daltavio.cn.ZhongyuYun.request.NewUpdateVersionTaskInjector;
import com.daltavio.cn.ZhongyuYun.request.PayTask;
import com.daltavio.cn.ZhongyuYun.request.PayTaskInjector;
import com.daltavio.cn.ZhongyuYun.request.PhoneIsExistTask;
import com.daltavio.cn.ZhongyuYun.request.PhoneIsExistTaskMembersInjector;
import com.daltavio.cn.ZhongyuYun.request.QueryPersionBillTask;
import com.daltavio.cn.ZhongyuYun.request.QueryPersionBillTaskMembersInjector;
import com.daltavio.cn.ZhongyuYun.request.RechargeRecordsTask;
import com.daltavio.cn.ZhongyuYun.request.RechargeRecordsTaskMembersInjector;
import com.daltavio.cn.ZhongyuYun.request.RechargeTask;
import com.daltavio.cn.ZhongyuYun.request.RechargeTaskMembersInjector;
import com.daltavio.cn.ZhongyuYun.request.RechargeTimeOrderTask;
import com.daltavio.cn.ZhongyuYun.request.RechargeTimeOrderTaskMembersInjector;
import com.daltavio.cn.ZhongyuYun.request.RechargeTimeTask;
import com.daltavio.cn.ZhongyuYun.request.RechargeTimeTaskMembersInjector;
import com.daltavio.cn.ZhongyuYun.request.SignInRecordTask;
import com.daltavio.cn.ZhongyuYun.request.SignInRecordTaskMembersInjector;
import com.daltavio.cn.ZhongyuYun.request.SignInTask;
import com.daltavio.cn.ZhongyuYun.request.SignInTaskMembersInjector;
import com.daltavio.cn.ZhongyuYun.request.SmsRequestAndPictureVerifyTask;
import com.daltavio.cn.ZhongyuYun.request.SmsRequestAndPictureVerifyTaskMembersInjector;
import com.daltavio.cn.ZhongyuYun.request.VoipCallApplyTask;
import com.daltavio.cn.ZhongyuYun.request.VoipCallApplyTaskMembersInjector;
import com.daltavio.cn.ZhongyuYun.request.VosTask;
import com.daltavio.cn.ZhongyuYun.request.VosTaskInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerComponentImpl implements AppComponent {
  /**
   * Supplies the ContentResolver handed to the repository factory. It is held only so initialize
   * can pass it on, and no inject method reads it.
   */
  private Provider<ContentResolver> contentResolverProvider;

  /**
   * Wrapped in DoubleCheck, so the first get() builds the DataRepository and every later get() on
   * this component returns that same instance. Every Api provider factory receives this provider
   * rather than a built repository.
   */
  private Provider<DataRepository> helperProvider;

  /**
   * Each Api provider field is paired with the injector field declared after it, with the
   * exceptions noted below. These Api providers are not wrapped in DoubleCheck here, so any reuse
   * of Api objects across get() calls depends on their own factories.
   */
  private Provider<ContactListApi> contactListApiProvider;

  /**
   * Injectors are kept as fields so each inject call reuses the one built in initialize, instead
   * of rebuilding the provider chain on every call.
   */
  private MembersInjector<ContactTask> contactTaskMembersInjector;

  private Provider<CallLogListApi> callLogListApiProvider;

  private MembersInjector<CallLogTask> callLogTaskMembersInjector;

  /**
   * loginApiProvider, findPasswordApiProvider, smsApiProvider and registerApiProvider all feed the
   * single AuthTask injector and no other.
   */
  private Provider<LoginApi> loginApiProvider;

  private Provider<FindPasswordApi> findPasswordApiProvider;

  private Provider<SmsApi> smsApiProvider;

  private Provider<RegisterApi> registerApiProvider;

  private MembersInjector<AuthTask> authTaskMembersInjector;

  private Provider<VosApi> vosApiProvider;

  private MembersInjector<VosTask> vosTaskMembersInjector;

  private Provider<ModifyUserInfoApi> modifyUserInfoApiProvider;

  private MembersInjector<ModifyUserInfoTask> modifyUserInfoTaskMembersInjector;

  private Provider<QueryBilledApi> queryBilledApiProvider;

  private MembersInjector<BilledQueryModel> billedQueryModelMembersInjector;

  private Provider<ModifyPasswordApi> modifyPasswordApiProvider;

  private MembersInjector<ModifyPasswordTask> modifyPasswordTaskMembersInjector;

  private Provider<RechargeApi> rechargeApiProvider;

  private MembersInjector<RechargeTask> rechargeTaskMembersInjector;

  private Provider<BalanceApi> balanceApiProvider;

  private MembersInjector<BalanceTask> balanceTaskMembersInjector;

  private Provider<VoipCallApplyApi> voipCallApplyApiProvider;

  private MembersInjector<VoipCallApplyTask> voipCallApplyTaskMembersInjector;

  private Provider<NewUpdateVersionApi> newUpdateVersionApiProvider;

  private MembersInjector<NewUpdateVersionTask> newUpdateVersionTaskMembersInjector;

  private Provider<RechargeTimeApi> rechargeTimeApiProvider;

  private MembersInjector<RechargeTimeTask> rechargeTimeTaskMembersInjector;

  private Provider<RechargeTimeOrderApi> rechargeTimeOrderApiProvider;

  private MembersInjector<RechargeTimeOrderTask> rechargeTimeOrderTaskMembersInjector;

  private Provider<RechargeRecordsApi> rechargeRecordsApiProvider;

  private MembersInjector<RechargeRecordsTask> rechargeRecordsTaskMembersInjector;

  private Provider<FlowValueApi> flowValueApiProvider;

  private MembersInjector<FlowValueTask> flowValueTaskMembersInjector;

  private Provider<NecessaryAppApi> necessaryAppApiProvider;

  /**
   * Has no injector of its own. It exists only as the second dependency of the NecessaryAppTask
   * injector.
   */
  private Provider<MarkerApi> markerApiProvider;

  private MembersInjector<NecessaryAppTask> necessaryAppTaskMembersInjector;

  private Provider<FlowHistoryApi> flowHistoryApiProvider;

  private MembersInjector<FlowHistoryTask> flowHistoryTaskMembersInjector;

  private Provider<FlowOrderApi> flowOrderApiProvider;

  private MembersInjector<FlowOrderViewModel> flowOrderViewModelMembersInjector;

  private Provider<SignInRecordApi> signInRecordApiProvider;

  private MembersInjector<SignInRecordTask> signInRecordTaskMembersInjector;

  private Provider<SignInApi> signInApiProvider;

  private MembersInjector<SignInTask> signInTaskMembersInjector;

  private Provider<FeedBackApi> feedBackApiProvider;

  private MembersInjector<FeedBackTask> feedBackTaskMembersInjector;

  private Provider<PhoneIsExistApi> phoneIsExistApiProvider;

  private MembersInjector<PhoneIsExistTask> phoneIsExistTaskMembersInjector;

  /**
   * Shared by three injectors: BannerTask, BannerRetryTask and BannerListTask all receive this
   * same provider. A change to how BannerApi is provided affects all three.
   */
  private Provider<BannerApi> bannerApiProvider;

  private MembersInjector<BannerTask> bannerTaskMembersInjector;

  /**
   * Has no Api provider of its own and is built from bannerApiProvider.
   */
  private MembersInjector<BannerRetryTask> bannerRetryTaskMembersInjector;

  private Provider<IsActivitiesApi> isActivitiesApiProvider;

  private MembersInjector<IsActivitiesTask> isActivitiesTaskMembersInjector;

  private Provider<ActivitiesSubmitApi> activitiesSubmitApiProvider;

  private MembersInjector<ActivitiesSubmitTask> activitiesSubmitTaskMembersInjector;

  private Provider<SmsRequestAndPictureVerifyApi> smsRequestAndPictureVerifyApiProvider;

  private MembersInjector<SmsRequestAndPictureVerifyTask> smsRequestAndPictureVerifyTaskMembersInjector;

  private Provider<QueryPersionBillApi> queryPersionBillApiProvider;

  private MembersInjector<QueryPersionBillTask> queryPersionBillTaskMembersInjector;

  private Provider<ActivitiesPaySubmitApi> activitiesPaySubmitApiProvider;

  private MembersInjector<ActivitiesPaySubmitTask> activitiesPaySubmitTaskMembersInjector;

  /**
   * Also built from bannerApiProvider rather than from a list-specific provider.
   */
  private MembersInjector<BannerListTask> bannerListTaskMembersInjector;

  /**
   * Consumed only by payTaskMembersInjector; it is PayTask's single dependency.
   */
  private Provider<ActivitiesListWithStateApi> activitiesListWithStateApiProvider;

  private MembersInjector<PayTask> payTaskMembersInjector;

  /**
   * Private, so instances come only from Builder.build. All wiring happens here, so a constructed
   * component is ready for inject calls at once.
   */
  private DaggerComponentImpl(Builder builder) {
    // Java assertions run only when enabled at runtime. Otherwise a null builder surfaces as a
    // NullPointerException in initialize when it reads builder.appModule.
    assert builder != null;
    initialize(builder);
  }

  /**
   * Returns a fresh Builder on each call. The caller then calls build() to get the component, as
   * AppComponent.Factory.create does.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters wherever a field is passed to a later create call. Java passes the field's
   * current value, and a field not yet assigned is still null. Moving an injector above its Api
   * provider would hand that injector null instead of a provider.
   */
  private void initialize(final Builder builder) {

    // This must come first because RepositoryProviderFactory takes this provider as an
    // argument.
    this.contentResolverProvider = ContentResolverProviderFactory.create(builder.appModule);

    // One shared repository instance backs every API provider below.
    this.helperProvider =
        DoubleCheck.provider(RepositoryProviderFactory.create(builder.appModule, contentResolverProvider));

    // First consumer of helperProvider. Because helperProvider is assigned just above, this
    // factory receives the cached repository provider and not null.
    this.contactListApiProvider = ContactListApiProviderFactory.create(builder.appModule, helperProvider);

    // Each injector is created after the Api provider it takes, and every injector gets
    // MembersInjectors.noOp() as its first argument.
    this.contactTaskMembersInjector = ContactTaskInjector.create(MembersInjectors.noOp(), contactListApiProvider);

    // Call log wiring follows the contact pattern with its own Api provider and injector. The two
    // share only the repository behind helperProvider.
    this.callLogListApiProvider = CallLogListApiProviderFactory.create(builder.appModule, helperProvider);

    this.callLogTaskMembersInjector = CallLogTaskInjector.create(MembersInjectors.noOp(), callLogListApiProvider);

    // All four providers that AuthTask needs are created before its injector. Moving any of them
    // below the injector's creation would pass null.
    this.loginApiProvider = LoginApiProviderFactory.create(builder.appModule, helperProvider);

    this.findPasswordApiProvider = FindPasswordApiProviderFactory.create(builder.appModule, helperProvider);

    this.smsApiProvider = SmsApiProviderFactory.create(builder.appModule, helperProvider);

    this.registerApiProvider = RegisterApiFactory.create(builder.appModule, helperProvider);

    // AuthTask is the only target whose injector takes four providers. They are passed in the
    // order login, find-password, sms, register.
    this.authTaskMembersInjector = AuthTaskMembersInjector.create(MembersInjectors.noOp(),
        loginApiProvider,
        findPasswordApiProvider,
        smsApiProvider,
        registerApiProvider);

    this.vosApiProvider = VosApiProviderFactory.create(builder.appModule, helperProvider);

    // Injector factories are named with either a TaskInjector or a TaskMembersInjector suffix.
    // Both kinds are called the same way here: a no-op injector first, then the providers.
    this.vosTaskMembersInjector = VosTaskInjector.create(MembersInjectors.noOp(), vosApiProvider);

    this.modifyUserInfoApiProvider = ModifyUserInfoApiProviderFactory.create(builder.appModule, helperProvider);

    this.modifyUserInfoTaskMembersInjector = ModifyUserInfoTaskMembersInjector.create(MembersInjectors.noOp(),
        modifyUserInfoApiProvider);

    this.queryBilledApiProvider = QueryBilledApiProviderFactory.create(builder.appModule, helperProvider);

    // BilledQueryModel is wired exactly like the tasks. Its one dependency is the QueryBilledApi
    // provider created just above.
    this.billedQueryModelMembersInjector = BilledQueryModelMembersInjector.create(MembersInjectors.noOp(), queryBilledApiProvider);

    this.modifyPasswordApiProvider = ModifyPasswordApiProviderFactory.create(builder.appModule, helperProvider);

    this.modifyPasswordTaskMembersInjector = ModifyPasswordTaskMembersInjector.create(MembersInjectors.noOp(), modifyPasswordApiProvider);

    this.rechargeApiProvider = RechargeApiProviderFactory.create(builder.appModule, helperProvider);

    this.rechargeTaskMembersInjector = RechargeTaskMembersInjector.create(MembersInjectors.noOp(), rechargeApiProvider);

    this.balanceApiProvider = BalanceApiProviderFactory.create(builder.appModule, helperProvider);

    this.balanceTaskMembersInjector = BalanceTaskInjector.create(MembersInjectors.noOp(), balanceApiProvider);

    // VoipCallApplyApiFactory, RegisterApiFactory, SignInApiFactory, IsActivitiesFactory and
    // ActivitiesListFactory lack the ProviderFactory suffix. They still take the same appModule
    // and helperProvider arguments as the rest.
    this.voipCallApplyApiProvider = VoipCallApplyApiFactory.create(builder.appModule, helperProvider);

    this.voipCallApplyTaskMembersInjector = VoipCallApplyTaskMembersInjector.create(MembersInjectors.noOp(),
        voipCallApplyApiProvider);

    this.newUpdateVersionApiProvider = NewUpdateVersionApiProviderFactory.create(builder.appModule, helperProvider);

    this.newUpdateVersionTaskMembersInjector = NewUpdateVersionTaskInjector.create(MembersInjectors.noOp(),
        newUpdateVersionApiProvider);

    this.rechargeTimeApiProvider = RechargeTimeApiProviderFactory.create(builder.appModule, helperProvider);

    this.rechargeTimeTaskMembersInjector = RechargeTimeTaskMembersInjector.create(MembersInjectors.noOp(),
        rechargeTimeApiProvider);

    this.rechargeTimeOrderApiProvider = RechargeTimeOrderApiProviderFactory.create(builder.appModule, helperProvider);

    this.rechargeTimeOrderTaskMembersInjector = RechargeTimeOrderTaskMembersInjector.create(MembersInjectors.noOp(),
        rechargeTimeOrderApiProvider);

    this.rechargeRecordsApiProvider = RechargeRecordsApiProviderFactory.create(builder.appModule, helperProvider);

    this.rechargeRecordsTaskMembersInjector = RechargeRecordsTaskMembersInjector.create(MembersInjectors.noOp(), rechargeRecordsApiProvider);

    this.flowValueApiProvider = FlowValueApiProviderFactory.create(builder.appModule, helperProvider);

    this.flowValueTaskMembersInjector = FlowValueTaskMembersInjector.create(MembersInjectors.noOp(), flowValueApiProvider);

    this.necessaryAppApiProvider = NecessaryAppApiProviderFactory.create(builder.appModule, helperProvider);

    // Built here only because the NecessaryAppTask injector created next needs it. No other
    // injector takes this provider.
    this.markerApiProvider = MarkerApiProviderFactory.create(builder.appModule, helperProvider);

    // One of only two injectors with more than one provider. The providers are passed
    // necessary-app first and marker second.
    this.necessaryAppTaskMembersInjector = NecessaryAppTaskMembersInjector.create(MembersInjectors.noOp(),
        necessaryAppApiProvider,
        markerApiProvider);

    this.flowHistoryApiProvider = FlowHistoryApiProviderFactory.create(builder.appModule, helperProvider);

    this.flowHistoryTaskMembersInjector = FlowHistoryTaskMembersInjector.create(MembersInjectors.noOp(), flowHistoryApiProvider);

    this.flowOrderApiProvider = FlowOrderApiProviderFactory.create(builder.appModule, helperProvider);

    // FlowOrderViewModel is injected like the tasks, from the FlowOrderApi provider created just
    // above.
    this.flowOrderViewModelMembersInjector = FlowOrderViewModelMembersInjector.create(MembersInjectors.noOp(), flowOrderApiProvider);

    this.signInRecordApiProvider = SignInRecordApiProviderFactory.create(builder.appModule, helperProvider);

    this.signInRecordTaskMembersInjector = SignInRecordTaskMembersInjector.create(MembersInjectors.noOp(),
        signInRecordApiProvider);

    this.signInApiProvider = SignInApiFactory.create(builder.appModule, helperProvider);

    this.signInTaskMembersInjector = SignInTaskMembersInjector.create(MembersInjectors.noOp(),
        signInApiProvider);

    this.feedBackApiProvider = FeedBackApiProviderFactory.create(builder.appModule, helperProvider);

    this.feedBackTaskMembersInjector = FeedBackTaskInjector.create(MembersInjectors.noOp(),
        feedBackApiProvider);

    this.phoneIsExistApiProvider = PhoneIsExistApiProviderFactory.create(builder.appModule, helperProvider);

    this.phoneIsExistTaskMembersInjector = PhoneIsExistTaskMembersInjector.create(MembersInjectors.noOp(), phoneIsExistApiProvider);

    // This one BannerApi provider later also serves the BannerRetryTask and BannerListTask
    // injectors.
    this.bannerApiProvider = BannerApiProviderFactory.create(builder.appModule, helperProvider);

    this.bannerTaskMembersInjector = BannerTaskInjector.create(MembersInjectors.noOp(), bannerApiProvider);

    // Receives the same provider object as the BannerTask injector above, so both targets draw
    // BannerApi values from one source.
    this.bannerRetryTaskMembersInjector = BannerRetryTaskInjector.create(MembersInjectors.noOp(), bannerApiProvider);

    this.isActivitiesApiProvider = IsActivitiesFactory.create(builder.appModule, helperProvider);

    this.isActivitiesTaskMembersInjector = IsActivitiesTaskMembersInjector.create(MembersInjectors.noOp(), isActivitiesApiProvider);

    this.activitiesSubmitApiProvider = ActivitiesSubmitApiProviderFactory.create(builder.appModule, helperProvider);

    this.activitiesSubmitTaskMembersInjector = ActivitiesSubmitTaskInjector.create(MembersInjectors.noOp(),
        activitiesSubmitApiProvider);

    this.smsRequestAndPictureVerifyApiProvider = SmsRequestAndPictureVerifyApiProviderFactory.create(builder.appModule, helperProvider);

    this.smsRequestAndPictureVerifyTaskMembersInjector = SmsRequestAndPictureVerifyTaskMembersInjector.create(MembersInjectors.noOp(),
        smsRequestAndPictureVerifyApiProvider);

    this.queryPersionBillApiProvider = QueryPersionBillApiProviderFactory.create(builder.appModule, helperProvider);

    this.queryPersionBillTaskMembersInjector = QueryPersionBillTaskMembersInjector.create(MembersInjectors.noOp(), queryPersionBillApiProvider);

    this.activitiesPaySubmitApiProvider = ActivitiesPaySubmitApiProviderFactory.create(builder.appModule, helperProvider);

    this.activitiesPaySubmitTaskMembersInjector = ActivitiesPaySubmitTaskInjector.create(MembersInjectors.noOp(),
        activitiesPaySubmitApiProvider);

    // Depends only on bannerApiProvider, which was assigned earlier. It could therefore sit
    // anywhere after that assignment without changing behavior.
    this.bannerListTaskMembersInjector = BannerListTaskMembersInjector.create(MembersInjectors.noOp(), bannerApiProvider);

    // Created immediately before its only consumer, the PayTask injector.
    this.activitiesListWithStateApiProvider = ActivitiesListFactory.create(builder.appModule, helperProvider);

    // The last assignment. After it, every injector field is non-null, provided each create call
    // returned a value.
    this.payTaskMembersInjector = PayTaskInjector.create(MembersInjectors.noOp(), activitiesListWithStateApiProvider);
  }

  /**
   * Each inject override forwards to the injector field built for that type in initialize. That
   * injector sets the target's fields from its providers, and the component keeps no reference to
   * the target afterward.
   */
  @Override
  public void inject(ContactTask target) {
    contactTaskMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(CallLogTask target) {
    callLogTaskMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(AuthTask target) {
    // A single injectMembers call fills AuthTask from all four auth-related providers.
    authTaskMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(VosTask target) {
    vosTaskMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ModifyUserInfoTask target) {
    modifyUserInfoTaskMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(BilledQueryModel target) {
    billedQueryModelMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ModifyPasswordTask target) {
    modifyPasswordTaskMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(RechargeTask target) {
    rechargeTaskMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(BalanceTask target) {
    balanceTaskMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(VoipCallApplyTask target) {
    voipCallApplyTaskMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(NewUpdateVersionTask target) {
    newUpdateVersionTaskMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(RechargeTimeTask target) {
    rechargeTimeTaskMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(RechargeTimeOrderTask target) {
    rechargeTimeOrderTaskMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(RechargeRecordsTask target) {
    rechargeRecordsTaskMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(FlowValueTask target) {
    flowValueTaskMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(NecessaryAppTask target) {
    // Fills NecessaryAppTask from both the necessary-app and marker providers.
    necessaryAppTaskMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(FlowHistoryTask target) {
    flowHistoryTaskMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(FlowOrderViewModel target) {
    flowOrderViewModelMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(SignInRecordTask target) {
    signInRecordTaskMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(SignInTask target) {
    signInTaskMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(FeedBackTask target) {
    feedBackTaskMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PhoneIsExistTask target) {
    phoneIsExistTaskMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(BannerTask target) {
    // BannerTask, BannerRetryTask and BannerListTask injections all draw from the same
    // bannerApiProvider.
    bannerTaskMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(BannerRetryTask target) {
    bannerRetryTaskMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(IsActivitiesTask target) {
    isActivitiesTaskMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ActivitiesSubmitTask target) {
    activitiesSubmitTaskMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(SmsRequestAndPictureVerifyTask target) {
    smsRequestAndPictureVerifyTaskMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(QueryPersionBillTask target) {
    queryPersionBillTaskMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ActivitiesPaySubmitTask target) {
    activitiesPaySubmitTaskMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(BannerListTask target) {
    bannerListTaskMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PayTask target) {
    // PayTask's members come from activitiesListWithStateApiProvider.
    payTaskMembersInjector.injectMembers(target);
  }

  /**
   * Holds the one module used for all wiring. The only assignment to appModule in this class is
   * the default set in build().
   */
  public static final class Builder {
    private RepositoryModule appModule;

    /**
     * Private, so a Builder can be obtained only through DaggerComponentImpl.builder().
     */
    private Builder() {
    }

    /**
     * Fills in a default RepositoryModule when none is set, then constructs the component. Calling
     * build() twice on one Builder reuses the same module object but yields two components, each
     * with its own cached repository.
     */
    public AppComponent build() {
      if (appModule == null) {
        this.appModule = new RepositoryModule();
      }
      // Passes the Builder itself, so initialize reads appModule from it. The null check above
      // guarantees the module is set by this point.
      return new DaggerComponentImpl(this);
    }
  }
}
