/*
 * Builds request signatures by nested MD5 hashing, and supplies a compact timestamp of the current
 * time.
 */
package com.daltavio.cn.ZhongyuYun.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 签名生成工具
 */
public class SignUtils {

    /**
     * 签名算法 MD5(MD5(SmsText)+MD5(ClientPwd)) 32位大写
     * @param SmsText 待签名文本
     * @param ClientPwd 客户端密码
     * @return 签名, 出错时返回 null
     */
    public static String generateSignature(String SmsText, String ClientPwd) {
        // The result stays null on failure; for example, a null argument throws
        // NullPointerException in trim, which is caught below.
        String result = null;
        try {
            // The text is upper-cased before hashing but the password is only trimmed. So the
            // text's case never changes the signature, while the password's case does.
            SmsText = Md5Util.md5Upper(SmsText.trim().toUpperCase());
            ClientPwd = Md5Util.md5Upper(ClientPwd.trim());
            result = Md5Util.md5Upper((SmsText.toUpperCase() + ClientPwd.toUpperCase())).toUpperCase();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getCurTime() {
        //获取当前时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        // The default time zone and locale apply, giving 14 digits with no separators.
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }
}
