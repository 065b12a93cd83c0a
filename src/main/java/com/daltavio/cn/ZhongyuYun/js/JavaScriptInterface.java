/*
 * Bridges a web page to the app. The page calls doSomethingByH5 with a JSON request, which is
 * parsed into a JsRequestBean and routed on its request_type to one private handler. Handlers
 * answer with a JsResultBean that is serialized back to JSON as the return value. The user, app,
 * phone info and database handlers also post a JsEvent through EventBus when the request names a
 * callback method, so data reaches the page both as the return value and as an event. Dialing,
 * toasts and the share dialog are posted to the main thread, so for those requests SUCCESS means
 * the action was scheduled, not done. The only state is the Context given at construction, which
 * several handlers cast to an activity type.
 */
package com.daltavio.cn.ZhongyuYun.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteFullException;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.daltavio.cn.ZhongyuYun.adapter.CallLogLoader;
import com.daltavio.cn.ZhongyuYun.common.AppApplicationLike;
import com.daltavio.cn.ZhongyuYun.common.AppManager;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.LogUtil;
import com.daltavio.cn.ZhongyuYun.util.ToastUtils;
import com.daltavio.cn.ZhongyuYun.util.CommonUtils;
import com.daltavio.cn.ZhongyuYun.util.ContactDialogs;
import com.daltavio.cn.ZhongyuYun.calls.ContactCallLogManager;
import com.daltavio.cn.ZhongyuYun.event.JsEvent;
import com.daltavio.cn.ZhongyuYun.pojo.BaiduGPSInfoBean;
import com.daltavio.cn.ZhongyuYun.pojo.ContactBean;
import com.daltavio.cn.ZhongyuYun.pojo.LoginResultBean;
import com.daltavio.cn.ZhongyuYun.service.LocationService;
import com.daltavio.cn.ZhongyuYun.ui.activity.FlowRechargeActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.LoginActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.QRCodeActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.RechargeActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.RechargeTimeOnlineActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.RegisterActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.WebViewWithJsActivity;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.ui.widget.ShareChooseDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.tsz.afinal.FinalDb;

import org.greenrobot.eventbus.EventBus;

public class JavaScriptInterface {
    private static final String TAG = "js";
    private static final String DO_TYPE_CALL = "do_type_call";//拨打电话
    private static final String DO_TYPE_UMENG_COUNT = "do_type_umeng_count";//友盟统计
    private static final String DO_TYPE_SHOW_TOAST = "do_type_show_toast";//Toast的具体提示时长
    /**
     * The two values accepted in the type field of a database request's payload; they are compared
     * against DatabaseInfo.getType, not against request_type.
     */
    private static final String DO_TYPE_DATABASE_LOAD = "load";//h5调用读取数据库接口
    private static final String DO_TYPE_DATABASE_SAVE = "save";//h5调用保存数据到数据库接口
    private static final String RESULT_DESC_DEVELOPING = "接口开发中";
    private static final String RESULT_DESC_JSON_ERROR = "json解释出错";
    private static final String RESULT_DESC_OTHER_ERROR = "失败，其他原因";
    private static final String RESULT_DESC_PARAMS_ERROR = "json解释参数不匹配";
    /**
     * Public request_type values the page may send; JsResultBean also reads the RESULT_* constants
     * and DO_TYPE_DEFAULT as its initial field values.
     */
    public static final String DO_TYPE_JUMP_LOGIN = "do_type_jump_login";//登录界面
    public static final String DO_TYPE_JUMP_REGISTER = "do_type_jump_register";//用户注册界面
    public static final String DO_TYPE_JUMP_RECHARGE_CARD = "do_type_jump_recharge_card";//充值电话卡界面
    public static final String DO_TYPE_JUMP_RECHARGE_TIME = "do_type_jump_recharge_time";//充值在线时长界面
    public static final String DO_TYPE_JUMP_RECHARGE_FLOW = "do_type_jump_recharge_flow";//充值流量界面
    public static final String DO_TYPE_FINISH_ACTIVITY = "do_type_finish_activity";//关闭界面
    public static final String DO_TYPE_USER_INFO = "do_type_user_info";//用户信息触发（如：登录信息、昵称等）
    public static final String DO_TYPE_APP_INFO = "do_type_app_info";//移动应用信息触发（如：当前应用版本、应用ID、应用包名等）
    public static final String DO_TYPE_PHONE_INFO = "do_type_phone_info";//设备信息触发（如：应用自身获取到的设备信息等）
    public static final String RESULT_SUCCESS = "SUCCESS";//接口成功
    public static final String RESULT_ERROR = "ERROR";//接口失败
    public static final String RESULT_DESC_ERROR = "接口失败";//接口失败
    public static final String RESULT_DESC_SUCCESS = "接口正常";//接口成功
    public static final String DO_TYPE_GET_GPS = "do_type_get_gps";//获取gps地址
    public static final String DO_TYPE_CHOOSE_CONTACT = "do_type_choose_contact";//选择联系人
    public static final String DO_TYPE_SHARE = "do_type_share";//分享
    public static final String DO_TYPE_QR_CODE = "do_type_qr_code";//二维码
    public static final String DO_TYPE_DATABASE = "do_type_database";//数据库操作
    /**
     * The request_type a JsResultBean reports when it was built without a non-empty type, as for
     * an empty request string.
     */
    public static final String DO_TYPE_DEFAULT = "none";

