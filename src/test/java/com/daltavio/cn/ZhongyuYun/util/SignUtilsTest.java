/*
 * Checks SignUtils.generateSignature against a signature rebuilt here with the JDK's MD5,
 * including trimming, case and null input.
 */
package com.daltavio.cn.ZhongyuYun.util;

import org.junit.Test;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

public class SignUtilsTest {

    /**
     * Uppercase 32-digit hex of the MD5 digest: BigInteger with signum 1 reads the bytes as a
     * positive number, and %032X pads back any leading zeros.
     */
    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new BigInteger(1, d));
    }

    @Test
    public void signatureIsMd5OfUpperTextHashAndPasswordHash() throws Exception {
        // For " vop1010 text " and "Secret ", the code under test must trim both, uppercase the
        // text, and hash md5(text) + md5(password).
        String expected = md5(md5("VOP1010 TEXT") + md5("Secret"));
        assertEquals(expected, SignUtils.generateSignature(" vop1010 text ", "Secret "));
        // the text is case-blind, the password is not
        assertEquals(expected, SignUtils.generateSignature("VOP1010 TEXT", "Secret"));
        assertNotEquals(expected, SignUtils.generateSignature("VOP1010 TEXT", "secret"));
        assertNull(SignUtils.generateSignature(null, "Secret"));
    }
}
