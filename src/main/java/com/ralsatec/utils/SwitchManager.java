package com.ralsatec.utils;

import android.content.Context;

/**
 * Keeps the server's switch-login switch.
 */
public class SwitchManager {
    private static final String KEY_LOGIN_SWITCH = "hu_switch_login";
    private static volatile SwitchManager instance;

    public static SwitchManager getInstance() {
        if (instance == null) {
            synchronized (SwitchManager.class) {
                if (instance == null) {
                    instance = new SwitchManager();
                }
            }
        }
        return instance;
    }

    public void saveLoginSwitch(Context context, boolean on) {
        PrefStore.put(context, KEY_LOGIN_SWITCH, on);
    }
}
