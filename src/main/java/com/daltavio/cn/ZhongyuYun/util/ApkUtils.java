/*
 * Wraps PackageManager checks and intents for downloaded APK files. It checks whether an archive
 * parses, whether a package is installed, whether a file's MD5 matches, and how an archive's
 * versionCode compares with installed apps. It also starts installation or an installed app, and
 * looks up a download task by package name through the TaskDatabase singleton.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.daltavio.cn.ZhongyuYun.common.TaskDatabase;
import com.daltavio.cn.ZhongyuYun.request.TaskInfo;

import java.io.File;
import java.util.List;

public class ApkUtils {

    /**
     * 判断是否是有效的APK包
     *
     * @param context 上下文
     * @param path    APK包路径
     * @return 判断结果
     */
    public static boolean isApkFileValid(Context context, String path) {
        // True only when the path is non-empty and PackageManager can parse the file as a package
        // archive. A missing or truncated file gives false.
        return !TextUtils.isEmpty(path)
                && context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES) != null;
    }

    /**
     * 判断APK是否已经安装
     */
    public static boolean isPackageInstalled(Context context, String appPkg) {
        PackageManager pm = context.getPackageManager();
        try {
            // GET_UNINSTALLED_PACKAGES also counts packages that were removed but kept their data.
            PackageInfo info = pm.getPackageInfo(appPkg, PackageManager.GET_UNINSTALLED_PACKAGES);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * md5校验
     */
    public static boolean isFileMd5Matched(String mPath, String md5) {
        if (TextUtils.isEmpty(mPath) || TextUtils.isEmpty(md5)) {
            return false;
        }
        // The comparison ignores case, so an expected hash matches the computed one whether either
        // is upper or lower case.
        String mMd5 = FileMd5Util.fileMd5(mPath);
        if (md5.equalsIgnoreCase(mMd5)) {
            LogUtil.logError("isAPPFileCompletion", "md5: " + md5 + ", mMd5: " + mMd5);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 安装aAPK
     *
     * @param context 上下文
     * @param path    APK路径
     */
    public static void installApk(Context context, String path) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK lets the install screen start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 打开App
     *
     * @param packageName app包名
     */
    public static void openApp(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            // This is null when the package is missing or has no launcher entry, and then nothing
            // is started.
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                context.startActivity(intent);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public static TaskInfo getTaskForPackage(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        TaskInfo task = TaskDatabase.getInstance(context).getTaskByPackage(packageName);

        return task;
    }

    /**
     * 判断是否是新版本，即安装包的版本需比手机上已安装的版本新。
     *
     * @param context 上下文
     * @param apkFile APK文件
     * @return 新版本处理结果, 即安装包的版本需比手机上已安装的版本新。
     */
    public static boolean isInstalledVersionNewer(Context context, File apkFile) {
        // True only when compareInstalledVersion returns 2, meaning the archive's versionCode is
        // higher than that of a matching installed package. A null file, an unparseable archive,
        // an equal version or no match all give false.
        if (apkFile == null) {
            return false;
        }

        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkFile.toString(), PackageManager.GET_ACTIVITIES);
        if (info == null) {
            return false;
        }

        ApplicationInfo appInfo = info.applicationInfo;
        String packageName = info.packageName;  // 得到安装包名称
        String appName = appInfo.loadLabel(pm).toString();      // 得到应用名
        String versionName = info.versionName;  // 得到版本信息
        int versionCode = info.versionCode;      // 得到版本Code
        int isInstall = compareInstalledVersion(pm, packageName, versionCode);
        LogUtil.logInfo("xxxx", "isInstalledUpdate: " + isInstall
                + ", packageName: " + packageName + ", appname: " + appName
                + ", versionName: " + versionName + ", versionCode: " + versionCode);
        return isInstall == 2;
    }

    /**
     * 判断是否是新版本，即安装包的版本需比手机上已安装的版本新。
     *
     * @param pm             应用管理
     * @param packageName    安装包的包名
     * @param apkVersionCode 安装包的版本
     * @return 新版本处理结果, 即安装包的版本需比手机上已安装的版本新。
     */
    private static int compareInstalledVersion(PackageManager pm, String packageName, int apkVersionCode) {
        // Walks installed packages in list order and returns at the first match that decides: 0
        // for equal versionCode, 2 when the archive is higher. When the archive is lower, the loop
        // keeps going, and 1 is returned if nothing decides. Matching uses endsWith, so archive
        // "com.a.b" also matches installed "a.b". For example, with installed 5: archive 7 gives
        // 2, archive 5 gives 0, and archive 3 gives 1 unless a later match decides.
        String installedPackageName;
        int installedVersionCode;
        List<PackageInfo> pinfo = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (PackageInfo pi : pinfo) {
            installedPackageName = pi.packageName;
            installedVersionCode = pi.versionCode;  // 得到版本Code
            if (packageName.endsWith(installedPackageName)) {
                if (apkVersionCode == installedVersionCode) {
                    return 0;   /* 相同 */
                } else if (apkVersionCode > installedVersionCode) {
                    return 2;   /* 高 */
                }
            }
        }
        return 1;   /* 不存在 */
    }

}
