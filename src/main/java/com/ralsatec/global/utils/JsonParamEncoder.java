/*
 * Serializes a map to JSON, Base64-encodes the UTF-8 bytes, then scrambles the text by swapping
 * four fixed character pairs. Each swap only exchanges two slots, so applying the same swaps again
 * restores the original string.
 */
package com.ralsatec.global.utils;

import android.util.Base64;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * JSON 参数编码：把 Map 序列化为 JSON，再 Base64 编码，并对 [1,33] [10,42] [18,50] [19,51] 四组字符进行位置置换。
 */

public class JsonParamEncoder {
    public static char[] swapChars(char[] str, int... indices) {
        // Indices are read as pairs; an odd trailing index is ignored. The array is changed in
        // place and also returned.
        for (int i = 1; i < indices.length; i += 2) {
            char temp = str[indices[i - 1]];
            str[indices[i - 1]] = str[indices[i]];
            str[indices[i]] = temp;
        }
        return str;
    }

    public static String encodeParams(Map<String, Object> params) throws Exception {
        List<String> keys = new ArrayList<>(params.keySet());
        JSONObject jsonObject = new JSONObject();
        Collections.sort(keys);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            // A null key throws NullPointerException with the message "key == null".
            Objects.requireNonNull(key, "key == null");
            jsonObject.put(key, entry.getValue());
        }
        String data = Base64.encodeToString(jsonObject.toString().getBytes("UTF-8"), 11);
        // Base64 后应用字母位置置换
        if (data.length() > 51) {
            // The highest swapped slot is 51, so only strings of 52 or more characters are
            // scrambled; shorter ones are returned unchanged.
            char[] chars = data.toCharArray();
            swapChars(chars, 1, 33, 10, 42, 18, 50, 19, 51);
            data = new String(chars);
        }
        return data;
    }
}
