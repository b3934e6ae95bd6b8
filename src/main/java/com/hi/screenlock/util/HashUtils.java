/*
 * Hashes text as UTF-8 with MD5 and returns the 16-byte digest as 32 upper-case hex digits.
 */
package com.hi.screenlock.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The PIN hash: MD5 as 32 upper-case hex digits. */
public final class HashUtils {

    private HashUtils() {
    }

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                // Masking with 0xff turns negative bytes into 0-255, and %02X pads to two digits,
                // so byte 0x0A becomes "0A".
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
