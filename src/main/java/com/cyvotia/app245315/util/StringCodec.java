/*
 * Thin wrappers over android.util.Base64 using NO_WRAP both ways; encode and encodeToString make
 * the same call.
 */
package com.cyvotia.app245315.util;

import android.util.Base64;

/**
 * Base64 text of the cache and session files and of generated names. Encoded text has no line
 * breaks; decoding skips a trailing line break.
 */
public final class StringCodec {

    public static final String encode(byte[] data) {
        return encodeToString(data);
    }

    public static final String encodeToString(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static final byte[] encodeToBytes(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static final byte[] decodeToBytes(String s) {
        // trim removes any surrounding whitespace, not just a line break.
        return Base64.decode(s.trim(), Base64.NO_WRAP);
    }

    public static final String decodeString(String s) {
        // Uses the platform default charset, which is UTF-8 on Android.
        return new String(decodeToBytes(s));
    }
}
