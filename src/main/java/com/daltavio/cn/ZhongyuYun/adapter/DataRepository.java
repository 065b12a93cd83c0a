/*
 * Central data access for the app: contact and call-log pages come from local stores, and every
 * other request is forwarded to ApiClient as an RxJava Observable. The list getters build a
 * deferred Observable whose OnSubscribe (ContactLoadAction or CallLogLoadAction) calls back into
 * dispatchContacts or dispatchCallLogs, while the matching store's load starts at once, before
 * anyone subscribes. Login also attaches LoginTimeAction so stampLoginTime runs on each result.
 * Each nested Api interface is the narrow view RepositoryModule builds by wrapping this
 * repository, and the module keeps one instance as a singleton so the two stores are shared.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import android.content.ContentResolver;

import com.daltavio.cn.ZhongyuYun.event.CallLogEvent;
import com.daltavio.cn.ZhongyuYun.event.ContactEvent;
import com.daltavio.cn.ZhongyuYun.network.ApiClient;
import com.daltavio.cn.ZhongyuYun.pojo.APPBean;
import com.daltavio.cn.ZhongyuYun.pojo.ActivitiesListWithStateResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.ActivitiesPaySubmitResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.ActivitiesSubmitResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.BalanceResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.BannerResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.BilledBean;
import com.daltavio.cn.ZhongyuYun.pojo.CallLogBean;
import com.daltavio.cn.ZhongyuYun.pojo.ContactBean;
import com.daltavio.cn.ZhongyuYun.pojo.FeedBackResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.FlowHistoryResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.FlowOrderResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.FlowValueResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.IsActivitiesResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.LoginResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.NewUpdateVersionResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.NormalResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.ActivitiesListWithStateParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.ActivitiesPaySubmitParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.ActivitiesSubmitParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.BalanceParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.BannerParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.FeedBackParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.FindPWParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.FlowHistoryParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.FlowOrderParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.FlowValueParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.IsActivitiesParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.LoginParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.ModifyPasswordParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.ModifyUserInfoParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.NecessaryAppParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.PhoneIsExistParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.QueryBilledParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.QueryPersionBillParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.QueryRechargeTimeParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.RechargeParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.RechargeRecordsParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.RechargeTimeOrderParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.RegisterParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.SignInParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.SignInRecordParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.SmsRequestAndPictureVerifyParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.VOSParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.VoipCallApplyParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.PhoneIsExistResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.QueryPersionBillResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.RechargeRecordsResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.RechargeTimeResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.SignInRecordResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.SignInResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.SmsRequestAndPictureVerifyResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.SmsResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.VoipCallApplyResultBean;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * The constructor is public, so an instance can also be built outside Dagger; each such instance
 * gets its own stores and its own ApiClient.
 */
public class DataRepository {

    /**
     * Holds contact pages: getContacts fills it through load and dispatchContacts reads it through
     * getItems, so both must use the same page number.
     */
    private final ContactStore contactCache;
    /**
     * Call-log counterpart of contactCache, used the same way by getCallLogs and dispatchCallLogs.
     */
    private final CallLogLoader callLogCache;
    /**
     * Backs every method here except the two list getters and their dispatch methods.
     */
    private final ApiClient apiClient;

    /**
     * Creates new stores and a new ApiClient for each instance, so cached pages are shared only
     * among callers that hold the same repository.
     */
    public DataRepository(ContentResolver resolver) {
        this.contactCache = new ContactStore();
        this.callLogCache = new CallLogLoader();
        this.apiClient = new ApiClient();
    }

    /**
     * Narrow view of getContacts that RepositoryModule hands out; fetch takes the same page
     * number.
     */
    public interface ContactListApi {
        Observable<ArrayList<ContactBean>> fetch(int page);
    }

