package com.ralsatec.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The values of the asset config (strings and string arrays), with typed getters.
 */
public class Checks {
    private static volatile Checks instance;

    private final Map<String, String> strings = new ConcurrentHashMap<>();
    private final Map<String, ArrayList<String>> arrays = new ConcurrentHashMap<>();

    public static Checks getInstance() {
        if (instance == null) {
            synchronized (Checks.class) {
                if (instance == null) {
                    instance = new Checks();
                }
            }
        }
        return instance;
    }

    public void putString(String name, String value) {
        if (name != null) {
            strings.put(name, value == null ? "" : value.trim());
        }
    }

    public void putStringArray(String name, ArrayList<String> values) {
        if (name != null && values != null) {
            arrays.put(name, values);
        }
    }

    /** The value, or "" when the config has none. */
    public String getString(String name) {
        String value = name == null ? null : strings.get(name);
        return value == null ? "" : value;
    }

    public List<String> getStringArray(String name) {
        return name == null ? null : arrays.get(name);
    }

    public int getInt(String name) {
        try {
            return TextUtils.isEmpty(getString(name)) ? 0 : Integer.parseInt(getString(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getPcode() {
        return getString("pcode");
    }

    public int getCid() {
        return getInt("cid");
    }

    public String getImgId() {
        return getString("cii");
    }

    public int getSdkType() {
        return getInt("sdk_type");
    }

    public int getType() {
        return getInt("type");
    }

    public boolean isEnabled() {
        return "true".equals(getString("domain_check"));
    }
}
