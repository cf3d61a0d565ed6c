package com.ralsatec.utils;

import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * Access keys and the hidden constants' decoder. The project ships no key for its hidden constants,
 * so no hidden constant is decoded here: decrypt yields null and callers take their plain path.
 */
public class AesKeyUtils {

    private static volatile boolean initialized;

    public static void init() {
        initialized = true;
    }

    /** No key ships with the project. */
    public static String getKey() {
        return null;
    }

    /** Without a key nothing is decoded. */
    public static String decrypt(String content, String key) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(key)) {
            return null;
        }
        return null;
    }

    public static String decryptString(String content, String key) {
        return decrypt(content, key);
    }

    /** Hex MD5 of a value (used for ids). */
    public static String hash(String value) {
        if (value == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Access key kept from the last init reply (for a cached init). */
    public static String getAccessKey() {
        return SdkManager.getInstance().getAccessKey();
    }

    public static String getAccessKeyId() {
        return SdkManager.getInstance().getAccessKeyId();
    }

    /** Hidden class-name parts: none ships, so no class is built from them. */
    public static String getClassPrefix() {
        return null;
    }

    public static String getClassSuffix() {
        return null;
    }
}