    /**
     * The context the bridge was created with; handlers cast it to Activity, BaseAppCompatActivity
     * or WebViewWithJsActivity depending on the feature.
     */
    private Context mContext;

    public JavaScriptInterface(Context context) {
        mContext = context;
    }

    /**
     * 由H5调用，以请求方式进行请求
     */
    @JavascriptInterface
    public String doSomethingByH5(String jsonStr) {
        LogUtil.logError(TAG, "doSomethingByH5_jsonStr; " + jsonStr);
        String rsultStr;
        // Empty or null input returns the default result without parsing:
        // {"request_type":"none","request_callback_method":"","result":"ERROR","result_desc":"接口失败"}.
        // result_data is left out because Gson skips null fields by default.
        if (TextUtils.isEmpty(jsonStr)) {
            rsultStr = new JsResultBean().toString();
        } else {
            JsRequestBean jsRequestBean = new Gson().fromJson(jsonStr, JsRequestBean.class);
            if (jsRequestBean == null) {
                return new JsResultBean().initError(RESULT_DESC_JSON_ERROR, null).toString();
            }
            // The request is registered with the hosting activity before dispatch, so this happens
            // before any callBackH5 event the handler posts for the same request.
            if (!TextUtils.isEmpty(jsRequestBean.getRequest_callback_method())
                    && mContext instanceof WebViewWithJsActivity) {
                ((WebViewWithJsActivity) mContext).addRequestBean(jsRequestBean);
            }
            switch (jsRequestBean.getRequest_type()) {
                case DO_TYPE_USER_INFO://用户信息触发（如：登录信息、昵称等）
                    rsultStr = getUserInfo(jsRequestBean);
                    break;
                case DO_TYPE_APP_INFO://移动应用信息触发（如：当前应用版本、应用ID、应用包名等）
                    rsultStr = getAppInfo(jsRequestBean);
                    break;
                case DO_TYPE_PHONE_INFO://设备信息触发（如：应用自身获取到的设备信息等）
                    rsultStr = getPhoneInfo(jsRequestBean);
                    break;
                case DO_TYPE_SHARE://分享
                    // Share passes only the payload, so its result carries request_type
                    // do_type_share and an empty callback method, not the values from this
                    // request.
                    rsultStr = performShareByH5(jsRequestBean.getRequest_data());
                    break;
                case DO_TYPE_CHOOSE_CONTACT://选择联系人
                    rsultStr = chooseContact(jsRequestBean);
                    break;
                case DO_TYPE_GET_GPS:
                    rsultStr = getGPSInformation(mContext, jsRequestBean);
                    break;
                case DO_TYPE_QR_CODE://二维码
                    rsultStr = openQRCodeScan(jsRequestBean, (BaseAppCompatActivity) mContext);
                    break;
                case DO_TYPE_JUMP_LOGIN://登录
                case DO_TYPE_JUMP_REGISTER://注册
                case DO_TYPE_JUMP_RECHARGE_CARD://充值电话卡
                case DO_TYPE_JUMP_RECHARGE_TIME://充值在线时长
                case DO_TYPE_JUMP_RECHARGE_FLOW://充值流量
                    // All five jump types share one handler, which switches on request_type again
                    // to pick the screen to open.
                    rsultStr = startActivityByH5(jsRequestBean);
                    break;
                case DO_TYPE_FINISH_ACTIVITY://关闭当前h5界面
                    rsultStr = finishThisActivity(jsRequestBean);
                    break;
                case DO_TYPE_SHOW_TOAST:
                    rsultStr = showToast(jsRequestBean);
                    break;
                case DO_TYPE_CALL:
                    rsultStr = doCall(jsRequestBean);
                    break;
                case DO_TYPE_UMENG_COUNT:
                    rsultStr = umengCount(jsRequestBean);
                    break;
                case DO_TYPE_DATABASE:
                    // A Throwable from the database path, including anything other than
                    // SQLiteFullException thrown by FinalDb, is printed, and this call then
                    // returns null instead of a JSON string.
                    try {
                        rsultStr = dataBase(jsRequestBean);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        rsultStr = null;
                    }
                    break;
                default:
                    // Unknown types echo the request's type and callback method with result ERROR
                    // and desc 接口失败.
                    rsultStr = new JsResultBean(jsRequestBean).toString();
                    break;
            }
            LogUtil.logError(TAG, "doSomethingByH5_rsultStr; " + rsultStr);
        }
        return rsultStr;
    }


