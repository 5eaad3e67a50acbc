/*
 * Hashes a string with MD5 into 32 lowercase hex digits, reusing one shared digest.
 */
package com.cyvotia.app245315.util;

import com.cyvotia.app245315.errors.ErrorReporter;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Hasher {
    private static MessageDigest digest = null;

    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            ErrorReporter.report(e);
        }
    }

    public static String hash(String s) {
        try {
            if (digest == null) {
                digest = MessageDigest.getInstance("MD5");
            }
            byte[] bytes = digest.digest(s.getBytes());
            BigInteger bi = new BigInteger(1, bytes);
            String result = bi.toString(16);
            // BigInteger drops leading zero digits, so a digest starting with byte 0x0a prints 31
            // digits and gets one zero back.
            while (result.length() < 32) {
                result = "0" + result;
            }
            s = result;
        } catch (NoSuchAlgorithmException e) {
            ErrorReporter.report(e);
        }
        // If MD5 is unavailable the input comes back unchanged.
        return s;
    }
}
