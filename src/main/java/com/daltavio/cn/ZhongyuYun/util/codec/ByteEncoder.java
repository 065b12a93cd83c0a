package com.daltavio.cn.ZhongyuYun.util.codec;

import android.util.Base64;

/**
 * Encodes bytes as URL-safe Base64 text, without padding or line breaks, to carry them in a
 * link's query.
 */
public class ByteEncoder {

    public String encode(byte[] data) {
        // '-' and '_' replace '+' and '/', and no '=' padding is added.
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
