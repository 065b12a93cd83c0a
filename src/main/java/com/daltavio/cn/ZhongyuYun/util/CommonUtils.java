/*
 * Static helpers for storage paths, network addresses, bitmap decoding, calendar arithmetic,
 * device identifiers and screen metrics. The storage path is worked out in layers: getSdCardPath
 * searches several sources for a writable external directory, and getAppFolder builds a fixed
 * "/FYDH" subfolder on top of it, falling back to internal app storage. The date helpers that
 * parse or format create a new SimpleDateFormat on each call, so no formatter is shared between
 * callers. The class holds no fields. Many helpers catch their own failures and return a default
 * such as 0, "" or null instead of throwing.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.daltavio.cn.ZhongyuYun.common.AppApplicationLike;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;

public class CommonUtils {

    /**
     * Uses the external path when getSdCardPath finds one, otherwise the app's internal files
     * directory, then appends "/FYDH" and creates it if needed. If mkdirs fails, the
     * internal-storage folder path is returned without being created.
     */
    public static String getAppFolder(Context context) {
        String strFolder = getSdCardPath();
        // An empty string is getSdCardPath's sentinel for "no writable external directory found".
        if (strFolder.equals("")) {
            strFolder = context.getFilesDir().getPath();
        }
        strFolder += "/FYDH";
        File file = new File(strFolder);
        boolean bExist = file.exists();
        if (!bExist) {
            bExist = file.mkdirs();
        }
        if (bExist)
            return strFolder.toString();
        strFolder = context.getFilesDir().getPath() + "/FYDH";
        return strFolder.toString();
    }

    /**
     * Tries four sources in order and returns the first one that exists and is writable: mounted
     * primary external storage, a "dev_mount sdcard..." line in vold.fstab, the SECONDARY_STORAGE
     * or EXTERNAL_STORAGE environment variables, and finally any writable sibling of the external
     * storage directory. Returns "" when none of them qualify.
     */
    public static String getSdCardPath() {
        String sdPath = "";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String dir = Environment.getExternalStorageDirectory().getPath();
            if (isUsableDir(dir) && (new File(dir)).canWrite())
                return dir;
        }

        try {
            FileReader fileReader = new FileReader("/system/etc/vold.fstab");
            BufferedReader reader = new BufferedReader(fileReader);
            while (reader.ready()) {
                String line = reader.readLine().trim();
                if (line.startsWith("dev_mount")) {
                    String[] fields = line.split(" ");
                    // Expects whitespace-split fields such as "dev_mount sdcard /mnt/sdcard auto
                    // /devices/...", where field 2 ("/mnt/sdcard") is the mount point and at least
                    // five fields must be present.
                    if ((fields.length >= 5) && (fields[0].equals("dev_mount")) && (fields[1].startsWith("sdcard"))) {
                        sdPath = fields[2];
                        // 读取器已关闭，若继续循环会抛出异常并转入环境变量的查找
                        reader.close();
                        if (isUsableDir(sdPath) && (new File(sdPath)).canWrite()) {
                            return sdPath;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Reached when vold.fstab is missing or unreadable, or when the loop reads again after
            // the reader was closed. A clean pass through the file with no match skips this block
            // and goes straight to the directory scan below.
            sdPath = "";
            Map<String, String> mapStr = System.getenv();
            if (mapStr.containsKey("SECONDARY_STORAGE")) {
                // SECONDARY_STORAGE can list several colon-separated paths, and only the first is
                // tried, so "/storage/sdcard1:/storage/usbotg" yields "/storage/sdcard1".
                sdPath = mapStr.get("SECONDARY_STORAGE").split(":")[0];
            } else if (mapStr.containsKey("EXTERNAL_STORAGE")) {
                sdPath = mapStr.get("EXTERNAL_STORAGE");
            }
            if (isUsableDir(sdPath) && (new File(sdPath)).canWrite()) {
                return sdPath;
            }
        }
        // Last resort: scans the parent of the external storage directory and returns the first
        // entry that is writable and exists, in the order listFiles returns them.
        File dir = Environment.getExternalStorageDirectory();
        if (dir != null) {
            File[] files = dir.getParentFile().listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].canWrite()) {
                        if (isUsableDir(files[i].getPath()))
                            return files[i].getPath();
                    }
                }
            }
        }

        return "";
    }

    /**
     * Only checks existence. Callers check writability separately.
     */
    private static boolean isUsableDir(String dir) {
        if (dir == null)
            return false;
        return (new File(dir)).exists();
    }

    /**
     * 获取MAC 地址
     *
     * @return
     */
    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * 获取本地 IP 地址
     *
     * @return
     */
    public static String getLocalIpAddress() {
        // Walks every interface and address in enumeration order and returns the first
        // non-loopback address, which may be IPv4 or IPv6. Returns null when there is no such
        // address or when listing the interfaces throws SocketException.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return null;
    }

    /**
     * 解码文件，生成位图
     *
     * @param fileName
     * @return
     */
    public static Bitmap decodeBitmapFile(String fileName) {
        // Returns null when the file cannot be opened. The stream is closed in finally on every
        // path where it was opened.
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            // A decode failure returns null rather than throwing.
            inputStream = new FileInputStream(fileName);
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 关闭数据库指针
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * 获取当月第一天是星期几（中国）
     *
     * @return
     */
    public static int getCurrentMonthStart() {
        // Converts Calendar's Sunday=1..Saturday=7 numbering to a Monday-first scale:
        // Monday(2)-1=1 up to Saturday(7)-1=6, and Sunday maps to 7. For example, a month that
        // starts on a Wednesday gives 4-1=3.
        Calendar cData = Calendar.getInstance();
        cData.set(Calendar.DATE, 1);
        SimpleDateFormat formatter = new SimpleDateFormat("E");
        // Debug output to stdout only. It does not affect the returned value.
        System.out.println("本月第一天是：" + formatter.format(cData.getTime())
                + "====" + cData.get(Calendar.DAY_OF_WEEK));
        int selWeek = cData.get(Calendar.DAY_OF_WEEK);
        if(selWeek != Calendar.SUNDAY){
            return selWeek-1;
        }else{
            return Calendar.SATURDAY;
        }
    }


    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and returns Sunday=0, Monday=1 .. Saturday=6, a different scale
     * from getCurrentMonthStart, where Sunday is 7. A parse failure also returns 0, the same value
     * as Sunday.
     */
    public static int getWeekdayIndex(String time) {
        int iDay = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        try{
            c.setTime(sdf.parse(time));
            int iCount = c.get(Calendar.DAY_OF_WEEK);
            switch (iCount) {
                case Calendar.MONDAY://2
                    iDay = 1;
                    break;
                case Calendar.TUESDAY://3
                    iDay = 2;
                    break;
                case Calendar.WEDNESDAY://4
                    iDay = 3;
                    break;
                case Calendar.THURSDAY://5
                    iDay = 4;
                    break;
                case Calendar.FRIDAY://6
                    iDay = 5;
                    break;
                case Calendar.SATURDAY://7
                    iDay = 6;
                    break;
                case Calendar.SUNDAY://1
                    iDay = 0;
                    break;
            }
        }catch(Exception e){

        }
        return iDay;
    }

    /**
     * Re-formats the parsed date with pattern "d", so a day written "07" comes back as "7". Any
     * failure, including a bad pattern, returns "".
     */
    public static String parseDayOfMonth(String source, String format) {
        String ret = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date date = sdf.parse(source);
            int day = date.getDay();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d");
            ret = simpleDateFormat.format(date);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 毫秒转时间字符串
     *
     * @param timeMillis
     * @param format
     * @return
     */
    public static String formatTime(long timeMillis, String format) {
        // Formats in the default time zone and locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(new Date(timeMillis));
    }

    /**
     * 解析时间格式
     *
     * @param source
     * @return
     */
    public static long parseTimeMillis(String source, String format) {
        // Returns 0 on a parse failure, which is also the epoch value, so callers cannot tell the
        // two apart.
        long millis = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date date = sdf.parse(source);
            millis = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millis;
    }

    public static int getDayOfMonth() {
        Calendar cData = Calendar.getInstance();
        return cData.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Calendar.roll changes DATE without carrying into the month, so rolling day 1 back by one
     * wraps to the month's last day: 31 for a 31-day month, 28 or 29 for February.
     */
    public static int getCurrentMonthDay() {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, 1);// 把日期设置为当月第一天
        calendar.roll(Calendar.DATE, -1);// 日期回滚一天，也就是最后一天
        return calendar.get(Calendar.DATE);
    }

    /**
     * 获取传入的时间所在的月份有多少天
     *
     * @param source
     * @param format
     * @return
     */
    public static int getDaysInMonth(String source, String format) {
        // Uses the same roll technique as getCurrentMonthDay, applied to the month of the parsed
        // date instead of the current month.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = sdf.parse(source);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DATE, 1);// 把日期设置为当月第一天
        calendar.roll(Calendar.DATE, -1);// 日期回滚一天，也就是最后一天
        return calendar.get(Calendar.DATE);
    }

    /**
     * 获取设备IMEI（移动电话设备ID）
     *
     * @return
     */
    public static String getIMEI() {
        // Initialises DeviceIdHelper with the application context on every call, then asks for id
        // 0 and then id 1, returning the first one that is non-empty. Returns null when both are
        // empty or when anything throws.
        try {
            DeviceIdHelper.init(AppApplicationLike.getAppContext().getApplicationContext());

            String imeiId1 = DeviceIdHelper.getDeviceId(0);
            if (imeiId1 != null && !"".equals(imeiId1)) {
                return imeiId1;
            }
            String imeiId2 = DeviceIdHelper.getDeviceId(1);
            if (imeiId2 != null && !"".equals(imeiId2)) {
                return imeiId2;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Width in pixels of the default display in its current orientation.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 is
        // 4.5+0.5=5.0, which gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
