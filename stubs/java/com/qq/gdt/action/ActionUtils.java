/* Stand-in for Tencent's GDT user-action SDK helpers (not part of the app): each call is reported through GDTAction. */
package com.qq.gdt.action;

public class ActionUtils {
    public static void onRegister(String method, boolean success) {
        GDTAction.record("REGISTER " + method + " " + success);
    }

    public static void onLogin(String method, boolean success) {
        GDTAction.record("LOGIN " + method + " " + success);
    }

    public static void onBindAccount(String type, boolean success) {
        GDTAction.record("BIND_ACCOUNT " + type + " " + success);
    }

    public static void onPurchase(String type, String name, String id, int count, String channel, String currency,
                                  int amount, boolean success) {
        GDTAction.record("PURCHASE " + type + " " + name + " " + id + " " + count + " " + channel + " " + currency + " "
                + amount + " " + success);
    }

    public static void onQuestFinish(String id, String type, String name, int number, String desc, boolean success) {
        GDTAction.record("QUEST " + id + " " + type + " " + name + " " + number + " " + desc + " " + success);
    }

    public static void onCreateRole(String roleName) {
        GDTAction.record("CREATE_ROLE " + roleName);
    }

    public static void onCheckout(String type, String name, String id, int count, boolean virtualCurrency,
                                  String virtualCurrencyName, String currency, boolean success) {
        GDTAction.record("CHECKOUT " + type + " " + name + " " + id + " " + count + " " + virtualCurrency + " "
                + virtualCurrencyName + " " + currency + " " + success);
    }

    public static void onUpdateLevel(int level) {
        GDTAction.record("UPDATE_LEVEL " + level);
    }
}
