/*
 * Handles the server's reply to a hot-fix update check. The JSON body must report success true and
 * code 0. With no data object, or data without a packageVersion, the stored patch file and hot-fix
 * preferences are cleared. Otherwise a patch whose packageVersion differs from localVersion and
 * whose isPub is 1 is fetched through DownloadManager.downloadHotFix with its filePath and
 * fileMd5, and network failures or unparsable JSON end the check without changes.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.content.Context;
import android.text.TextUtils;

import com.daltavio.cn.ZhongyuYun.network.HostConfig;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateCheckCallback implements Callback {
    final Context context;
    final PreferenceHelper prefs;
    final String localVersion;

    UpdateCheckCallback(Context context, PreferenceHelper prefs, String localVersion) {
        this.context = context;
        this.prefs = prefs;
        this.localVersion = localVersion;
    }

    @Override
    public void onFailure(Request request, IOException e) {

    }

    @Override
    public void onResponse(Response response) throws IOException {
        if (response != null) {
            try {
                String json = response.body().string();
                LogUtil.e("devtag", "json=" + json);
                JSONObject jsonObject = new JSONObject(json);
                boolean success = jsonObject.optBoolean("success",false);
                int code = jsonObject.optInt("code", -1);
                JSONObject data = jsonObject.optJSONObject("data");
                // A missing success defaults to false and a missing code to -1, so either absent
                // field ends the check here.
                if (!success || (success && code != 0))
                    return;
                // Reaching this line means success is true and code is 0, so a null data is the
                // only way into this branch, and the else branch always has data.
                if (success && code == 0 && data == null) {
                    File patchFile = new File(DownloadManager.getHotPatchPath(context));
                    patchFile.delete();
                    DownloadManager.clearHotFixPrefs(prefs);
                } else {
                    String packageVersion = data.optString("packageVersion");
                    // An empty packageVersion is handled like no update at all: the current patch
                    // is removed.
                    if (TextUtils.isEmpty(packageVersion)) {
                        File patchFile = new File(DownloadManager.getHotPatchPath(context));
                        patchFile.delete();
                        DownloadManager.clearHotFixPrefs(prefs);
                        return;
                    }

                    String filePath = data.optString("filePath");
                    LogUtil.e("devtag", "filePath=" + filePath);
                    if (TextUtils.isEmpty(filePath))
                        return;

                    // upgraded to https where the store is (HostConfig.appStoreUrl)
                    if (filePath.startsWith("http:") && HostConfig.appStoreUrl.startsWith("https:")) {
                        filePath = filePath.replace("http:", "https:");
                    }

                    // This runs after the filePath checks, so an empty filePath returns before any
                    // version is compared.
                    if (localVersion.equals(packageVersion))
                        return;

                    String md5 = data.optString("fileMd5");
                    // optInt gives 0 when isPub is absent, so only an explicit 1 starts a
                    // download.
                    if (data.optInt("isPub") == 1) {
                        DownloadManager.downloadHotFix(context, filePath, md5, prefs, packageVersion);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
