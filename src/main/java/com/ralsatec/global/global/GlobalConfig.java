/*
 * A static holder for the SDK Config set through setConfig. The string accessors return an empty
 * string when no config is set or the value is empty, so callers never get null from them.
 */
package com.ralsatec.global.global;

import android.text.TextUtils;

import com.ralsatec.global.Config;

import java.util.HashMap;
import java.util.Map;

public class GlobalConfig {

    public static Config config;

    public static Config getConfig() {
        return config;
    }

    public static String gameId() {
        return config == null || TextUtils.isEmpty(config.getGameId()) ? "" : config.getGameId();
    }

    public static String productCode() {
        return config == null || TextUtils.isEmpty(config.getProductCode()) ? "" : config.getProductCode();
    }

    public static String productKey() {
        return config == null || TextUtils.isEmpty(config.getProductKey()) ? "" : config.getProductKey();
    }

    public static String projectId() {
        return config == null || TextUtils.isEmpty(config.getProjectId()) ? "" : config.getProjectId();
    }

    public static Map<String, Object> thirdConfig() {
        // Without a config, a new empty map is returned on each call; otherwise the config's own
        // map is passed through.
        if (config == null) return new HashMap<>();
        return config.getThirdConfig();
    }

    public static void setConfig(Config config) {
        GlobalConfig.config = config;
    }
}
