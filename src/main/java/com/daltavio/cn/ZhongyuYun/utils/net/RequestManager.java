/*
 * Sends type 1333 only; any other type is logged and dropped. The body is an ordered map of the
 * time, the token when a user is logged in, and the caller's params nested under "params". The
 * reply goes to onResult, and a failure only to the log.
 */
package com.daltavio.cn.ZhongyuYun.utils.net;

import com.daltavio.cn.ZhongyuYun.network.ApiClient;
import com.daltavio.cn.ZhongyuYun.pojo.LoginResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.NormalResultBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.LogUtil;
import com.daltavio.cn.ZhongyuYun.util.SignUtils;
import com.daltavio.cn.ZhongyuYun.util.ToastUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reports to the server that need no screen, by type: 1333, the user has shared the app. The
 * server's answer is logged, and with showResult shown as a toast.
 */
public class RequestManager {

    private static final String TAG = RequestManager.class.getSimpleName();

    private static RequestManager instance;

    /**
     * Created lazily under the class lock.
     */
    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * params: the request's own parameters, or null for none.
     */
    public void request(int type, boolean showResult, Map<String, String> params) {
        if (type != 1333) {
            LogUtil.logError(TAG, "unknown request " + type);
            return;
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("time", SignUtils.getCurTime());
        LoginResultBean user = CallDialManager.getInstance().getLoginUser();
        if (user != null) {
            body.put("token", user.getOutdata().getTOKEN());
        }
        if (params != null) {
            // The caller's map is nested as a single value, not merged into the top level of the
            // body.
            body.put("params", params);
        }
        new ApiClient().reportShare(body).subscribe(
                result -> onResult(type, showResult, result),
                e -> LogUtil.logError(TAG, type + " failed: " + e));
    }

    private static void onResult(int type, boolean showResult, NormalResultBean result) {
        // The outdata's RESULT_DESC is used when outdata is present, otherwise the reply's
        // result_desc.
        String desc = result.getOutdata() == null ? result.getResult_desc() : result.getOutdata().getRESULT_DESC();
        LogUtil.logInfo(TAG, type + ": " + desc);
        if (showResult) {
            // The reply is not moved to the main thread here, and the toast goes through
            // postToast.
            ToastUtils.postToast(desc);
        }
    }
}
