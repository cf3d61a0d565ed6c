/*
 * Stand-in for the Lebian SDK shell (com.galtenor.assetsonly.*), written from the calls of
 * com.galtenor.assetsonly.LBSdkHelper (which nothing in the program calls).
 * The shell's global settings, read from the application's manifest meta-data; USE_LEBIAN (default false) turns the
 * shell on.
 */
package com.galtenor.assetsonly.settings;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class SettingsStore {
    private final Context context;

    public SettingsStore(Context context) {
        this.context = context;
    }

    public boolean isLebianEnabled() {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null && info.metaData.getBoolean("USE_LEBIAN", false);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
