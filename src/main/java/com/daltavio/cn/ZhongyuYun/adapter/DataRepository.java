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

/**
 * Single entry point for data. It serves contact and call-log pages from local stores, and it
 * passes every other request through to ApiClient.
 */
public class DataRepository {

    private final ContactStore contactCache;
    private final CallLogLoader callLogCache;
    private final ApiClient apiClient;

    /**
     * The resolver argument is accepted here, but this constructor does not read it.
     */
    public DataRepository(ContentResolver resolver) {
        this.contactCache = new ContactStore();
        this.callLogCache = new CallLogLoader();
        this.apiClient = new ApiClient();
    }

    public interface ContactListApi {
        c.a_2<ArrayList<ContactBean>> fetch(int page);
    }

    /**
     * Builds a request that reads the contact page only when something subscribes to it.
     */
    public c.a_2<ArrayList<ContactBean>> getContacts(final int page) {
        c.a_2<ArrayList<ContactBean>> requestCall = c.a_2.a(ContactLoadAction.create(this, page)).b(c.g.e.Lu()).a(c.g.e.Lu());
        // This load starts as soon as the request is built, tagged with ContactEvent.class, and
        // does not wait for a subscriber.
        contactCache.load(page, ContactEvent.class);
        return requestCall;
    }

    /**
     * Emits exactly one list and then completes, so subscribers never see an error from this path.
     * A null from getItems is passed on as it is.
     */
    final void dispatchContacts(final int page, c.n<? super ArrayList<ContactBean>> subscriber) {
        // This is an unchecked cast, so the store must hold ContactBean items for this page.
        ArrayList<ContactBean> dataList = (ArrayList<ContactBean>) contactCache.getItems(page);
        subscriber.aP(dataList);
        subscriber.sG();
    }


    public interface CallLogListApi {
        c.a_2<ArrayList<CallLogBean>> fetch(int page);
    }

    /**
     * Works the same way as getContacts, but for call logs.
     */
    public c.a_2<ArrayList<CallLogBean>> getCallLogs(final int page) {
        c.a_2<ArrayList<CallLogBean>> call = c.a_2.a(CallLogLoadAction.create(this, page)).b(c.g.e.Lu()).a(c.g.e.Lu());
        // Like the contact load, this starts before any subscription and is tagged with
        // CallLogEvent.class.
        callLogCache.load(page, CallLogEvent.class);
        return call;
    }

    /**
     * Emits one list and then completes. A null page is passed on unchanged.
     */
    void dispatchCallLogs(final int page, c.n<? super ArrayList<CallLogBean>> subscriber) {
        // This is an unchecked cast, so the store must hold CallLogBean items for this page.
        ArrayList<CallLogBean> dataList = (ArrayList<CallLogBean>) callLogCache.getItems(page);
        subscriber.aP(dataList);
        subscriber.sG();
    }


    /**
     * 登录
     */

    public interface LoginApi {
        c.a_2<LoginResultBean> fetch(LoginParamsBean params);
    }

    /**
     * Every login result passes through LoginTimeAction before the subscriber sees it.
     */
    public c.a_2<LoginResultBean> login(LoginParamsBean params) {
        // The params object is captured by the action, so its time value is the one read when the
        // result arrives.
        c.a_2<LoginResultBean> requestCall = apiClient.login(params).a(LoginTimeAction.create(params));

        // Whatever b and a return is discarded. The caller always receives requestCall as it was
        // assigned above.
        requestCall.b(c.g.e.Lu());
        requestCall.a(c.g.e.Lu());
        return requestCall;
    }

    /**
     * For a non-null result, copies the request's time string onto the result bean.
     */
    static void stampLoginTime(LoginParamsBean params, LoginResultBean loginResultBean) {
        if (loginResultBean == null) {
            loginResultBean = new LoginResultBean();
            loginResultBean.setTime("-1");
        } else {
            loginResultBean.setTime(params.getTime());
        }
    }

    /**
     * 忘记密码
     */
    public interface FindPasswordApi {
        c.a_2<NormalResultBean> fetch(FindPWParamsBean params);
    }

    /**
     * Unlike login and the list loaders, this request, like all those below it, only calls b and
     * never a.
     */
    public c.a_2<NormalResultBean> findPassword(FindPWParamsBean params) {
        c.a_2<NormalResultBean> requestCall = apiClient.findPassword(params);
        requestCall.b(c.g.e.Lu());
        return requestCall;
    }

    /**
     * 获取验证码
     */
    public interface SmsApi {
        c.a_2<SmsResultBean> fetch(String mobile, String getType);
    }

