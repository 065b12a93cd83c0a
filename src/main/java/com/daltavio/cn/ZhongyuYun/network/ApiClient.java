/*
 * Every public method hands a fixed path, its parameters and a result class to the private post
 * helper, which does the work when the Observable is subscribed. The URL is built from the static
 * base URL at that moment, so a setBaseUrl call affects every request subscribed after it, across
 * all instances. The instance's Gson writes the parameters and reads the answers. Answers and
 * errors arrive on the HTTP client's callback threads, so a subscriber that touches the UI must
 * switch threads itself. Several paths share a result class, such as NormalResultBean.
 */
package com.daltavio.cn.ZhongyuYun.network;

import com.daltavio.cn.ZhongyuYun.pojo.APPBean;
import com.daltavio.cn.ZhongyuYun.pojo.ActivitiesListWithStateResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.ActivitiesPaySubmitResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.ActivitiesSubmitResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.BalanceResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.BannerResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.BilledBean;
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
import com.daltavio.cn.ZhongyuYun.pojo.Params.IRInfoResultBean;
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
import com.daltavio.cn.ZhongyuYun.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;

/**
 * The app server's JSON API. Each call posts its request bean as JSON to its own path under the
 * base URL, through the app's {@link HttpClient}, and emits the answer read into its result bean,
 * then completes; a failed request or an answer that can't be read ends in onError. Nothing is
 * sent before the returned Observable is subscribed.
 */
public class ApiClient {

    /**
     * The log tag is "ApiClient". Each failure line combines it with the path that failed.
     */
    private static final String TAG = ApiClient.class.getSimpleName();

    /**
     * The content type of every request body; its charset makes OkHttp encode the JSON string as
     * UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * The server's address, the one setting that the tests and the start point at the replacement.
     */
    private static volatile String sBaseUrl = "https://www.api.example/vop/";

    /**
     * One Gson per client both writes request bodies and reads answers. A Gson instance can be
     * shared across threads, which matters because answers are parsed on the HTTP client's
     * threads.
     */
    private final Gson gson = new Gson();

    public static String getBaseUrl() {
        return sBaseUrl;
    }

    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    public Observable<LoginResultBean> login(LoginParamsBean params) {
        return post("login", params, LoginResultBean.class);
    }

    public Observable<NormalResultBean> findPassword(FindPWParamsBean params) {
        return post("findPassword", params, NormalResultBean.class);
    }

    public Observable<SmsResultBean> requestSms(String mobile, String getType) {
        // A LinkedHashMap keeps insertion order, so Gson writes the keys in this order:
        // requestSms("123", "1") sends {"mobile":"123","type":"1"}.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("mobile", mobile);
        params.put("type", getType);
        return post("sms", params, SmsResultBean.class);
    }

    public Observable<BalanceResultBean> queryBalance(BalanceParamsBean params) {
        return post("balance", params, BalanceResultBean.class);
    }

    public Observable<NormalResultBean> register(RegisterParamsBean params) {
        return post("register", params, NormalResultBean.class);
    }

    public Observable<NormalResultBean> requestVos(VOSParamsBean params) {
        return post("vos", params, NormalResultBean.class);
    }

    public Observable<VoipCallApplyResultBean> applyVoipCall(VoipCallApplyParamsBean params) {
        return post("voipCallApply", params, VoipCallApplyResultBean.class);
    }

    public Observable<NormalResultBean> modifyUserInfo(ModifyUserInfoParamsBean params) {
        return post("modifyUserInfo", params, NormalResultBean.class);
    }

    public Observable<BilledBean> queryBilled(QueryBilledParamsBean params) {
        return post("billed", params, BilledBean.class);
    }

    public Observable<QueryPersionBillResultBean> queryPersonalBill(QueryPersionBillParamsBean params) {
        return post("personalBill", params, QueryPersionBillResultBean.class);
    }

    public Observable<NormalResultBean> modifyPassword(ModifyPasswordParamsBean params) {
        return post("modifyPassword", params, NormalResultBean.class);
    }

    public Observable<NormalResultBean> recharge(RechargeParamsBean params) {
        return post("recharge", params, NormalResultBean.class);
    }

    public Observable<NewUpdateVersionResultBean> checkNewVersion(int area, int type, String appid,
                                                                  String version, String accessToken) {
        // The ints go out as JSON numbers and the access token goes under the key "token":
        // checkNewVersion(1, 2, "a", "1.0", "t") sends
        // {"area":1,"type":2,"appid":"a","version":"1.0","token":"t"}.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("area", area);
        params.put("type", type);
        params.put("appid", appid);
        params.put("version", version);
        params.put("token", accessToken);
        return post("newVersion", params, NewUpdateVersionResultBean.class);
    }

    public Observable<RechargeTimeResultBean> queryRechargeTime(QueryRechargeTimeParamsBean params) {
        return post("rechargeTime", params, RechargeTimeResultBean.class);
    }

    /**
     * The answer is read as FlowOrderResultBean, the same class queryFlowOrder uses, although the
     * path here is rechargeTimeOrder.
     */
    public Observable<FlowOrderResultBean> queryRechargeTimeOrder(RechargeTimeOrderParamsBean params) {
        return post("rechargeTimeOrder", params, FlowOrderResultBean.class);
    }

    public Observable<RechargeRecordsResultBean> queryRechargeRecords(RechargeRecordsParamsBean params) {
        return post("rechargeRecords", params, RechargeRecordsResultBean.class);
    }

