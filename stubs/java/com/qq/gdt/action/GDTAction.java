/*
 * Stand-in for Tencent's GDT user-action SDK entry point (attribution tracker; not part of the app): it keeps each
 * reported action in memory and prints it, and drops them until init.
 */
package com.qq.gdt.action;

import android.app.Application;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GDTAction {
    /** Every action reported, as "name params". */
    public static final List<String> events = new CopyOnWriteArrayList<>();
    public static String actionSetId;
    public static String userUniqueId;

    public static void init(Application application, String userActionSetId, String appSecretKey, String channelId) {
        if (userActionSetId == null || userActionSetId.isEmpty() || appSecretKey == null || appSecretKey.isEmpty()) {
            System.out.println("[GDT] init refused: no action set id or secret key");
            return;
        }
        actionSetId = userActionSetId;
        System.out.println("[GDT] init actionSetId=" + userActionSetId + " channel=" + channelId);
    }

    public static void setUserUniqueId(String id) {
        userUniqueId = id;
    }

    public static void logAction(String action) {
        record(action);
    }

    public static void logAction(String action, JSONObject params) {
        record(action + " " + params);
    }

    static void record(String line) {
        if (actionSetId == null) {
            System.out.println("[GDT] dropped, not initialised: " + line);
            return;
        }
        events.add(line);
        System.out.println("[GDT] " + line);
    }
}