    /**
     * js获取AccountInfo
     */
    @JavascriptInterface
    public String getClientInfo() {
        // Built fresh on every call; the phone number is empty when no user is logged in, and
        // clientVersionNo repeats the versionCode string.
        AccountInfo info = new AccountInfo();
        String imei = CommonUtils.getIMEI();
        String versionName = CallDialManager.getInstance().getVersionName();
        String versionCode = CallDialManager.getVersionCode(mContext) + "";
        LoginResultBean bean = CallDialManager.getInstance().getLoginUser();
        info.setPhoneNum(bean != null ? bean.getPhoneNum() : "");
        info.setVersionName(versionName);
        info.setVersionCode(versionCode);
        info.setImei(imei);
        // clientVersionId is the fixed string "52", the same value getAppInfo reports.
        info.setClientVersionId("52");
        info.setClientVersionNo(versionCode);
        String s = new Gson().toJson(info);
        LogUtil.logError(TAG, "AccountInfo:" + s);
        // If Gson yields nothing, a JSON object with every key set to an empty string is returned
        // instead, so the page still receives parsable JSON.
        if (s != null && !TextUtils.isEmpty(s)) {
            return s;
        } else {
            return "{\"phoneNum\":\"\",\"versionName\":\"\",\"versionCode\":\"\",\"imei\":\"\",\"activityId\":\"\",\"clientVersionId\":\"\",\"clientVersionNo\":\"\"}";
        }
    }

