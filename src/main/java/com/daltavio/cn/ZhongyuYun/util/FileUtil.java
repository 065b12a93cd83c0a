/*
 * Writes, reads and appends whole text files by path, creating missing parent directories before a
 * write or append. Every method catches its own exceptions and prints them instead of throwing:
 * writeFile reports failure as false, readFile as null, and appendFile silently. Each stream is
 * closed in a finally block, so it is released on both the success and the failure path.
 */
package com.daltavio.cn.ZhongyuYun.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtil {

    public static boolean writeFile(String path, String content) {
        boolean isWriteSuccess = false;
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(path);
            // Parent directories are made only for a path that does not yet exist; a bare file
            // name has no parent, so getParentFile() returns null and the write ends in the catch,
            // returning false.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Opened without the append flag, so any earlier content is replaced; the bytes use
            // the platform default charset.
            fileOutputStream = new FileOutputStream(path);
            fileOutputStream.write(content.getBytes());
            isWriteSuccess = true;
        } catch (Exception e) {
            isWriteSuccess = false;
            e.printStackTrace();
        } finally {
            if (null != fileOutputStream) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isWriteSuccess;
    }

    public static String readFile(String path) {
        String result = null;
        FileInputStream fileInputStream = null;
        try {
            File file = new File(path);
            // A missing file leaves result null rather than empty, so callers can tell absence
            // from an empty file.
            if (file.exists()) {
                fileInputStream = new FileInputStream(path);
                byte[] bytes = new byte[fileInputStream.available()];
                fileInputStream.read(bytes);
                result = new String(bytes, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != fileInputStream) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static void appendFile(String path, String content) {
        FileWriter fileWriter = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // The true flag appends to the end instead of truncating.
            fileWriter = new FileWriter(path, true);
            fileWriter.write(content);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != fileWriter) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
