/*
 * Returns the MD5 digest of the text's UTF-8 bytes as 32 lowercase hex characters, two per digest
 * byte.
 */
package com.ly.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as text.
 */
public class Md5Util {

    /** Lowercase hex MD5 of the UTF-8 bytes. */
    public static String encode(String text) {
        byte[] digest;
        try {
            // Every Java platform must provide MD5, so the checked exception is rethrown unchecked
            // rather than declared.
            digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking turns a negative byte such as -1 into 255, which prints as ff; the zero pad
            // keeps 0x0a as 0a.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