    /**
     * The arguments are passed on in the same order as the SmsApi fetch parameters, even though
     * the names differ.
     */
    public c.a_2<SmsResultBean> requestSms(String ocs_mins_id, String mins_num) {
        c.a_2<SmsResultBean> requestCall = apiClient.requestSms(ocs_mins_id, mins_num);
        requestCall.b(c.g.e.Lu());
        return requestCall;
    }

    /**
     * 获取查询信息
     */
    public interface BalanceApi {
        c.a_2<BalanceResultBean> fetch(BalanceParamsBean params);
    }

    public c.a_2<BalanceResultBean> queryBalance(BalanceParamsBean params) {
        c.a_2<BalanceResultBean> requestCall = apiClient.queryBalance(params);
        requestCall.b(c.g.e.Lu());
        return requestCall;
    }

    /**
     * 注册
     */
    public interface RegisterApi {
        c.a_2<NormalResultBean> fetch(RegisterParamsBean params);
    }

    public c.a_2<NormalResultBean> register(RegisterParamsBean params) {
        c.a_2<NormalResultBean> requestCall = apiClient.register(params);
        requestCall.b(c.g.e.Lu());
        return requestCall;
    }

    /**
     * 查询vos
     */
    public interface VosApi {
        c.a_2<NormalResultBean> fetch(VOSParamsBean params);
    }

    public c.a_2<NormalResultBean> requestVos(VOSParamsBean params) {
        c.a_2<NormalResultBean> requestCall = apiClient.requestVos(params);
        requestCall.b(c.g.e.Lu());
        return requestCall;
    }


    /**
     * 向服务器请求呼叫的权限
     */
    public interface VoipCallApplyApi {
        c.a_2<VoipCallApplyResultBean> fetch(VoipCallApplyParamsBean params);
    }

    public c.a_2<VoipCallApplyResultBean> applyVoipCall(VoipCallApplyParamsBean params) {
        c.a_2<VoipCallApplyResultBean> requestCall = apiClient.applyVoipCall(params);
        requestCall.b(c.g.e.Lu());
        return requestCall;
    }

    /**
     * 修改用户信息
     */

    public interface ModifyUserInfoApi {
        c.a_2<NormalResultBean> fetch(ModifyUserInfoParamsBean params);
    }

    public c.a_2<NormalResultBean> modifyUserInfo(ModifyUserInfoParamsBean params) {
        c.a_2<NormalResultBean> requestCall = apiClient.modifyUserInfo(params);
        requestCall.b(c.g.e.Lu());
        return requestCall;
    }

    /**
     * 已出账单查询接口
     */
    public interface QueryBilledApi {
        c.a_2<BilledBean> fetch(QueryBilledParamsBean params);
    }

    public c.a_2<BilledBean> queryBilled(QueryBilledParamsBean params) {
        c.a_2<BilledBean> requestCall = apiClient.queryBilled(params);
        requestCall.b(c.g.e.Lu());
        return requestCall;
    }

    /**
     * 个人账单查询接口
     */
    public interface QueryPersionBillApi {
        c.a_2<QueryPersionBillResultBean> fetch(QueryPersionBillParamsBean params);
    }

    public c.a_2<QueryPersionBillResultBean> queryPersonalBill(QueryPersionBillParamsBean params) {
        c.a_2<QueryPersionBillResultBean> requestCall = apiClient.queryPersonalBill(params);
        requestCall.b(c.g.e.Lu());
        return requestCall;
    }

    /**
     * 修改密码
     */
    public interface ModifyPasswordApi {
        c.a_2<NormalResultBean> fetch(ModifyPasswordParamsBean params);
    }

    public c.a_2<NormalResultBean> modifyPassword(ModifyPasswordParamsBean params) {
        c.a_2<NormalResultBean> requestCall = apiClient.modifyPassword(params);
        requestCall.b(c.g.e.Lu());
        return requestCall;
    }

    /**
     * 充值
     */
    public interface RechargeApi {
        c.a_2<NormalResultBean> fetch(RechargeParamsBean params);
    }

    public c.a_2<NormalResultBean> recharge(RechargeParamsBean params) {
        c.a_2<NormalResultBean> requestCall = apiClient.recharge(params);
        requestCall.b(c.g.e.Lu());
        return requestCall;
    }

    /**
     * 检查版本更新
     */
    public interface NewUpdateVersionApi {
        c.a_2<NewUpdateVersionResultBean> fetch(int Area, int type, String appid, String version, String accessToken);
    }

