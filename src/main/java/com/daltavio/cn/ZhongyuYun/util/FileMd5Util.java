package com.daltavio.cn.ZhongyuYun.util;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileMd5Util {

    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /**
     * 得到文件md5 String md5 Return the MD5 of file
     * */
    public static String fileMd5(String absolute_filePath) {
        // A null path gives null, and so does a path that is not a regular file or a read failure.
        if (absolute_filePath == null)
            return null;
        File file = new File(absolute_filePath);
        return computeMd5(file);
    }

    /**
     * 计算md5
     */
    private static String computeMd5(File file) {
        String result = null;
        if (file.isFile()) {
            MessageDigest digest = null;
            byte buffer[] = new byte[1024];
            int len;
            try {
                digest = MessageDigest.getInstance("MD5");
                FileInputStream in = new FileInputStream(file);
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
                in.close();
                // Positive sign so the hash prints without a minus; padded to 32 lower-case hex
                // digits, as servers give an MD5 (toString(16) alone drops leading zeros).
                BigInteger bigInt = new BigInteger(1, digest.digest());
                result = String.format("%032x", bigInt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }


}
