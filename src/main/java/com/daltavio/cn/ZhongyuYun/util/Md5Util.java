/*
 * Computes MD5 hex digests of strings, either upper-case from UTF-8 bytes or lower-case from
 * platform-default bytes, each 32 characters long.
 */
package com.daltavio.cn.ZhongyuYun.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    protected static char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    protected static MessageDigest digest = null;

    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException nsae) {
            System.err.println(Md5Util.class.getSimpleName()+"初始化失败，MessageDigest不支持" +
                    "MD5Util。");
            nsae.printStackTrace();
        }
    }

    /**
     * Returns an empty string when no MD5 digest is available; a new MessageDigest is taken on
     * every call, so concurrent calls share no digest state.
     */
    public static String md5Upper(String strs) throws Exception {

        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        byte[] bs = md5.digest(strs.getBytes("UTF-8"));
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bs.length; i++) {
            int v = ((int) bs[i] & 0xFF);
            // Integer.toHexString drops the leading zero of small bytes, so one is added: byte
            // 0x0A gives v = 10, which is written as "0a", keeping two characters per byte.
            if (v < 16) {

                sb.append("0");
            }
            String tmp = Integer.toHexString(v);
            sb.append(tmp);
        }
        return sb.toString().trim().toUpperCase();
    }

    public static String md5Lower(String string) {

        byte[] hash;

        StringBuffer sb = new StringBuffer("");

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes());
            hash = digest.digest();

            for (int i = 0; i < hash.length; i++) {
                // Masking with 0xff widens a negative byte to 0..255, so -1 becomes 255 and prints
                // as "ff"; values below 0x10 get a leading zero.
                if ((0xff & hash[i]) < 0x10) {
                    sb.append("0").append(
                            Integer.toHexString((0xFF & hash[i])));
                } else {
                    sb.append(Integer.toHexString(0xFF & hash[i]));
                }
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

}
