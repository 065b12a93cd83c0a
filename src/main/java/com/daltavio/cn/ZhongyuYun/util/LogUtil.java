/*
 * Gates Android logcat output behind the public logEnabled flag and can also append lines to a log
 * file. Each level method returns the logcat result, or -1 when logging is off or the message is
 * null; the logX methods just forward to the short-named ones. writeLogFile also writes to logcat
 * at error level, so a file line is mirrored there only when logEnabled is true.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class LogUtil {

    /**
     * 是否在控制台打印日志. 默认为false
     */
    public static boolean logEnabled = false;

    /**
     * TAG
     */
    private static String tag = "LogUtil";


    private static boolean fileLogEnabled = false;

    private LogUtil() {
    }

    /**
     * 设置Tag
     */
    public static void setTag(String newTag) {
        tag = newTag;
    }

    public static int v(String tag, String msg) {
        return logEnabled && null != msg ? Log.v(tag, msg) : -1;
    }

    public static int d(String tag, String msg) {
        return logEnabled && null != msg ? Log.d(tag, msg) : -1;
    }

    public static int i(String tag, String msg) {
        return logEnabled && null != msg ? Log.i(tag, msg) : -1;
    }

    public static int w(String tag, String msg) {
        return logEnabled && null != msg ? Log.w(tag, msg) : -1;
    }

    public static int e(String tag, String msg) {
        return logEnabled && null != msg ? Log.e(tag, msg) : -1;
    }

    /**
     * Unlike the other methods, this has no null check on the message: joinObjects skips null
     * arguments and joins the rest with no separator, so logObjects(t, "id=", null, 7) logs "id=7"
     * at error level.
     */
    public static int logObjects(String tag, Object... msgs) {
        return logEnabled ? Log.e(tag, joinObjects(msgs)) : -1;
    }

    private static String joinObjects(Object... params) {
        // No arguments, or a null array, give an empty string.
        if (null == params || params.length <= 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (Object param : params) {
            if (null != param) {
                sb.append(param.toString());
            }
        }
        return sb.toString();
    }

    public static int w(String tag, String msg, Throwable tr) {
        return logEnabled && null != msg ? Log.w(tag, msg, tr) : -1;
    }

    public static int e(String tag, String msg, Throwable tr) {
        return logEnabled && null != msg ? Log.e(tag, msg, tr) : -1;
    }

    public static int logVerbose(String tag, String msg) {
        return v(tag, msg);
    }

    public static int logDebug(String tag, String msg) {
        return d(tag, msg);
    }

    public static int logInfo(String tag, String msg) {
        return i(tag, msg);
    }

    public static int logError(String tag, String msg) {
        return e(tag, msg);
    }

    public static int logErrorWithThrowable(String tag, String msg, Throwable tr) {
        return e(tag, msg, tr);
    }

    public static boolean isFileLogEnabled() {
        return fileLogEnabled;
    }

    /**
     * Does nothing while fileLogEnabled is false. Each call appends one line in the form
     * "yyyy-MM-dd HH:mm:ss tag: msg" to LogFile/log.txt under the app folder, opening and closing
     * the file every time.
     */
    public static void writeLogFile(String tag, String msg) {
        if (fileLogEnabled) {
            String path = CommonUtils.getAppFolder(CallDialManager.getInstance().getAppContext()) + "/LogFile/log.txt";

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String timestamp = sdf.format(new Date());

            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(timestamp).append(" ").append(tag).append(": ").append(msg).append("\n");
            FileUtil.appendFile(path, stringBuffer.toString());

            LogUtil.e(tag, msg);
        }
    }
}
