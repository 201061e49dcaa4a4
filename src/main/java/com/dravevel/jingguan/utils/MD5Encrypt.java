/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as lowercase hex.
 */
package com.dravevel.jingguan.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 功能：MD5加密
 */
public class MD5Encrypt {

    /**
     * @return 32位小写的MD5
     */
    public static String MD5LowerEncode(String str) {
        try {
            // The digest is 16 bytes, so the result is always 32 hex characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff gives an int from 0 to 255, so a byte of -1 becomes "ff" and
                // every byte gives exactly two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on the platform, so this checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