    /**
     * All five values are forwarded to ApiClient unchanged and in the same order.
     */
    public c.a_2<NewUpdateVersionResultBean> checkNewVersion(int Area, int type, String appid, String version, String accessToken) {
        c.a_2<NewUpdateVersionResultBean> requestCall = apiClient.checkNewVersion(Area, type, appid, version, accessToken);
        requestCall.b(c.g.e.Lu());
        return requestCall;
    }

    /**
     * 查询包时间接口
     */
    public interface RechargeTimeApi {
        c.a_2<RechargeTimeResultBean> fetch(QueryRechargeTimeParamsBean params);
    }

    public c.a_2<RechargeTimeResultBean> queryRechargeTime(QueryRechargeTimeParamsBean params) {
        c.a_2<RechargeTimeResultBean> requestCall = apiClient.queryRechargeTime(params);
        requestCall.b(c.g.e.Lu());
        return requestCall;
    }

    /**
     * 包时间订购接口
     */
    public interface RechargeTimeOrderApi {
        c.a_2<FlowOrderResultBean> fetch(RechargeTimeOrderParamsBean params);
    }

    public c.a_2<FlowOrderResultBean> queryRechargeTimeOrder(RechargeTimeOrderParamsBean params) {
        c.a_2<FlowOrderResultBean> requestCall = apiClient.queryRechargeTimeOrder(params);
        requestCall.b(c.g.e.Lu());
        return requestCall;
    }

    /**
     * 充值记录查询接口
     */
    public interface RechargeRecordsApi {
        c.a_2<RechargeRecordsResultBean> fetch(RechargeRecordsParamsBean params);
    }

    public c.a_2<RechargeRecordsResultBean> queryRechargeRecords(RechargeRecordsParamsBean params) {
        c.a_2<RechargeRecordsResultBean> requestCall = apiClient.queryRechargeRecords(params);
        requestCall.b(c.g.e.Lu());
        return requestCall;
    }

    /**
     * 流量值查询接口
     */
    public interface FlowValueApi {
        c.a_2<FlowValueResultBean> fetch(FlowValueParamsBean params);
    }

    public c.a_2<FlowValueResultBean> queryFlowValue(FlowValueParamsBean params) {
        c.a_2<FlowValueResultBean> requestCall = apiClient.queryFlowValue(params);
        requestCall.b(c.g.e.Lu());
        return requestCall;
    }

    /**
     * 必备APP查询接口
     */
    public interface NecessaryAppApi {
        c.a_2<APPBean> fetch(NecessaryAppParamsBean params);
    }

    public c.a_2<APPBean> queryNecessaryApps(NecessaryAppParamsBean params) {
        c.a_2<APPBean> requestCall = apiClient.queryNecessaryApps(params);
        requestCall.b(c.g.e.Lu());
        return requestCall;
    }

    /**
     * This interface has no methods, so a provided instance offers no calls.
     */
    public interface MarkerApi {
    }

    /**
     * 流量历史查询接口
     */

    public interface FlowHistoryApi {
        c.a_2<FlowHistoryResultBean> fetch(FlowHistoryParamsBean params);
    }

    public c.a_2<FlowHistoryResultBean> queryFlowHistory(FlowHistoryParamsBean params) {
        c.a_2<FlowHistoryResultBean> requestCall = apiClient.queryFlowHistory(params);
        requestCall.b(c.g.e.Lu());
        return requestCall;
    }

    /**
     * 流量订购接口
     */
    public interface FlowOrderApi {
        c.a_2<FlowOrderResultBean> fetch(FlowOrderParamsBean params);
    }

    public c.a_2<FlowOrderResultBean> queryFlowOrder(FlowOrderParamsBean params) {
        c.a_2<FlowOrderResultBean> requestCall = apiClient.queryFlowOrder(params);
        requestCall.b(c.g.e.Lu());
        return requestCall;
    }

    /**
     * 获取图形验证码获取验证码
     */
    public interface SmsRequestAndPictureVerifyApi {
        c.a_2<SmsRequestAndPictureVerifyResultBean> fetch(SmsRequestAndPictureVerifyParamsBean params);
    }

    public c.a_2<SmsRequestAndPictureVerifyResultBean> requestSmsWithPictureVerify(SmsRequestAndPictureVerifyParamsBean params) {
        c.a_2<SmsRequestAndPictureVerifyResultBean> requestCall = apiClient.requestSmsWithPictureVerify(params);
        requestCall.b(c.g.e.Lu());
        return requestCall;
    }


