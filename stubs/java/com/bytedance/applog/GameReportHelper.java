/* Stand-in for ByteDance's Rangers AppLog game event helper (not part of the app): calls are reported through AppLog. */
package com.bytedance.applog;

public class GameReportHelper {
    public static void onEventRegister(String method, boolean success) {
        AppLog.record("register " + method + " " + success);
    }

    public static void onEventCreateGameRole(String roleId) {
        AppLog.record("create_gamerole " + roleId);
    }

    public static void onEventPurchase(String type, String name, String id, int count, String channel, String currency,
                                       boolean success, int amount) {
        AppLog.record("purchase " + type + " " + name + " " + id + " " + count + " " + channel + " " + currency + " "
                + success + " " + amount);
    }

    public static void onEventQuest(String id, String type, String name, int number, boolean success, String desc) {
        AppLog.record("quest " + id + " " + type + " " + name + " " + number + " " + success + " " + desc);
    }

    public static void onEventAccessAccount(String type, boolean success) {
        AppLog.record("access_account " + type + " " + success);
    }
}
