package com.ralsatec.utils;

import android.text.TextUtils;

/**
 * Names of the core's config assets, and file-name helpers.
 */
public class StringUtils2 {

    public static String getConfigFileName() {
        return "ralsatec_config.xml";
    }

    public static String getBackupConfigFileName() {
        return "ralsatec_config_backup.xml";
    }

    public static String getEncodedConfigFileName() {
        return "ralsatec_init.txt";
    }

    /** The last path segment without query or extension. */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = path;
        int q = name.indexOf('?');
        if (q >= 0) {
            name = name.substring(0, q);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
