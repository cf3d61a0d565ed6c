/*
 * Stand-in for the Lebian SDK shell (com.galtenor.assetsonly.*), written from the calls of
 * com.galtenor.assetsonly.LBSdkHelper (which nothing in the program calls).
 * The shell's application object. Its one service is "GlobalSettings" (a SettingsStore over the base context).
 */
package com.galtenor.assetsonly.impl;

import android.content.Context;

import com.galtenor.assetsonly.api.SdkApplication2;
import com.galtenor.assetsonly.settings.SettingsStore;

public class ApplicationImpl implements SdkApplication2 {
    private Context base;
    private SettingsStore settingsStore;

    public ApplicationImpl() {
    }

    public void attach(Context base) {
        this.base = base;
    }

    public void init() {
        if (settingsStore == null && base != null) {
            settingsStore = new SettingsStore(base);
        }
    }

    @Override
    public Object getService(String name) {
        if ("GlobalSettings".equals(name)) {
            return settingsStore;
        }
        return null;
    }
}
