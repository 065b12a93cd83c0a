/*
 * Dagger module that exposes DataRepository through many narrow Api interfaces: each provider
 * receives the repository and returns the result of a matching adapter's wrap call, so consumers
 * depend on one interface instead of the whole repository. The repository is built from a
 * ContentResolver taken from the application context and is the only @Singleton binding here. The
 * Api providers are unscoped, so Dagger calls wrap again for every injection, giving each consumer
 * its own wrapper around the same repository.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import android.content.ContentResolver;

import com.daltavio.cn.ZhongyuYun.common.AppApplicationLike;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public final class RepositoryModule {

    /**
     * The two list providers use index adapters; their interfaces take an int page rather than a
     * params bean.
     */
    @Provides
    public DataRepository.ContactListApi provideContactListApi(DataRepository repository) {
        return DbIndexAdapter.wrap(repository);
    }

    @Provides
    public DataRepository.CallLogListApi provideCallLogListApi(DataRepository repository) {
        return DcIndexAdapter.wrap(repository);
    }

    @Provides
    public DataRepository.LoginApi provideLoginApi(DataRepository repository) {
        return LoginAdapter.wrap(repository);
    }

    @Provides
    public DataRepository.FindPasswordApi provideFindPasswordApi(DataRepository repository) {
        return FindPasswordAdapter.wrap(repository);
    }

    /**
     * SmsApi.fetch takes two strings and is paired with TwoStringAdapter.
     */
    @Provides
    public DataRepository.SmsApi provideSmsApi(DataRepository repository) {
        return TwoStringAdapter.wrap(repository);
    }

    @Provides
    public DataRepository.NewUpdateVersionApi provideNewUpdateVersionApi(DataRepository repository) {
        // NewUpdateVersionApi.fetch takes five arguments and is paired with FiveArgAdapter.
        return FiveArgAdapter.wrap(repository);
    }

    @Provides
    public DataRepository.RegisterApi provideRegisterApi(DataRepository repository) {
        return RegisterAdapter.wrap(repository);
    }

    @Provides
    public DataRepository.BalanceApi provideBalanceApi(DataRepository repository) {
        return BalanceAdapter.wrap(repository);
    }

    @Provides
    public DataRepository.ModifyPasswordApi provideModifyPasswordApi(DataRepository repository) {
        return ModifyPasswordAdapter.wrap(repository);
    }

    @Provides
    public DataRepository.VosApi provideVosApi(DataRepository repository) {
        return VosParamsAdapter.wrap(repository);
    }

    @Provides
    public DataRepository.VoipCallApplyApi provideVoipCallApplyApi(DataRepository repository) {
        return VoipCallApplyAdapter.wrap(repository);
    }

    @Provides
    public DataRepository.ModifyUserInfoApi provideModifyUserInfoApi(DataRepository repository) {
        return ModifyUserInfoAdapter.wrap(repository);
    }

    @Provides
    public DataRepository.RechargeApi provideRechargeApi(DataRepository repository) {
        return RechargeAdapter.wrap(repository);
    }

    @Provides
    public DataRepository.QueryBilledApi provideQueryBilledApi(DataRepository repository) {
        return QueryBilledAdapter.wrap(repository);
    }

    @Provides
    public DataRepository.QueryPersionBillApi provideQueryPersionBillApi(DataRepository repository) {
        return QueryPersonBillAdapter.wrap(repository);
    }

    /**
     * Reads the resolver from AppApplicationLike's static context on each call, so that context
     * must already be set when the graph first resolves DataRepository.
     */
    @Provides
    public ContentResolver provideContentResolver() {
        return AppApplicationLike.getAppContext().getContentResolver();
    }

    /**
     * One repository per component: every Api wrapper shares its contact and call-log stores and
     * its ApiClient.
     */
    @Singleton
    @Provides
    public DataRepository provideRepository(ContentResolver resolver) {
        return new DataRepository(resolver);
    }

    @Provides
    public DataRepository.RechargeTimeApi provideRechargeTimeApi(DataRepository repository) {
        return QueryRechargeTimeAdapter.wrap(repository);
    }


    @Provides
    public DataRepository.RechargeTimeOrderApi provideRechargeTimeOrderApi(DataRepository repository) {
        return RechargeTimeOrderAdapter.wrap(repository);
    }

    @Provides
    public DataRepository.RechargeRecordsApi provideRechargeRecordsApi(DataRepository repository) {
        return RechargeRecordsAdapter.wrap(repository);
    }

    @Provides
    public DataRepository.FlowValueApi provideFlowValueApi(DataRepository repository) {
        return FlowValueAdapter.wrap(repository);
    }

    @Provides
    public DataRepository.NecessaryAppApi provideNecessaryAppApi(DataRepository repository) {
        return NecessaryAppAdapter.wrap(repository);
    }

    @Provides
    public DataRepository.MarkerApi provideMarkerApi(DataRepository repository) {
        // The binding lets MarkerApi be injected even though it declares no methods.
        return OptionalAdapter.wrap(repository);
    }

    @Provides
    public DataRepository.FlowHistoryApi provideFlowHistoryApi(DataRepository repository) {
        return FlowHistoryAdapter.wrap(repository);
    }

    @Provides
    public DataRepository.FlowOrderApi provideFlowOrderApi(DataRepository repository) {
        return FlowOrderAdapter.wrap(repository);
    }

    @Provides
    public DataRepository.SmsRequestAndPictureVerifyApi provideSmsRequestAndPictureVerifyApi(DataRepository repository) {
        return SmsPictureVerifyAdapter.wrap(repository);
    }

    @Provides
    public DataRepository.SignInRecordApi provideSignInRecordApi(DataRepository repository) {
        return SignInRecordAdapter.wrap(repository);
    }

    @Provides
    public DataRepository.SignInApi provideSignInApi(DataRepository repository) {
        return SignInAdapter.wrap(repository);
    }

    @Provides
    public DataRepository.FeedBackApi provideFeedBackApi(DataRepository repository) {
        return FeedBackAdapter.wrap(repository);
    }

    @Provides
    public DataRepository.PhoneIsExistApi providePhoneIsExistApi(DataRepository repository) {
        return PhoneExistAdapter.wrap(repository);
    }

    @Provides
    public DataRepository.BannerApi provideBannerApi(DataRepository repository) {
        return BannerAdapter.wrap(repository);
    }
    /**
     * Provider order need not follow DataRepository; Dagger matches bindings by return type, so
     * order has no effect.
     */
    @Provides
    public DataRepository.IsActivitiesApi provideIsActivitiesApi(DataRepository repository) {
        return IsActivitiesAdapter.wrap(repository);
    }

    @Provides
    public DataRepository.ActivitiesListWithStateApi provideActivitiesListWithStateApi(DataRepository repository) {
        return ActivitiesListAdapter.wrap(repository);
    }
    @Provides
    public DataRepository.ActivitiesSubmitApi provideActivitiesSubmitApi(DataRepository repository) {
        return ActivitiesSubmitAdapter.wrap(repository);
    }
    /**
     * A new DataRepository endpoint needs its own provider here with its wrapping adapter, or
     * injecting that interface fails at compile time.
     */
    @Provides
    public DataRepository.ActivitiesPaySubmitApi provideActivitiesPaySubmitApi(DataRepository repository) {
        return ActivitiesPaySubmitAdapter.wrap(repository);
    }
}
