package com.ralsatec.utils;

import java.util.List;

/**
 * Network helpers: the checked API domains.
 */
public class NetworkUtils {
    private static volatile NetworkUtils instance;

    public static NetworkUtils getInstance() {
        if (instance == null) {
            synchronized (NetworkUtils.class) {
                if (instance == null) {
                    instance = new NetworkUtils();
                }
            }
        }
        return instance;
    }

    /** The domains the speed checker knows. */
    public List<String> getDomains() {
        return SpeedChecker.getInstance().getDomains();
    }
}