    public Observable<FlowValueResultBean> queryFlowValue(FlowValueParamsBean params) {
        return post("flowValue", params, FlowValueResultBean.class);
    }

    /**
     * Gson fills only the APPListBean fields present in the answer, so the download fields stay 0
     * unless the server sends them.
     */
    public Observable<APPBean> queryNecessaryApps(NecessaryAppParamsBean params) {
        return post("necessaryApps", params, APPBean.class);
    }

    public Observable<FlowHistoryResultBean> queryFlowHistory(FlowHistoryParamsBean params) {
        return post("flowHistory", params, FlowHistoryResultBean.class);
    }

    public Observable<FlowOrderResultBean> queryFlowOrder(FlowOrderParamsBean params) {
        return post("flowOrder", params, FlowOrderResultBean.class);
    }

    public Observable<SmsRequestAndPictureVerifyResultBean> requestSmsWithPictureVerify(
            SmsRequestAndPictureVerifyParamsBean params) {
        return post("smsPictureVerify", params, SmsRequestAndPictureVerifyResultBean.class);
    }

    public Observable<SignInRecordResultBean> querySignInRecord(SignInRecordParamsBean params) {
        return post("signInRecord", params, SignInRecordResultBean.class);
    }

    public Observable<SignInResultBean> signIn(SignInParamsBean params) {
        return post("signIn", params, SignInResultBean.class);
    }

    public Observable<FeedBackResultBean> submitFeedBack(FeedBackParamsBean params) {
        return post("feedBack", params, FeedBackResultBean.class);
    }

    public Observable<PhoneIsExistResultBean> checkPhoneExists(PhoneIsExistParamsBean params) {
        return post("phoneIsExist", params, PhoneIsExistResultBean.class);
    }

    public Observable<IsActivitiesResultBean> checkActivities(IsActivitiesParamsBean params) {
        return post("isActivities", params, IsActivitiesResultBean.class);
    }

    public Observable<BannerResultBean> queryBanner(BannerParamsBean params) {
        return post("banner", params, BannerResultBean.class);
    }

    public Observable<ActivitiesListWithStateResultBean> queryActivitiesListWithState(
            ActivitiesListWithStateParamsBean params) {
        return post("activitiesList", params, ActivitiesListWithStateResultBean.class);
    }

    public Observable<ActivitiesSubmitResultBean> submitActivities(ActivitiesSubmitParamsBean params) {
        return post("activitiesSubmit", params, ActivitiesSubmitResultBean.class);
    }

    public Observable<ActivitiesPaySubmitResultBean> submitActivitiesPay(ActivitiesPaySubmitParamsBean params) {
        return post("activitiesPaySubmit", params, ActivitiesPaySubmitResultBean.class);
    }

    // invite

    /**
     * An invite ranking, named by params' code ("VOP3130": last week's).
     */
    public Observable<IRInfoResultBean> queryInviteRanking(Map<String, Object> params) {
        // The map is written as a JSON object with its keys and values as given; nothing is added
        // or checked here, so the ranking code has to be among them.
        return post("inviteRanking", params, IRInfoResultBean.class);
    }

    /**
     * Reports that the user has shared the app (request 1333).
     */
    public Observable<NormalResultBean> reportShare(Map<String, Object> params) {
        // As with the ranking call, the caller's map is sent as is and the answer is read as a
        // NormalResultBean.
        return post("shareReport", params, NormalResultBean.class);
    }

    /**
     * Posts params as JSON to path when subscribed; the answer is read into resultType.
     */
    private <T> Observable<T> post(final String path, final Object params, final Class<T> resultType) {
        // Observable.create runs this lambda once per subscription, so subscribing twice posts the
        // request twice.
        return Observable.create(subscriber -> {
            // The URL and the JSON body are both made here, at subscribe time: a change to
            // sBaseUrl or to params after post returned but before subscribe is still picked up.
            Request request = new Request.Builder()
                    .url(sBaseUrl + path)
                    .post(RequestBody.create(JSON, gson.toJson(params)))
                    .build();
            // The call runs asynchronously. If HttpClient's 15-second connect timeout or 30-second
            // read timeout is exceeded, the call ends in onFailure with an IOException.
            HttpClient.enqueue(request, new Callback() {
                @Override
                public void onFailure(Request failed, IOException e) {
                    LogUtil.logErrorWithThrowable(TAG, path + " failed", e);
                    subscriber.onError(e);
                }

                @Override
                public void onResponse(Response response) {
                    T result;
                    // Try-with-resources closes the body on every path, including the thrown HTTP
                    // error and a parse failure, so it is released before anything is emitted.
                    try (ResponseBody body = response.body()) {
                        // isSuccessful is true only for codes 200 to 299. Any other code, such as
                        // 500, becomes the IOException "HTTP 500 from login" and takes the same
                        // error path as a parse failure, without parsing the body.
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code() + " from " + path);
                        }
                        // Gson reads straight from the body's character stream into resultType.
                        // JSON fields with no matching Java field are skipped, and missing ones
                        // keep their Java defaults. Malformed JSON throws a JsonParseException
                        // subclass.
                        result = gson.fromJson(body.charStream(), resultType);
                    } catch (IOException | JsonParseException e) {
                        LogUtil.logErrorWithThrowable(TAG, path + " failed", e);
                        subscriber.onError(e);
                        return;
                    }
                    // Emitting outside the try keeps an exception thrown by the subscriber's own
                    // onNext from being caught above and reported as a parse error after a value
                    // was already delivered.
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                }
            });
        });
    }
}
