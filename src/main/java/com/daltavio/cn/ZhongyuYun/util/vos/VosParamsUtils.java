package com.daltavio.cn.ZhongyuYun.util.vos;

import com.daltavio.cn.ZhongyuYun.pojo.VOSParmsResultBean;

/**
 * Stand-in (README): reads the SIP server's address and account out of the login response's
 * VOS_PARAMS, a value that the server encodes with the login token.
 */
public class VosParamsUtils {

    /**
     * The encoding is not known here, so nothing is decoded and the result is null.
     */
    public static VOSParmsResultBean parseVosParams(String vosParams, String token) {
        // Returns null for any input; callers must cope with a null result.
        return null;
    }
}
