package com.ly.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Transport encoding of uploaded data.
 */
public class DataEncode {

    /** Base64 (no line breaks) of the UTF-8 bytes. */
    public static String encode(String text) {
        // "hi" gives "aGk=", and a null text throws NullPointerException.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
