/* Stand-in for ByteDance's Rangers AppLog game helper (not part of the app): calls are reported through AppLog. */
package com.bytedance.applog;

import java.util.HashMap;

public class WhalerGameHelper {
    public static void levelUp(int level, int exp, String method, int afLevel, HashMap<String, Object> extra) {
        AppLog.record("levelup " + level + " " + exp + " " + method + " " + afLevel);
    }

    public static void getCoins(String type, String method, int count, HashMap<String, Object> extra) {
        AppLog.record("get_coins " + type + " " + method + " " + count);
    }

    public static void costCoins(String type, String method, int count, HashMap<String, Object> extra) {
        AppLog.record("cost_coins " + type + " " + method + " " + count);
    }

    public static void adButtonClick(String type, String positionType, String position, HashMap<String, Object> extra) {
        AppLog.record("ad_button_click " + type + " " + positionType + " " + position);
    }

    public static void adShow(String type, String positionType, String position, HashMap<String, Object> extra) {
        AppLog.record("ad_show " + type + " " + positionType + " " + position);
    }

    public static void adShowEnd(String type, String positionType, String position, String result,
                                 HashMap<String, Object> extra) {
        AppLog.record("ad_show_end " + type + " " + positionType + " " + position + " " + result);
    }
}
