package com.daltavio.cn.ZhongyuYun.webservice;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES (CBC, PKCS5 padding) of the texts exchanged with the work-order service, as Base64. The key
 * and IV are the one setting that the service shares (8 characters each); the defaults are
 * placeholders, and the tests set them together with the service's replacement.
 */
public class CryptoUtil {

    public static final int ENCRYPT_MODE = Cipher.ENCRYPT_MODE;
    public static final int DECRYPT_MODE = Cipher.DECRYPT_MODE;

    /**
     * Volatile, so a key and IV set on one thread are seen by the others; set both together.
     */
    public static volatile String deskeyS = "00000000";
    public static volatile String desIvS = "00000000";

    /**
     * Encrypts text to Base64 (ENCRYPT_MODE) or decrypts Base64 back to text (DECRYPT_MODE).
     */
    public static String cryptStringByDES(int mode, String text, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // DESKeySpec needs at least 8 key bytes and the IV exactly 8 (the DES block); characters
        // beyond ASCII take more than one UTF-8 byte.
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        if (mode == ENCRYPT_MODE) {
            // NO_WRAP gives one line without line breaks; decryption reads it with the same flag.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        }
        // Any mode but ENCRYPT_MODE takes this branch; a wrong key or a damaged text throws.
        return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
