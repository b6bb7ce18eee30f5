/*
 * Turns text into the MD5 digest of its UTF-8 bytes, written as lowercase hex.
 */
package com.bridalio.www.common.util;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

    /**
     * 字符串的 MD5 值（32 位十六进制）
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            // Signum 1 makes the digest a positive number, and the %032x width restores leading
            // zeros that BigInteger drops, so the result is always 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