    /**
     * 签到记录查询
     */
    public interface SignInRecordApi {
        c.a_2<SignInRecordResultBean> fetch(SignInRecordParamsBean params);
    }


    public c.a_2<SignInRecordResultBean> querySignInRecord(SignInRecordParamsBean params) {
        c.a_2<SignInRecordResultBean> requestCall = apiClient.querySignInRecord(params);
        requestCall.b(c.g.e.Lu());
        return requestCall;
    }


    /**
     * 客户签到
     */
    public interface SignInApi {
        c.a_2<SignInResultBean> fetch(SignInParamsBean params);
    }

    public c.a_2<SignInResultBean> signIn(SignInParamsBean params) {
        c.a_2<SignInResultBean> requestCall = apiClient.signIn(params);
        requestCall.b(c.g.e.Lu());
        return requestCall;
    }

    /**
     * 提交反馈信息
     */
    public interface FeedBackApi {
        c.a_2<FeedBackResultBean> fetch(FeedBackParamsBean params);
    }

    public c.a_2<FeedBackResultBean> submitFeedBack(FeedBackParamsBean params) {
        c.a_2<FeedBackResultBean> requestCall = apiClient.submitFeedBack(params);
        requestCall.b(c.g.e.Lu());
        return requestCall;
    }

    /**
     * 手机号注册用户是否已存在
     */

    public interface PhoneIsExistApi {
        c.a_2<PhoneIsExistResultBean> fetch(PhoneIsExistParamsBean params);
    }

    /**
     * 检查手机号注册用户是否已存在
     */

    public c.a_2<PhoneIsExistResultBean> checkPhoneExists(PhoneIsExistParamsBean params) {
        c.a_2<PhoneIsExistResultBean> requestCall = apiClient.checkPhoneExists(params);
        requestCall.b(c.g.e.Lu());
        return requestCall;
    }

    /**
     * 活动开着吗
     */
    public interface IsActivitiesApi {
        c.a_2<IsActivitiesResultBean> fetch(IsActivitiesParamsBean params);
    }

    /**
     * 校验活动是不是开着的
     */
    public c.a_2<IsActivitiesResultBean> checkActivities(IsActivitiesParamsBean params) {
        c.a_2<IsActivitiesResultBean> requestCall = apiClient.checkActivities(params);
        requestCall.b(c.g.e.Lu());
        return requestCall;
    }

    /**
     * banner图
     */
    public interface BannerApi {
        c.a_2<BannerResultBean> fetch(BannerParamsBean params);
    }

    /**
     * banner图
     */
    public c.a_2<BannerResultBean> queryBanner(BannerParamsBean params) {
        c.a_2<BannerResultBean> requestCall = apiClient.queryBanner(params);
        requestCall.b(c.g.e.Lu());
        return requestCall;
    }

    /**
     * 活动列表 带状态
     */
    public interface ActivitiesListWithStateApi {
        c.a_2<ActivitiesListWithStateResultBean> fetch(ActivitiesListWithStateParamsBean params);
    }

    /**
     * 活动列表 带状态
     */
    public c.a_2<ActivitiesListWithStateResultBean> queryActivitiesListWithState(ActivitiesListWithStateParamsBean params) {
        c.a_2<ActivitiesListWithStateResultBean> requestCall = apiClient.queryActivitiesListWithState(params);
        requestCall.b(c.g.e.Lu());
        return requestCall;
    }

    /**
     * 活动提交
     */
    public interface ActivitiesSubmitApi {
        c.a_2<ActivitiesSubmitResultBean> fetch(ActivitiesSubmitParamsBean params);
    }

    /**
     * 活动提交
     */
    public c.a_2<ActivitiesSubmitResultBean> submitActivities(ActivitiesSubmitParamsBean params) {
        c.a_2<ActivitiesSubmitResultBean> requestCall = apiClient.submitActivities(params);
        requestCall.b(c.g.e.Lu());
        return requestCall;
    }

    /**
     * 活动付费提交
     */
    public interface ActivitiesPaySubmitApi {
        c.a_2<ActivitiesPaySubmitResultBean> fetch(ActivitiesPaySubmitParamsBean params);
    }

    /**
     * 活动付费提交
     */
    public c.a_2<ActivitiesPaySubmitResultBean> submitActivitiesPay(ActivitiesPaySubmitParamsBean params) {
        c.a_2<ActivitiesPaySubmitResultBean> requestCall = apiClient.submitActivitiesPay(params);
        requestCall.b(c.g.e.Lu());
        return requestCall;
    }
}