    /**
     * h5调用数据库接口，并回调给h5
     */
    private String dataBase(JsRequestBean jsRequestBean) {
        // Loads or saves one key-value record in the FinalDb table mapped to DatabaseInfo. The
        // payload in request_data is itself a DatabaseInfo in JSON, with type, key and value.
        JsResultBean jsResultBean = new JsResultBean(jsRequestBean);
        String requestJsonStr = jsRequestBean.getRequest_data();
        if (TextUtils.isEmpty(requestJsonStr)) {
            return jsResultBean.initError(RESULT_DESC_JSON_ERROR, null).toString();
        }
        Gson gson = new Gson();
        DatabaseInfo databaseInfo = gson.fromJson(requestJsonStr, DatabaseInfo.class);
        // A missing type or key fails with the params error and still posts a callback event with
        // null data, unlike the empty-payload case above, which posts none.
        if (databaseInfo == null || TextUtils.isEmpty(databaseInfo.getType()) || TextUtils.isEmpty(databaseInfo.getKey())) {
            jsResultBean = jsResultBean.initError(RESULT_DESC_PARAMS_ERROR, null);
            callBackH5(jsRequestBean, null);//回调
            return jsResultBean.toString();
        }
        // 单引号转义，避免拼接的where语句被篡改
        String escapedKey = databaseInfo.getKey().replace("'", "''");
        FinalDb db;
        switch (databaseInfo.getType()) {
            case DO_TYPE_DATABASE_SAVE:
                if (!TextUtils.isEmpty(databaseInfo.getValue())) {
                    db = FinalDb.create(AppApplicationLike.getAppContext());
                    try {
                        // Deleting every row with this key before saving keeps one row per key for
                        // records written here. A save posts no callback event; only the returned
                        // string reports it.
                        db.deleteByWhere(DatabaseInfo.class, "key = '" + escapedKey + "'");
                        db.save(databaseInfo);
                        jsResultBean = jsResultBean.initSuccess();
                    } catch (SQLiteFullException e) {
                        jsResultBean = jsResultBean.initError(RESULT_DESC_OTHER_ERROR, null);
                        e.printStackTrace();
                    }
                } else {
                    jsResultBean = jsResultBean.initError(RESULT_DESC_PARAMS_ERROR, null);
                }
                break;
            case DO_TYPE_DATABASE_LOAD:
                db = FinalDb.create(AppApplicationLike.getAppContext());
                List<DatabaseInfo> list = db.findAllByWhere(DatabaseInfo.class, "key = '" + escapedKey + "'");
                JsonObject json;
                if (list != null && list.size() > 0) {
                    // With several matches, the last row in the returned list is used. Its type is
                    // overwritten so the page sees load rather than the stored save.
                    DatabaseInfo dbInfo = list.get(list.size() - 1);
                    dbInfo.setType(DO_TYPE_DATABASE_LOAD);//将请求的类型返回给h5

                    json = gson.toJsonTree(dbInfo).getAsJsonObject();
                    jsResultBean = jsResultBean.initSuccess(json);
                    callBackH5(jsRequestBean, json != null ? json.toString() : null);
                } else {
                    // Finding no stored row still counts as success: the request itself is echoed
                    // with type load and value null, and Gson drops the null value from the JSON.
                    databaseInfo.setType(DO_TYPE_DATABASE_LOAD);
                    databaseInfo.setValue(null);
                    json = gson.toJsonTree(databaseInfo).getAsJsonObject();

                    jsResultBean = jsResultBean.initSuccess(json);
                    callBackH5(jsRequestBean, json != null ? json.toString() : null);
                }
                break;
            // Any other type skips both branches and returns the default ERROR result without a
            // callback event.
            default:
                break;
        }
        return jsResultBean.toString();
    }

