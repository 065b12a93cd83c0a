package com.ss.android.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/** MD5 digests as lower-case hex, of strings, files and whole directories. */
public class Md5Utils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }

    /** MD5 of a string's UTF-8 bytes; null for null. */
    public static String md5Hex(String s) {
        if (s == null) {
            return null;
        }
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    /** MD5 of a file's bytes; null when it can not be read. */
    public static String fileMd5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    md.update(buf, 0, n);
                }
            } finally {
                in.close();
            }
            return toHex(md.digest());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * MD5 over a directory tree: the relative path and the bytes of every file, in name order.
     * Null when the directory does not exist.
     */
    public static String md5Hex(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            digestDir(md, dir, "");
            return toHex(md.digest());
        } catch (Exception e) {
            return null;
        }
    }

    private static void digestDir(MessageDigest md, File dir, String prefix) throws Exception {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        java.util.Arrays.sort(files);
        byte[] buf = new byte[8192];
        for (File f : files) {
            String name = prefix + f.getName();
            if (f.isDirectory()) {
                digestDir(md, f, name + "/");
                continue;
            }
            md.update(name.getBytes("UTF-8"));
            InputStream in = new FileInputStream(f);
            try {
                int n;
                while ((n = in.read(buf)) > 0) {
                    md.update(buf, 0, n);
                }
            } finally {
                in.close();
            }
        }
    }
}
