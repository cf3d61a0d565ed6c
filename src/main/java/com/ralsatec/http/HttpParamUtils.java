package com.ralsatec.http;

import android.util.Base64;

import com.ralsatec.utils.AesKeyUtils;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signing: MD5 (hex) of the parameters sorted by name as "k=v&" followed by the key.
 */
public class HttpParamUtils {

    /** The sign of one named value. */
    public static String markSign(String key, String name, String value) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put(name, value);
        return sign(map, key);
    }

    public static String sign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue()).append('&');
        }
        sb.append(key == null ? "" : key);
        return AesKeyUtils.hash(sb.toString());
    }

    public static String decryptBase64(String text) {
        return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
