/*
 * Saves a picture's base64 text to a file at a given path and, when a cache key is given, records
 * that path in shared preferences under the key. Reading goes the other way: it tries the file
 * first, then falls back to the preference entry.
 */
package com.daltavio.cn.ZhongyuYun.calls;

import android.text.TextUtils;

import com.daltavio.cn.ZhongyuYun.util.FileUtil;
import com.daltavio.cn.ZhongyuYun.util.PreferenceHelper;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import java.io.File;

public class PictureStore {
    /**
     * 根据路径取得图片数据
     */
    public static String resolvePicturePath(String profile, String cacheKey) {
        String result = null;
        // An empty or null profile returns null without consulting the cache key.
        if (!TextUtils.isEmpty(profile)) {
            File file = new File(profile);
            if (file.exists()) {
                result = FileUtil.readFile(profile);
            }
            // This fallback returns whatever string is stored under cacheKey; savePicture stores
            // the file path there.
            if (TextUtils.isEmpty(result)) {
                if (!TextUtils.isEmpty(cacheKey)) {
                    PreferenceHelper preferenceHelper = new PreferenceHelper(CallDialManager.getInstance().getAppContext());
                    result = preferenceHelper.getString(cacheKey, null);
                }
            }
        }
        return result;
    }

    /**
     * 保存图片
     * @param path 文件路径
     * @param base64_url 图片base64格式
     * @param cacheKey 键
     */
    public static void savePicture(String path, String base64_url, String cacheKey) {
        // Nothing is written when either the path or the data is empty. The key is stored only
        // after writeFile has been called.
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(base64_url)){
            FileUtil.writeFile(path, base64_url);
            if (!TextUtils.isEmpty(cacheKey)){
                PreferenceHelper preferenceHelper = new PreferenceHelper(CallDialManager.getInstance().getAppContext());
                preferenceHelper.putString(cacheKey, path).commit();
            }
        }
    }
}
