/*
 * Tells whether a file is a GIF by reading its first six bytes and comparing them with the two GIF
 * version signatures.
 */
package com.ss.android.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/** Image file checks. */
public class ImageUtils {

    /** True when the file starts with a GIF signature. */
    public static boolean isGif(File file) {
        byte[] head = new byte[6];
        try {
            InputStream in = new FileInputStream(file);
            try {
                // A file shorter than six bytes, or one that can not be opened or read, counts as
                // not a GIF.
                if (in.read(head) < 6) {
                    return false;
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return false;
        }
        String sig = new String(head);
        return "GIF87a".equals(sig) || "GIF89a".equals(sig);
    }
}
