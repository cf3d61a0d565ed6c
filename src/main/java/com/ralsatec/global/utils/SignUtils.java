/*
 * Produces request signatures: parameters are sorted by key and joined as key=value pairs, the app
 * key is appended, and the MD5 of that text is returned as lower-case hex. digest also serves
 * other algorithms and defaults to SHA-256.
 */
package com.ralsatec.global.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignUtils {
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static String toHex(byte[] bytes, char[] digits) {
        char[] chars = new char[2 * bytes.length];
        int j = 0;
        for (int i = 0; i < bytes.length; i = i + 1) {
            int res = bytes[i];
            // Masking with 240 before the shift keeps sign bits out: byte -1 gives (-1 & 240) >> 4
            // = 15 and -1 & 15 = 15, i.e. ff.
            chars[j++] = digits[(res & 240) >> 4];
            chars[j++] = digits[res & 15];
        }
        return new String(chars);
    }

    public static String toHexLower(byte[] bytes) {
        return toHex(bytes, HEX_DIGITS);
    }

    /**
     * Feeds each content to one digest in order: byte arrays as they are, strings as
     * default-charset bytes, null as no bytes, anything else through String.valueOf. A null array
     * or an unknown algorithm gives null.
     */
    public static String digest(String algorithm, Object... contents) {
        if (contents != null) {
            try {
                if (algorithm == null || algorithm.length() == 0) {
                    algorithm = "SHA-256";
                }
                MessageDigest md = MessageDigest.getInstance(algorithm);
                for (Object content : contents) {
                    if (content instanceof byte[]) {
                        md.update((byte[]) content);
                    } else if (content instanceof String) {
                        md.update(((String) content).getBytes());
                    } else {
                        md.update((content == null) ? "".getBytes() : String.valueOf(content).getBytes());
                    }
                }
                return toHexLower(md.digest());
            } catch (NoSuchAlgorithmException e) {
            }
        }
        return null;
    }

    //return null-error
    public static String signParams(String appKey, String... params) {
        HashMap<String, Object> sign = new HashMap<String, Object>();
        // params alternate key and value; a pair with a null side is skipped and an unpaired last
        // key is ignored, e.g. a,1,b,null,c keeps only a=1. A repeated key keeps its last value.
        for (int i = 1; i < params.length; i += 2) {
            if (params[i] != null && params[i - 1] != null) {
                sign.put(params[i - 1], params[i]);
            }
        }
        return signMap(appKey, sign);
    }

    public static String signMap(String appKey, Map<String, Object> sign) {
        final List<String> keys = new ArrayList<>(sign.keySet());
        // Any existing sign entry is left out so a signature never covers itself.
        keys.remove("sign");
        Collections.sort(keys);
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = String.valueOf(sign.get(key));
            if (key != null && key.length() > 0) {
                sb.append(key).append("=").append(value).append('&');
            }
        }
        // Example: {b=2, a=1, sign=x} with app key K hashes a=1&b=2&K; null values appear as the
        // text null.
        sb.append(appKey);
        return digest("MD5", sb.toString());
    }
}
