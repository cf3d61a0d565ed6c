/*
 * Records SDK lifecycle events (init, login, pay, exit, logout) as JSON strings through
 * SdkFileManager.saveToDsDir. Each report method builds an object with an action and an info
 * object holding the status, an optional uid and a timestamp. It gets the file manager through
 * SdkManager's activity and silently drops JSONException. The five methods differ only in the
 * action string.
 */
package com.ralsatec.utils;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusEvents {

    /**
     * STATUS_SUCCESS and RESULT_SUCCESS hold the same value, so a status passed as either is
     * written identically.
     */
    public static final String STATUS_SUCCESS = "success";

    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_CANCEL = "cancel";

    public static final String INVOKE = "invoke";

    /**
     * The status is written as given. Example: reportInit("success") with user uid "u1" at time t
     * stores {"action":"init","info":{"status":"success","uid":"u1","timestamp":t}}.
     */
    public static void reportInit(String status) {

        try {
            // The activity only takes effect if this is the first SdkFileManager.getInstance call
            // in the process.
            Activity activity = SdkManager.getInstance().getActivity();

            JSONObject rootJson = new JSONObject();
            rootJson.put("action", "init");
            JSONObject info = new JSONObject();
            info.put("status", status);
            // The uid key is left out when there is no user info. org.json also drops the key when
            // getUid returns null, because put with a null value removes the mapping.
            if (SdkManager.getInstance().getUserInfo() != null) {
                info.put("uid", SdkManager.getInstance().getUserInfo().getUid());
            }
            // Milliseconds since the Unix epoch.
            info.put("timestamp", System.currentTimeMillis());
            rootJson.put("info", info);


            // saveToDsDir catches its own exceptions, so only errors from building the JSON reach
            // the catch below. On the very first write the syshugame directory may just be created
            // and this record lost.
            SdkFileManager.getInstance(activity).saveToDsDir(rootJson.toString());
        } catch (JSONException e) {
        }

    }

    /**
     * Same structure, uid handling and error handling as reportInit, with action "login".
     */
    public static void reportLogin(String status) {
        try {

            Activity activity = SdkManager.getInstance().getActivity();

            JSONObject rootJson = new JSONObject();
            rootJson.put("action", "login");
            JSONObject info = new JSONObject();
            info.put("status", status);
            if (SdkManager.getInstance().getUserInfo() != null) {
                info.put("uid", SdkManager.getInstance().getUserInfo().getUid());
            }
            info.put("timestamp", System.currentTimeMillis());
            rootJson.put("info", info);


            SdkFileManager.getInstance(activity).saveToDsDir(rootJson.toString());
        } catch (JSONException e) {
        }

    }

    /**
     * Same structure as reportInit, with action "pay".
     */
    public static void reportPay(String status) {
        try {

            Activity activity = SdkManager.getInstance().getActivity();

            JSONObject rootJson = new JSONObject();
            rootJson.put("action", "pay");
            JSONObject info = new JSONObject();
            info.put("status", status);
            if (SdkManager.getInstance().getUserInfo() != null) {
                info.put("uid", SdkManager.getInstance().getUserInfo().getUid());
            }
            info.put("timestamp", System.currentTimeMillis());
            rootJson.put("info", info);


            SdkFileManager.getInstance(activity).saveToDsDir(rootJson.toString());
        } catch (JSONException e) {
        }

    }

    /**
     * Same structure as reportInit, with action "exit".
     */
    public static void reportExit(String status) {
        try {

            Activity activity = SdkManager.getInstance().getActivity();

            JSONObject rootJson = new JSONObject();
            rootJson.put("action", "exit");
            JSONObject info = new JSONObject();
            info.put("status", status);
            if (SdkManager.getInstance().getUserInfo() != null) {
                info.put("uid", SdkManager.getInstance().getUserInfo().getUid());
            }
            info.put("timestamp", System.currentTimeMillis());
            rootJson.put("info", info);


            SdkFileManager.getInstance(activity).saveToDsDir(rootJson.toString());
        } catch (JSONException e) {
        }

    }

    /**
     * Same structure as reportInit, with action "logout".
     */
    public static void reportLogout(String status) {
        try {
            Activity activity = SdkManager.getInstance().getActivity();

            JSONObject rootJson = new JSONObject();
            rootJson.put("action", "logout");
            JSONObject info = new JSONObject();
            info.put("status", status);
            if (SdkManager.getInstance().getUserInfo() != null) {
                info.put("uid", SdkManager.getInstance().getUserInfo().getUid());
            }
            info.put("timestamp", System.currentTimeMillis());
            rootJson.put("info", info);


            SdkFileManager.getInstance(activity).saveToDsDir(rootJson.toString());

        } catch (JSONException e) {
        }

    }
}
