/*
 * Classifies Chinese phone numbers by matching digit strings against a carrier prefix table and
 * against regular expressions, and strips non-digit characters. The prefix table feeds both
 * isMobilePhone and getCarrierName; in getCarrierName the row index picks the carrier label. The
 * regex methods stand alone and compile their pattern on every call.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 封装常用的手机号码工具类
 */
public class PhoneNumberHelper {

    /**
     * Rows are indexed 0 to 3 and looked up by that index in getCarrierName. Row 3 has no label
     * there, so "17012345678" counts as mobile but gets an empty carrier name.
     */
    public static final String[][] CARRIER_PREFIXES = {{"134", "135", "136", "137", "138", "139", "147", "150", "151", "152", "157",
            "158", "159", "178", "182", "183", "184", "187", "188"}, // 移动
            {"130", "131", "132", "145", "155", "156", "171", "175", "176", "185", "186"}, // 联通
            {"133", "149", "153", "173", "177", "180", "181", "189"}, // 电信
            {"170"}}; // 虚拟运营商

    /**
     * 判断手机号码是否合法
     *
     * @param phoneNumber the phone number
     * @return 如果是手机号返回 {@code true}, 否则返回 {@code false}
     */
    public static boolean isMobilePhone(String phoneNumber) {
        // Only the leading three digits are checked, not the length, so "1380" passes just as an
        // 11-digit number does.
        if (!TextUtils.isEmpty(phoneNumber) && CallDialManager
                .isDigitsOnly(phoneNumber)) {
            for (int i = 0, N = CARRIER_PREFIXES.length; i < N; i++) {
                for (int j = 0, M = CARRIER_PREFIXES[i].length; j < M; j++) {
                    if (phoneNumber.startsWith(CARRIER_PREFIXES[i][j])) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取手机号码的运营商
     *
     * @param phoneNumber the phone number
     * @return 电信/移动/联通, 无法识别时返回空字符串
     */
    public static String getCarrierName(String phoneNumber) {
        String telCon = "";
        if (CallDialManager.isDigitsOnly(phoneNumber)) {
            for (int i = 0, N = CARRIER_PREFIXES.length; i < N; i++) {
                for (int j = 0, M = CARRIER_PREFIXES[i].length; j < M; j++) {
                    if (phoneNumber.startsWith(CARRIER_PREFIXES[i][j])) {
                        switch (i) {
                            case 0:
                                telCon = "移动";
                                break;
                            case 1:
                                telCon = "联通";

                                break;
                            case 2:
                                telCon = "电信";

                                break;
                        }
                        // This break leaves only the inner loop. All prefixes are three distinct
                        // digit strings, so at most one can match, and the outer loop going on
                        // leaves telCon unchanged.
                        break;
                    }
                }
            }
        }
        return telCon;
    }

    /**
     * 手机号或带区号的固定电话号码验证
     *
     * @param str 待验证的号码
     * @return  验证通过返回true
     */
    public static boolean isPhoneNumber(String  str) {
        // Mobile example: "13812345678" matches the first branch, which is 1, then 3, then nine
        // digits. Landline example: "01012345678" is area code 010, then 1, then seven more
        // digits. matches() needs the whole string, so the anchors placed on single branches make
        // no difference.
        Pattern p = Pattern.compile("^(0?1[35847]\\d{9})|((0(10|20|2[1-3]|[3-9]\\d{2}))[1-9]\\d{6,7})$"); // 验证手机号或固定电话
        Matcher m = p.matcher(str);
        return m.matches();
    }
    

    /**
     * 固定电话号码验证
     *
     * @param str 待验证的号码
     * @return  验证通过返回true
     */
    public static boolean isLandlineNumber(String  str) {
        // Only bare 7- or 8-digit numbers pass: "12345678" does, while "010-1234567" and
        // "0101234567" do not.
        Pattern p = Pattern.compile("^(\\d{7,8})$"); // 验证固定电话号码
        Matcher m = p.matcher(str);
        return m.matches();
    }


    /**
     * 移动电话号码验证
     *
     * @param str 待验证的号码
     * @return  验证通过返回true
     */
    public static boolean isMobileNumber(String  str) {
        // The number is an optional 0, then 1, then one of 3, 5, 8, 4 or 7, then nine digits, so
        // 11 or 12 characters in all.
        Pattern p = Pattern.compile("^0?1[35847]\\d{9}$"); // 验证手机号
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 过滤非数字字符
     *
     * @param str 原始字符串
     * @return 只含数字的字符串
     */
    public static String removeNonDigits(String  str) {
        String regex="[^0-9]";
        Pattern p = Pattern.compile(regex); //过滤特殊字符
        // For example, "+86 138-1234" becomes "861381234". A null str throws NullPointerException.
        Matcher m = p.matcher(str);
        String formatStr = m.replaceAll("").trim();
        return formatStr;
    }


}