    /**
     * 拨打电话
     */
    private String doCall(JsRequestBean jsRequestBean) {
        JsResultBean jsResultBean = new JsResultBean(jsRequestBean);
        String requestJsonStr = jsRequestBean.getRequest_data();
        if (TextUtils.isEmpty(requestJsonStr)) {
            return jsResultBean.initError(RESULT_DESC_JSON_ERROR, null).toString();
        }
        CallInfo callInfo = new Gson().fromJson(requestJsonStr, CallInfo.class);
        if (callInfo == null || TextUtils.isEmpty(callInfo.getPhoneNum())) {
            return jsResultBean.initError(RESULT_DESC_JSON_ERROR, null).toString();
        }

        // Looks for an exact string match of the number in the cached contact list, and the first
        // contact holding it supplies the name. Because the match is exact, a number written with
        // spaces or a country prefix does not match the plain form.
        List<ContactBean> contactBeen = CallDialManager.getInstance().getContactBeanList();
        String displayName = null;
        outer:
        for (ContactBean item : contactBeen) {
            List<String> stringList = item.getPhoneNumList();
            for (String phone : stringList) {
                if (TextUtils.equals(callInfo.getPhoneNum(), phone)) {
                    displayName = item.getDisplayName();
                    break outer;
                }
            }
        }
        if (TextUtils.isEmpty(displayName)) {
            // Falls back to CallLogLoader.lookupNameByNumber, then to an empty string when neither
            // source gives a name.
            displayName = CallLogLoader.lookupNameByNumber(callInfo.getPhoneNum());
        }
        if (displayName == null) displayName = "";

        // The lambda needs an effectively final variable, and displayName is reassigned above,
        // hence the copy.
        String name = displayName;
        // Dialing runs later on the main thread with the context cast to Activity, so the SUCCESS
        // below means the dial was scheduled.
        onMainThread(() -> CallDialManager.getInstance().dialWithSelection((Activity) mContext, callInfo.getPhoneNum(), name, true));
        jsResultBean = jsResultBean.initSuccess();

        return jsResultBean.toString();
    }

    /**
     * 友盟统计
     */
    private String umengCount(JsRequestBean jsRequestBean) {
        JsResultBean jsResultBean = new JsResultBean(jsRequestBean);
        String requestJsonStr = jsRequestBean.getRequest_data();
        if (TextUtils.isEmpty(requestJsonStr)) {
            return jsResultBean.initError(RESULT_DESC_JSON_ERROR, null).toString();
        }

        // Only eventId is used; it is sent to Umeng analytics through MobclickAgent.onEvent with
        // no extra attributes.
        UmengCountInfo umengCountInfo = new Gson().fromJson(requestJsonStr,
                UmengCountInfo.class);
        if (umengCountInfo == null || TextUtils.isEmpty(umengCountInfo.getEventId())) {
            return jsResultBean.initError(RESULT_DESC_JSON_ERROR, null).toString();
        }

        MobclickAgent.onEvent(mContext, umengCountInfo.getEventId());
        return jsResultBean.initSuccess().toString();
    }

    /**
     * 展示Toast
     */
    private String showToast(JsRequestBean jsRequestBean) {
        JsResultBean jsResultBean = new JsResultBean(jsRequestBean);
        String requestJsonStr = jsRequestBean.getRequest_data();
        if (TextUtils.isEmpty(requestJsonStr)) {
            return jsResultBean.initError(RESULT_DESC_JSON_ERROR, null).toString();
        }
        ToastH5Info toastH5Info = new Gson().fromJson(requestJsonStr, ToastH5Info.class);
        // Duration must equal Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1); a millisecond value
        // such as 3000 is rejected with the JSON error.
        if (toastH5Info.getDuration() == Toast.LENGTH_SHORT) {
            onMainThread(() -> ToastUtils.showShortToast(toastH5Info.getShowString()));
            jsResultBean = jsResultBean.initSuccess();
        } else if (toastH5Info.getDuration() == Toast.LENGTH_LONG) {
            onMainThread(() -> ToastUtils.showLongToast(toastH5Info.getShowString()));
            jsResultBean = jsResultBean.initSuccess();
        } else {
            return jsResultBean.initError(RESULT_DESC_JSON_ERROR, null).toString();
        }
        return jsResultBean.toString();
    }


    /**
     * 关闭当前使用h5界面
     */
    private String finishThisActivity(JsRequestBean jsRequestBean) {
        JsResultBean jsResultBean = new JsResultBean(jsRequestBean);
        // Success only when AppManager reports that it closed an activity; otherwise the default
        // ERROR result is returned.
        if (AppManager.getAppManager().finishCurrentActivity()) {
            jsResultBean = jsResultBean.initSuccess();
        }
        return jsResultBean.toString();
    }

