/*
 * Stores HTTP header values as a map from name to a list of values, and lets callers append to
 * them, replace them or read them joined. The built Headers keeps the builder's own map, so
 * changes made through either one show in both. Name lookups are case-sensitive because the keys
 * are plain HashMap strings.
 */
package com.ralsatec.global.httplibrary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Headers {
    public HashMap<String, List<String>> headers;

    public Headers(HeadersBuilder builder) {
        this.headers = builder.headers;
    }

    /**
     * Appends to the existing list for the name, creating the list when it is absent, so repeated
     * calls keep every value in order.
     */
    public void addHeader(String key, String value) {
        List<String> what = null;
        if (headers.containsKey(key)) {
            what = headers.get(key);
        }
        if (what == null) {
            what = new ArrayList<String>();
        }
        what.add(value);
        headers.put(key, what);
    }

    public HashMap<String, List<String>> getHeaders() {
        return headers;
    }

    /**
     * Joins all values with ";", so ["a","b"] gives "a;b"; a missing name or a null list gives an
     * empty string.
     */
    public String getHeader(String key) {
        StringBuilder builder = new StringBuilder();
        if (headers != null && headers.containsKey(key) && headers.get(key) != null) {

            for (int i = 0; i < headers.get(key).size(); i++) {
                builder.append(headers.get(key).get(i));
                if (i < headers.get(key).size() - 1) {
                    builder.append(";");
                }
            }

        }
        return builder.toString();
    }

    /**
     * Replaces any earlier values for the name with a single-entry list.
     */
    public void setHeader(String key, String value) {
        List<String> what = new ArrayList<String>();
        what.add(value);
        headers.put(key, what);
    }

    public static class HeadersBuilder {
        public HashMap<String, List<String>> headers;

        public HeadersBuilder() {
            this.headers = new HashMap<String, List<String>>();
        }

        /**
         * Puts the caller's List objects in as they are, so a later addHeader on such a name also
         * changes the caller's list.
         */
        public HeadersBuilder addAll(Map<String, List<String>> map) {
            for (String key : map.keySet()) {
                headers.put(key, map.get(key));
            }
            return this;
        }

        public Headers build() {
            return new Headers(this);
        }
    }
}