    /**
     * Order matters: the Observable is only described here, but load runs immediately, so the
     * store starts on this page before the caller subscribes. Subscribing later runs
     * dispatchContacts on an io thread, and observeOn keeps delivery on io too, so UI code must
     * switch threads itself.
     */
    public Observable<ArrayList<ContactBean>> getContacts(final int page) {
        Observable<ArrayList<ContactBean>> requestCall = Observable.create(ContactLoadAction.create(this, page)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
        contactCache.load(page, ContactEvent.class);
        return requestCall;
    }

    /**
     * Called from ContactLoadAction.call on each subscription; emits exactly one value and then
     * completes, and whatever getItems returns is emitted as is, with no null check.
     */
    final void dispatchContacts(final int page, Subscriber<? super ArrayList<ContactBean>> subscriber) {
        // The unchecked cast assumes getItems returns an ArrayList; any other List type fails here
        // with a ClassCastException.
        ArrayList<ContactBean> dataList = (ArrayList<ContactBean>) contactCache.getItems(page);
        subscriber.onNext(dataList);
        subscriber.onCompleted();
    }


    /**
     * Narrow view of getCallLogs that RepositoryModule hands out.
     */
    public interface CallLogListApi {
        Observable<ArrayList<CallLogBean>> fetch(int page);
    }

    /**
     * Same pattern as getContacts: load for the page starts now with CallLogEvent.class, and the
     * deferred Observable reads the page from callLogCache on an io thread once subscribed.
     */
    public Observable<ArrayList<CallLogBean>> getCallLogs(final int page) {
        Observable<ArrayList<CallLogBean>> call = Observable.create(CallLogLoadAction.create(this, page)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
        callLogCache.load(page, CallLogEvent.class);
        return call;
    }

    /**
     * Called from CallLogLoadAction.call; emits one page list without a null check, then
     * completes.
     */
    void dispatchCallLogs(final int page, Subscriber<? super ArrayList<CallLogBean>> subscriber) {
        ArrayList<CallLogBean> dataList = (ArrayList<CallLogBean>) callLogCache.getItems(page);
        subscriber.onNext(dataList);
        subscriber.onCompleted();
    }


    /**
     * 登录
     */

    public interface LoginApi {
        Observable<LoginResultBean> fetch(LoginParamsBean params);
    }

    /**
     * doOnNext runs LoginTimeAction on each result before downstream subscribers see it, so they
     * receive the bean after stampLoginTime has handled it.
     */
    public Observable<LoginResultBean> login(LoginParamsBean params) {
        Observable<LoginResultBean> requestCall = apiClient.login(params).doOnNext(LoginTimeAction.create(params));

        // Whatever subscribeOn and observeOn return is discarded. The caller always receives requestCall as it was
        // assigned above.
        requestCall.subscribeOn(Schedulers.io());
        requestCall.observeOn(Schedulers.io());
        return requestCall;
    }

    /**
     * Runs inside the doOnNext step of login and works by mutating the emitted bean in place,
     * since it returns nothing.
     */
    static void stampLoginTime(LoginParamsBean params, LoginResultBean loginResultBean) {
        if (loginResultBean == null) {
            loginResultBean = new LoginResultBean();
            loginResultBean.setTime("-1");
        } else {
            // Copies the time string from the request parameters onto the response, so subscribers
            // read back the same time the request was sent with.
            loginResultBean.setTime(params.getTime());
        }
    }

    /**
     * 忘记密码
     */
    public interface FindPasswordApi {
        Observable<NormalResultBean> fetch(FindPWParamsBean params);
    }

    /**
     * Unlike login and the list loaders, this request, like all those below it, only calls
     * subscribeOn and never observeOn.
     */
    public Observable<NormalResultBean> findPassword(FindPWParamsBean params) {
        // From here on every method has the same shape: one ApiClient call with the same
        // arguments, nothing added to the returned chain, and that Observable returned.
        Observable<NormalResultBean> requestCall = apiClient.findPassword(params);
        requestCall.subscribeOn(Schedulers.io());
        return requestCall;
    }

    /**
     * 获取验证码
     */
    public interface SmsApi {
        Observable<SmsResultBean> fetch(String mobile, String getType);
    }

    /**
     * Passes both strings to ApiClient.requestSms in the order received; SmsApi names the same two
     * positions mobile and getType.
     */
    public Observable<SmsResultBean> requestSms(String ocs_mins_id, String mins_num) {
        Observable<SmsResultBean> requestCall = apiClient.requestSms(ocs_mins_id, mins_num);
        requestCall.subscribeOn(Schedulers.io());
        return requestCall;
    }

    /**
     * 获取查询信息
     */
    public interface BalanceApi {
        Observable<BalanceResultBean> fetch(BalanceParamsBean params);
    }

    public Observable<BalanceResultBean> queryBalance(BalanceParamsBean params) {
        Observable<BalanceResultBean> requestCall = apiClient.queryBalance(params);
        requestCall.subscribeOn(Schedulers.io());
        return requestCall;
    }

    /**
     * 注册
     */
    public interface RegisterApi {
        Observable<NormalResultBean> fetch(RegisterParamsBean params);
    }

    /**
     * Returns NormalResultBean, the shared result type also used by findPassword, requestVos,
     * modifyUserInfo, modifyPassword and recharge, so callers tell these responses apart only by
     * which method they called.
     */
    public Observable<NormalResultBean> register(RegisterParamsBean params) {
        Observable<NormalResultBean> requestCall = apiClient.register(params);
        requestCall.subscribeOn(Schedulers.io());
        return requestCall;
    }

    /**
     * 查询vos
     */
    public interface VosApi {
        Observable<NormalResultBean> fetch(VOSParamsBean params);
    }

    public Observable<NormalResultBean> requestVos(VOSParamsBean params) {
        Observable<NormalResultBean> requestCall = apiClient.requestVos(params);
        requestCall.subscribeOn(Schedulers.io());
        return requestCall;
    }


    /**
     * 向服务器请求呼叫的权限
     */
    public interface VoipCallApplyApi {
        Observable<VoipCallApplyResultBean> fetch(VoipCallApplyParamsBean params);
    }

    public Observable<VoipCallApplyResultBean> applyVoipCall(VoipCallApplyParamsBean params) {
        Observable<VoipCallApplyResultBean> requestCall = apiClient.applyVoipCall(params);
        requestCall.subscribeOn(Schedulers.io());
        return requestCall;
    }

    /**
     * 修改用户信息
     */

    public interface ModifyUserInfoApi {
        Observable<NormalResultBean> fetch(ModifyUserInfoParamsBean params);
    }

    public Observable<NormalResultBean> modifyUserInfo(ModifyUserInfoParamsBean params) {
        Observable<NormalResultBean> requestCall = apiClient.modifyUserInfo(params);
        requestCall.subscribeOn(Schedulers.io());
        return requestCall;
    }

    /**
     * 已出账单查询接口
     */
    public interface QueryBilledApi {
        Observable<BilledBean> fetch(QueryBilledParamsBean params);
    }

    public Observable<BilledBean> queryBilled(QueryBilledParamsBean params) {
        Observable<BilledBean> requestCall = apiClient.queryBilled(params);
        requestCall.subscribeOn(Schedulers.io());
        return requestCall;
    }

    /**
     * 个人账单查询接口
     */
    public interface QueryPersionBillApi {
        Observable<QueryPersionBillResultBean> fetch(QueryPersionBillParamsBean params);
    }

    public Observable<QueryPersionBillResultBean> queryPersonalBill(QueryPersionBillParamsBean params) {
        Observable<QueryPersionBillResultBean> requestCall = apiClient.queryPersonalBill(params);
        requestCall.subscribeOn(Schedulers.io());
        return requestCall;
    }

    /**
     * 修改密码
     */
    public interface ModifyPasswordApi {
        Observable<NormalResultBean> fetch(ModifyPasswordParamsBean params);
    }

    public Observable<NormalResultBean> modifyPassword(ModifyPasswordParamsBean params) {
        Observable<NormalResultBean> requestCall = apiClient.modifyPassword(params);
        requestCall.subscribeOn(Schedulers.io());
        return requestCall;
    }

    /**
     * 充值
     */
    public interface RechargeApi {
        Observable<NormalResultBean> fetch(RechargeParamsBean params);
    }

    public Observable<NormalResultBean> recharge(RechargeParamsBean params) {
        Observable<NormalResultBean> requestCall = apiClient.recharge(params);
        requestCall.subscribeOn(Schedulers.io());
        return requestCall;
    }

    /**
     * 检查版本更新
     */
    public interface NewUpdateVersionApi {
        Observable<NewUpdateVersionResultBean> fetch(int Area, int type, String appid, String version, String accessToken);
    }

    /**
     * The five arguments are forwarded positionally to ApiClient.checkNewVersion; Area is the
     * first int and type the second, and swapping them would still compile.
     */
    public Observable<NewUpdateVersionResultBean> checkNewVersion(int Area, int type, String appid, String version, String accessToken) {
        Observable<NewUpdateVersionResultBean> requestCall = apiClient.checkNewVersion(Area, type, appid, version, accessToken);
        requestCall.subscribeOn(Schedulers.io());
        return requestCall;
    }

    /**
     * 查询包时间接口
     */
    public interface RechargeTimeApi {
        Observable<RechargeTimeResultBean> fetch(QueryRechargeTimeParamsBean params);
    }

    public Observable<RechargeTimeResultBean> queryRechargeTime(QueryRechargeTimeParamsBean params) {
        Observable<RechargeTimeResultBean> requestCall = apiClient.queryRechargeTime(params);
        requestCall.subscribeOn(Schedulers.io());
        return requestCall;
    }

    /**
     * 包时间订购接口
     */
    public interface RechargeTimeOrderApi {
        Observable<FlowOrderResultBean> fetch(RechargeTimeOrderParamsBean params);
    }

    /**
     * Returns FlowOrderResultBean, the same type as queryFlowOrder, so code that handles order
     * responses can serve both.
     */
    public Observable<FlowOrderResultBean> queryRechargeTimeOrder(RechargeTimeOrderParamsBean params) {
        Observable<FlowOrderResultBean> requestCall = apiClient.queryRechargeTimeOrder(params);
        requestCall.subscribeOn(Schedulers.io());
        return requestCall;
    }

    /**
     * 充值记录查询接口
     */
    public interface RechargeRecordsApi {
        Observable<RechargeRecordsResultBean> fetch(RechargeRecordsParamsBean params);
    }

    public Observable<RechargeRecordsResultBean> queryRechargeRecords(RechargeRecordsParamsBean params) {
        Observable<RechargeRecordsResultBean> requestCall = apiClient.queryRechargeRecords(params);
        requestCall.subscribeOn(Schedulers.io());
        return requestCall;
    }

    /**
     * 流量值查询接口
     */
    public interface FlowValueApi {
        Observable<FlowValueResultBean> fetch(FlowValueParamsBean params);
    }

    public Observable<FlowValueResultBean> queryFlowValue(FlowValueParamsBean params) {
        Observable<FlowValueResultBean> requestCall = apiClient.queryFlowValue(params);
        requestCall.subscribeOn(Schedulers.io());
        return requestCall;
    }

    /**
     * 必备APP查询接口
     */
    public interface NecessaryAppApi {
        Observable<APPBean> fetch(NecessaryAppParamsBean params);
    }

    /**
     * The result type is APPBean rather than a ResultBean like its neighbours.
     */
    public Observable<APPBean> queryNecessaryApps(NecessaryAppParamsBean params) {
        Observable<APPBean> requestCall = apiClient.queryNecessaryApps(params);
        requestCall.subscribeOn(Schedulers.io());
        return requestCall;
    }

    /**
     * Declares no methods; RepositoryModule still provides it, so it serves only as an injectable
     * type.
     */
    public interface MarkerApi {
    }

    /**
     * 流量历史查询接口
     */

    public interface FlowHistoryApi {
        Observable<FlowHistoryResultBean> fetch(FlowHistoryParamsBean params);
    }

    public Observable<FlowHistoryResultBean> queryFlowHistory(FlowHistoryParamsBean params) {
        Observable<FlowHistoryResultBean> requestCall = apiClient.queryFlowHistory(params);
        requestCall.subscribeOn(Schedulers.io());
        return requestCall;
    }

    /**
     * 流量订购接口
     */
    public interface FlowOrderApi {
        Observable<FlowOrderResultBean> fetch(FlowOrderParamsBean params);
    }

    public Observable<FlowOrderResultBean> queryFlowOrder(FlowOrderParamsBean params) {
        Observable<FlowOrderResultBean> requestCall = apiClient.queryFlowOrder(params);
        requestCall.subscribeOn(Schedulers.io());
        return requestCall;
    }

    /**
     * 获取图形验证码获取验证码
     */
    public interface SmsRequestAndPictureVerifyApi {
        Observable<SmsRequestAndPictureVerifyResultBean> fetch(SmsRequestAndPictureVerifyParamsBean params);
    }

    /**
     * Takes one params bean where requestSms takes two strings; both go through ApiClient but to
     * different methods.
     */
    public Observable<SmsRequestAndPictureVerifyResultBean> requestSmsWithPictureVerify(SmsRequestAndPictureVerifyParamsBean params) {
        Observable<SmsRequestAndPictureVerifyResultBean> requestCall = apiClient.requestSmsWithPictureVerify(params);
        requestCall.subscribeOn(Schedulers.io());
        return requestCall;
    }


    /**
     * 签到记录查询
     */
    public interface SignInRecordApi {
        Observable<SignInRecordResultBean> fetch(SignInRecordParamsBean params);
    }


    public Observable<SignInRecordResultBean> querySignInRecord(SignInRecordParamsBean params) {
        Observable<SignInRecordResultBean> requestCall = apiClient.querySignInRecord(params);
        requestCall.subscribeOn(Schedulers.io());
        return requestCall;
    }


    /**
     * 客户签到
     */
    public interface SignInApi {
        Observable<SignInResultBean> fetch(SignInParamsBean params);
    }

    /**
     * Nothing here chains signIn to querySignInRecord, so an updated record needs its own
     * querySignInRecord call.
     */
    public Observable<SignInResultBean> signIn(SignInParamsBean params) {
        Observable<SignInResultBean> requestCall = apiClient.signIn(params);
        requestCall.subscribeOn(Schedulers.io());
        return requestCall;
    }

    /**
     * 提交反馈信息
     */
    public interface FeedBackApi {
        Observable<FeedBackResultBean> fetch(FeedBackParamsBean params);
    }

    public Observable<FeedBackResultBean> submitFeedBack(FeedBackParamsBean params) {
        Observable<FeedBackResultBean> requestCall = apiClient.submitFeedBack(params);
        requestCall.subscribeOn(Schedulers.io());
        return requestCall;
    }

    /**
     * 手机号注册用户是否已存在
     */

    public interface PhoneIsExistApi {
        Observable<PhoneIsExistResultBean> fetch(PhoneIsExistParamsBean params);
    }

    /**
     * 检查手机号注册用户是否已存在
     */

    public Observable<PhoneIsExistResultBean> checkPhoneExists(PhoneIsExistParamsBean params) {
        // Only forwards the check; acting on the answer, such as blocking a registration, is left
        // to the caller.
        Observable<PhoneIsExistResultBean> requestCall = apiClient.checkPhoneExists(params);
        requestCall.subscribeOn(Schedulers.io());
        return requestCall;
    }

    /**
     * 活动开着吗
     */
    public interface IsActivitiesApi {
        Observable<IsActivitiesResultBean> fetch(IsActivitiesParamsBean params);
    }

    /**
     * 校验活动是不是开着的
     */
    public Observable<IsActivitiesResultBean> checkActivities(IsActivitiesParamsBean params) {
        // Returns only the check result; the activity list comes from
        // queryActivitiesListWithState, a separate request.
        Observable<IsActivitiesResultBean> requestCall = apiClient.checkActivities(params);
        requestCall.subscribeOn(Schedulers.io());
        return requestCall;
    }

    /**
     * banner图
     */
    public interface BannerApi {
        Observable<BannerResultBean> fetch(BannerParamsBean params);
    }

    /**
     * banner图
     */
    public Observable<BannerResultBean> queryBanner(BannerParamsBean params) {
        Observable<BannerResultBean> requestCall = apiClient.queryBanner(params);
        requestCall.subscribeOn(Schedulers.io());
        return requestCall;
    }

    /**
     * 活动列表 带状态
     */
    public interface ActivitiesListWithStateApi {
        Observable<ActivitiesListWithStateResultBean> fetch(ActivitiesListWithStateParamsBean params);
    }

    /**
     * 活动列表 带状态
     */
    public Observable<ActivitiesListWithStateResultBean> queryActivitiesListWithState(ActivitiesListWithStateParamsBean params) {
        Observable<ActivitiesListWithStateResultBean> requestCall = apiClient.queryActivitiesListWithState(params);
        requestCall.subscribeOn(Schedulers.io());
        return requestCall;
    }

    /**
     * 活动提交
     */
    public interface ActivitiesSubmitApi {
        Observable<ActivitiesSubmitResultBean> fetch(ActivitiesSubmitParamsBean params);
    }

    /**
     * 活动提交
     */
    public Observable<ActivitiesSubmitResultBean> submitActivities(ActivitiesSubmitParamsBean params) {
        // Submission and paid submission use separate params, result types and ApiClient methods,
        // and nothing here links either one to the status list.
        Observable<ActivitiesSubmitResultBean> requestCall = apiClient.submitActivities(params);
        requestCall.subscribeOn(Schedulers.io());
        return requestCall;
    }

    /**
     * 活动付费提交
     */
    public interface ActivitiesPaySubmitApi {
        Observable<ActivitiesPaySubmitResultBean> fetch(ActivitiesPaySubmitParamsBean params);
    }

    /**
     * 活动付费提交
     */
    public Observable<ActivitiesPaySubmitResultBean> submitActivitiesPay(ActivitiesPaySubmitParamsBean params) {
        // Adding an endpoint follows the pattern above: a nested interface, a method here, an
        // ApiClient method and a provider in RepositoryModule.
        Observable<ActivitiesPaySubmitResultBean> requestCall = apiClient.submitActivitiesPay(params);
        requestCall.subscribeOn(Schedulers.io());
        return requestCall;
    }
}