    /**
     * H5调用打开App界面
     */
    private String startActivityByH5(JsRequestBean jsRequestBean) {
        JsResultBean jsResultBean = new JsResultBean(jsRequestBean);
        // Screens can only be opened from a BaseAppCompatActivity. Any other context, or a type
        // that is not one of the five jump types, gives ERROR with desc 调用错误.
        if (mContext != null && mContext instanceof BaseAppCompatActivity) {
            boolean flag = false;
            switch (jsRequestBean.getRequest_type()) {
                case DO_TYPE_JUMP_LOGIN:
                    flag = true;
                    ((BaseAppCompatActivity) mContext).openActivity(LoginActivity.class);
                    break;
                case DO_TYPE_JUMP_REGISTER:
                    flag = true;
                    ((BaseAppCompatActivity) mContext).openActivity(RegisterActivity.class);
                    break;
                case DO_TYPE_JUMP_RECHARGE_CARD:
                    flag = true;
                    ((BaseAppCompatActivity) mContext).openActivity(RechargeActivity.class);
                    break;
                case DO_TYPE_JUMP_RECHARGE_TIME:
                    flag = true;
                    ((BaseAppCompatActivity) mContext).openActivity(RechargeTimeOnlineActivity.class);
                    break;
                case DO_TYPE_JUMP_RECHARGE_FLOW:
                    flag = true;
                    ((BaseAppCompatActivity) mContext).openActivity(FlowRechargeActivity.class);
                    break;
                default:
                    break;
            }
            if (flag) {
                jsResultBean = jsResultBean.initSuccess();
            } else {
                jsResultBean = jsResultBean.initError("调用错误", null);
            }
        } else {
            jsResultBean = jsResultBean.initError("调用错误", null);
        }
        return jsResultBean.toString();
    }

    private String getGPSInformation(Context context, JsRequestBean request) {
        // Starts the location service, then reads the info LocationService.getGpsInfo returns
        // right after.
        CallDialManager.getInstance().startLocationService();

        JsResultBean gpsInfo = new JsResultBean(request);
        BaiduGPSInfoBean baiduGPSInfoBean = LocationService.getGpsInfo(context);
        if (baiduGPSInfoBean != null) {
            JsonObject e = new Gson().toJsonTree(baiduGPSInfoBean).getAsJsonObject();
            // initSuccess changes gpsInfo in place, so its return value can be ignored; no
            // callback event is posted for GPS requests.
            gpsInfo.initSuccess(e);
        } else {
            // Having no location data still reports SUCCESS, with desc 没有定位数据 and no result_data.
            gpsInfo.initSuccess("没有定位数据", null);
        }
        return gpsInfo.toString();
    }

    /**
     * 选择联系人
     */
    private String chooseContact(JsRequestBean jsRequestBean) {
        JsResultBean jsResultBean = new JsResultBean(jsRequestBean);
        // Success only if the picker was started; the chosen contact is not part of this result.
        if (ContactCallLogManager.startPickContact((Activity) mContext)) {
            jsResultBean = jsResultBean.initSuccess();
        }
        return jsResultBean.toString();
    }

    /**
     * 由H5调用，分享
     */
    @JavascriptInterface
    public String performShareByH5(String shareJson) {
        LogUtil.logError(TAG, "performShareByH5___shareJson: " + shareJson);

        // The result is keyed to do_type_share with no callback method, whether this is called
        // directly from the page or routed from doSomethingByH5.
        JsResultBean jsResultBean = new JsResultBean(DO_TYPE_SHARE);
        if (TextUtils.isEmpty(shareJson)) {
            return jsResultBean.initError().toString();
        } else {
            ShareH5Info shareH5Info = new Gson().fromJson(shareJson, ShareH5Info.class);
            if (shareH5Info == null)
                return jsResultBean.initError(RESULT_DESC_JSON_ERROR, null).toString();

            // At least one of the long or short URL must be present; the other fields are not
            // checked here.
            if (TextUtils.isEmpty(shareH5Info.getShareLongUrl()) && TextUtils.isEmpty(shareH5Info.getShareShortUrl())) {
                return jsResultBean.initError(RESULT_DESC_PARAMS_ERROR, null).toString();
            }
            // Stored on the CallDialManager singleton before the dialog is posted, so it is
            // already set when the dialog code runs.
            CallDialManager.getInstance().setShareH5Info(shareH5Info);

            onMainThread(() -> {
                // Built on the main thread. A WebViewWithJsActivity keeps a reference to the
                // dialog, and ContactDialogs.showDialogIfActive decides whether it is shown.
                ShareChooseDialog shareChooseDialog = new ShareChooseDialog((BaseAppCompatActivity) mContext);
                if (mContext instanceof WebViewWithJsActivity) {
                    ((WebViewWithJsActivity) mContext).setShareChooseDialog(shareChooseDialog);
                }
                ContactDialogs.showDialogIfActive(shareChooseDialog, mContext);
            });
            // SUCCESS is returned before the dialog appears or the user shares anything.
            return jsResultBean.initSuccess().toString();
        }
    }

