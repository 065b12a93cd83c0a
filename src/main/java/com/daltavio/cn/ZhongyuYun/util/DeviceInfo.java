/*
 * Static helpers report whether external storage is mounted, build a "download" path under its
 * root only when it is, and test whether the CPU ABI fields or /proc/cpuinfo indicate ARMv7 or
 * x86. No state is kept between calls.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 设备信息
 */
public class DeviceInfo
{

    /**
     * 外部存储是否已连接
     *
     * @return boolean
     */
    public static boolean isExternalStorageMounted()
    {
        // Only the mounted state counts, so read-only or other states return false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 取得外部存储下的下载目录
     *
     * @param context <p>设备环境</p>
     * @return 下载目录路径，外部存储未连接时返回null
     */
    public static String getDownloadDir(Context context)
    {
        // Callers must handle null, which is returned whenever storage is unmounted.
        if (isExternalStorageMounted())
        {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "download";
        }
        else
        {
            return null;
        }
    }
    
    /**
     * 判断是否支持armv7
     *
     * @return 支持armv7或x86时返回true，读取CPU_ABI2失败时返回false
     */
    public static boolean supportsArmV7()
    {
        boolean armV7 = false;
        String cpu_abi = android.os.Build.CPU_ABI;
        String cpu_abi2 = "none";
        // Below SDK 8, "none" stays in place, so the later equals calls never see null.
        if (android.os.Build.VERSION.SDK_INT >= 8)
        {
            try
            {
                cpu_abi2 = (String) android.os.Build.class.getDeclaredField("CPU_ABI2").get(null);
            }
            catch (Exception ignore)
            {
                // A reflection failure returns false at once, skipping the cpuinfo scan.
                return false;
            }
        }
        // For example, a CPU_ABI of "x86" returns true without reading any file.
        if (cpu_abi.equals("armeabi-v7a") || cpu_abi2.equals("armeabi-v7a") || cpu_abi.equals("x86")
            || cpu_abi2.equals("x86"))
        {
            armV7 = true;
        }
        else
        {
            try
            {
                // 在/proc/cpuinfo中查找ARMv7标识
                FileReader fr = new FileReader("/proc/cpuinfo");
                BufferedReader br = new BufferedReader(fr);
                String line;
                while ((line = br.readLine()) != null)
                {
                    // The scan stops at the first match, and a read error leaves the result false.
                    if (line.contains("ARMv7"))
                    {
                        armV7 = true;
                        break;
                    }
                }
                fr.close();
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }
        return armV7;
    }

}
