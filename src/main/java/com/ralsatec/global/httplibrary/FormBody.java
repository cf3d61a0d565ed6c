/*
 * Holds form parameters collected by a builder and renders them as a URL-encoded key=value string
 * joined by "&". The builder's map is handed over by reference, so the body and its builder share
 * the same entries.
 */
package com.ralsatec.global.httplibrary;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class FormBody {

    public HashMap<String, Object> params;

    public FormBody(FormBodyBuilder builder) {
        params = builder.params;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        // Pairs come out in HashMap iteration order, which is unspecified, and an empty map yields
        // an empty string; {a=1, b=x y} could render as "a=1&b=x+y".
        List<String> list = new ArrayList<String>(params.keySet());
        for (int i = 0; i < list.size(); i++) {
            String key = list.get(i);
            // Every value must be a String, since this cast throws for any other type.
            String value = (String) params.get(key);

            if (i != 0) {
                buf.append("&");
            }

            try {
                buf.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {

            }
        }
        return buf.toString();
    }

    public static class FormBodyBuilder {

        public HashMap<String, Object> params;

        public FormBodyBuilder() {
            params = new HashMap<String, Object>();
        }


        public FormBody build() {
            return new FormBody(this);
        }
    }
}