    /**
     * 打开二维码扫描界面
     */
    @JavascriptInterface
    public String openQRCodeScan(JsRequestBean requestBean, BaseAppCompatActivity activity) {
        JsResultBean jsResultBean = new JsResultBean(requestBean);
        try {
            // Launches the scanner for a result with request code 1220; the scan result goes to
            // the activity's onActivityResult, not to this method.
            activity.startActivityForResult(new Intent(mContext, QRCodeActivity.class), 1220);
            jsResultBean.initSuccess();
        } catch (Throwable e) {
            // Any failure to start the scanner gives the generic ERROR result.
            jsResultBean.initError();
        }

        return jsResultBean.toString();
    }

    /**
     * 用户信息触发（如：登录信息、昵称等）
     */
    public String getUserInfo(JsRequestBean requestBean) {
        String resultJson = null;
        JsResultBean result = new JsResultBean(requestBean);
        LoginResultBean loginResultBean = CallDialManager.getInstance().getLoginUser();
        // For a logged-in user, the result holds the phone number, plus token, nickname, sex and
        // birthday from outdata when it is present; fields left null are dropped by Gson.
        if (loginResultBean != null) {//已登录用户
            UserInfo userInfo = new UserInfo();
            userInfo.setPhoneNum(loginResultBean.getPhoneNum());
            LoginResultBean.OutdataEntity outdataEntity = loginResultBean.getOutdata();
            if (outdataEntity != null) {
                userInfo.setToken(outdataEntity.getTOKEN());
                userInfo.setUserNickName(outdataEntity.getUSER_NICK_NAME());
                userInfo.setUserSex(outdataEntity.getUSER_SEX());
                userInfo.setUserBirthday(outdataEntity.getUSER_BIRTHDAY());
            }
            JsonObject jsonElement = new Gson().toJsonTree(userInfo).getAsJsonObject();

            result.initSuccess(jsonElement);
            resultJson = jsonElement != null ? jsonElement.toString() : null;
            callBackH5(requestBean, resultJson);
        } else {//未登录用户
            // With no user, the result still reports SUCCESS with desc 没有用户信息, and the callback
            // event carries null data.
            result.initSuccess("没有用户信息", null);
            callBackH5(requestBean, resultJson);
        }
        return result.toString();
    }

    /**
     * 用于返回给h5的时候，发送相关的信息给h5
     * 如果requestBean为null或者不需要回调，则不发送
     */
    private void callBackH5(JsRequestBean requestBean, String resultJson) {
        // Posts a JsEvent with the request type and result JSON only when the request named a
        // callback method; the event itself does not carry the method name.
        if (requestBean != null
                && !TextUtils.isEmpty(requestBean.getRequest_callback_method()))
            EventBus.getDefault().post(
                    new JsEvent(requestBean.getRequest_type(), resultJson));
    }

