package com.ralsatec.utils;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Encodes parameters as a URL query: "k=v&k=v", each name and value UTF-8 URL-encoded.
 */
public class ParamEncoder {

    public static String encode(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), "UTF-8"));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
