/*
 * Declares the injection entry points for the request-layer task and model classes. Each inject
 * overload fills the fields of one target type from providers wired through RepositoryModule. The
 * nested Factory obtains an instance by delegating to DaggerComponentImpl's builder with a default
 * module. A caller builds a component first, then passes each newly made target to the overload
 * matching its type. The target's injected fields are set only when that call runs.
 */
package com.daltavio.cn.ZhongyuYun.common;

import com.daltavio.cn.ZhongyuYun.adapter.RepositoryModule;
import com.daltavio.cn.ZhongyuYun.request.ActivitiesPaySubmitTask;
import com.daltavio.cn.ZhongyuYun.request.ActivitiesSubmitTask;
import com.daltavio.cn.ZhongyuYun.request.AuthTask;
import com.daltavio.cn.ZhongyuYun.request.BalanceTask;
import com.daltavio.cn.ZhongyuYun.request.BannerListTask;
import com.daltavio.cn.ZhongyuYun.request.BannerRetryTask;
import com.daltavio.cn.ZhongyuYun.request.BannerTask;
import com.daltavio.cn.ZhongyuYun.request.BilledQueryModel;
import com.daltavio.cn.ZhongyuYun.request.CallLogTask;
import com.daltavio.cn.ZhongyuYun.request.ContactTask;
import com.daltavio.cn.ZhongyuYun.request.FeedBackTask;
import com.daltavio.cn.ZhongyuYun.request.FlowHistoryTask;
import com.daltavio.cn.ZhongyuYun.request.FlowOrderViewModel;
import com.daltavio.cn.ZhongyuYun.request.FlowValueTask;
import com.daltavio.cn.ZhongyuYun.request.IsActivitiesTask;
import com.daltavio.cn.ZhongyuYun.request.ModifyPasswordTask;
import com.daltavio.cn.ZhongyuYun.request.ModifyUserInfoTask;
import com.daltavio.cn.ZhongyuYun.request.NecessaryAppTask;
import com.daltavio.cn.ZhongyuYun.request.NewUpdateVersionTask;
import com.daltavio.cn.ZhongyuYun.request.PayTask;
import com.daltavio.cn.ZhongyuYun.request.PhoneIsExistTask;
import com.daltavio.cn.ZhongyuYun.request.QueryPersionBillTask;
import com.daltavio.cn.ZhongyuYun.request.RechargeRecordsTask;
import com.daltavio.cn.ZhongyuYun.request.RechargeTask;
import com.daltavio.cn.ZhongyuYun.request.RechargeTimeOrderTask;
import com.daltavio.cn.ZhongyuYun.request.RechargeTimeTask;
import com.daltavio.cn.ZhongyuYun.request.SignInRecordTask;
import com.daltavio.cn.ZhongyuYun.request.SignInTask;
import com.daltavio.cn.ZhongyuYun.request.SmsRequestAndPictureVerifyTask;
import com.daltavio.cn.ZhongyuYun.request.VoipCallApplyTask;
import com.daltavio.cn.ZhongyuYun.request.VosTask;

import dagger.Component;

import javax.inject.Singleton;

/**
 * DaggerComponentImpl carries out this scope by caching one DataRepository per component instance.
 * Two components built separately therefore hold two separate repositories.
 */
@Singleton
@Component(modules = {RepositoryModule.class})
public interface AppComponent {
    // Overloads are chosen by the static type of the argument. A subclass instance passed through
    // a ContactTask reference gets only what this overload's injector sets. Each overload declared
    // here needs a matching override in DaggerComponentImpl, which implements this interface.
    void inject(ContactTask contactTask);

    void inject(CallLogTask task);

    void inject(AuthTask authTask);

    void inject(VosTask authTask);

    void inject(ModifyUserInfoTask authTask);

    void inject(BilledQueryModel takeTask);

    void inject(ModifyPasswordTask takeTask);

    void inject(RechargeTask takeTask);

    void inject(BalanceTask taskRequest);

    void inject(VoipCallApplyTask voiceCall);

    void inject(NewUpdateVersionTask updateVersion);

    void inject(RechargeTimeTask rechargeTishTask);

    void inject(RechargeTimeOrderTask rechargeTishTask);

    void inject(RechargeRecordsTask rechargeTishTask);

    void inject(FlowValueTask rechargeTishTask);

    void inject(NecessaryAppTask rechargeTishTask);

    void inject(FlowHistoryTask rechargeTishTask);

    void inject(FlowOrderViewModel rechargeTishTask);

    void inject(SignInRecordTask signInRecordTask);

    void inject(PayTask payTask);

    void inject(SignInTask signInTask);

    void inject(SmsRequestAndPictureVerifyTask signInTask);

    void inject(PhoneIsExistTask isRegisteredTask);

    void inject(QueryPersionBillTask bill);

    void inject(BannerListTask bill);

    void inject(IsActivitiesTask queryActivitiesTask);

    void inject(ActivitiesPaySubmitTask queryActivitiesSubmitTask);

    void inject(ActivitiesSubmitTask queryActivitiesSubmitTask);

    void inject(BannerTask bannerTask);

    void inject(FeedBackTask task);

    void inject(BannerRetryTask bannerTask);

    // Holds the single static entry point that callers use instead of naming the implementation
    // class.
    final class Factory {
        /**
         * Every call builds a fresh component with a default RepositoryModule. Repeated calls
         * therefore do not share the repository cached inside each component. Code that needs one
         * shared repository must keep and reuse a single returned instance.
         */
        public static AppComponent create() {
            return DaggerComponentImpl.builder().build();
        }
    }
}