    /**
     * 移动应用信息触发（如：当前应用版本、应用ID、应用包名等）
     */
    private synchronized String getAppInfo(JsRequestBean requestBean) {
        // Reads this app's package info. versionCode is turned into a string and reused as
        // clientVersionNo, and clientVersionId is the fixed "52" also used by getClientInfo.
        String resultJson = null;
        JsResultBean result = new JsResultBean(requestBean);

        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            // If the package manager returns null, the result stays the default ERROR and no
            // callback event is posted.
            if (null != packageInfo) {
                AppInfo appInfo = new AppInfo();
                appInfo.setVersionName(packageInfo.versionName);
                appInfo.setVersionNum(packageInfo.versionCode + "");
                appInfo.setClientVersionNo(appInfo.getVersionNum());
                appInfo.setClientVersionId("52");
                appInfo.setPackageName(packageInfo.packageName);

                JsonObject jsonElement = new Gson().toJsonTree(appInfo).getAsJsonObject();
                result.initSuccess(jsonElement);
                resultJson = jsonElement != null ? jsonElement.toString() : null;
                callBackH5(requestBean, resultJson);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Any failure, such as the package not being found, reports SUCCESS with desc 没有应用信息
            // and posts a callback event with null data.
            result.initSuccess("没有应用信息", null);
            callBackH5(requestBean, resultJson);
        }

        return result.toString();
    }

    /**
     * 设备信息触发（如：应用自身获取到的设备信息等）
     */
    private String getPhoneInfo(JsRequestBean requestBean) {
        JsResultBean result = new JsResultBean(requestBean);

        // Collects OS version, model, brand, IMEI, IMSI, cid, Wi-Fi MAC and IP; model and brand
        // come from Build, the rest from PhoneInfoUtil.
        PhoneInfo phoneInfo = new PhoneInfo();
        phoneInfo.setSysVersion(PhoneInfoUtil.getSysVersion());
        phoneInfo.setModel(Build.MODEL);
        phoneInfo.setBrand(Build.BRAND);
        phoneInfo.setImei(PhoneInfoUtil.getIMEI());
        phoneInfo.setImsi(PhoneInfoUtil.getIMSI(mContext));
        phoneInfo.setCid(PhoneInfoUtil.getCid());
        phoneInfo.setMac(PhoneInfoUtil.getWifiMac(mContext));
        phoneInfo.setIp(PhoneInfoUtil.getWifiIP(mContext));

        JsonObject jsonElement = new Gson().toJsonTree(phoneInfo).getAsJsonObject();
        result.initSuccess(jsonElement);
        String resultJson = jsonElement != null ? jsonElement.toString() : null;
        // There is no error branch: the result is SUCCESS with the collected fields, and a
        // callback event is posted when one was requested.
        callBackH5(requestBean, resultJson);

        return result.toString();
    }

    /**
     * The web view calls the bridge on a thread of its own: dialogs, toasts and calls are made on the
     * main thread.
     */
    private static void onMainThread(Runnable action) {
        // post returns at once, so callers return their result before the action runs; a new
        // Handler bound to the main looper is made for each call.
        new Handler(Looper.getMainLooper()).post(action);
    }

    /**
     * The result JSON as the text of a single-quoted JavaScript string, so that the page's callback
     * gets it unchanged (X5WebView: javascript:cb('...')).
     */
    public static String initSpecialCharacters(String json) {
        // Sixteen extra chars of capacity leave room for a few escapes before the builder has to
        // grow.
        StringBuilder out = new StringBuilder(json.length() + 16);
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            switch (c) {
                // Backslashes are doubled so JavaScript does not read them as escapes. Example:
                // {"n":"it's"} becomes {"n":"it\'s"}, and a \" inside the JSON becomes \\\", so
                // the parsed literal is the original JSON again.
                case '\\':
                    out.append("\\\\");
                    break;
                case '\'':
                    out.append("\\'");
                    break;
                case '\n':
                    out.append("\\n");
                    break;
                case '\r':
                    out.append("\\r");
                    break;
                // U+2028 and U+2029 end a line inside a JavaScript string literal in older
                // engines, so they are escaped just like newline and carriage return.
                case '\u2028':
                    out.append("\\u2028");
                    break;
                case '\u2029':
                    out.append("\\u2029");
                    break;
                // Double quotes and all other characters pass through unchanged, which is valid
                // inside a single-quoted literal.
                default:
                    out.append(c);
                    break;
            }
        }
        return out.toString();
    }
}
