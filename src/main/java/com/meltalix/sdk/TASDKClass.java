package com.meltalix.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * ThinkingData wrapper for the Unity side: starts the SDK from the app's config ("ta_app_id",
 * "ta_server_url" string resources), listens for the Lebian download events and tracks the game's
 * JSON events, whose "event_name" key names the event and whose other keys are its properties.
 */
public class TASDKClass {
    private static final String TAG = "TASDKClass";
    private static volatile TASDKClass instance;

    private ThinkingAnalyticsSDK taInstance;

    private TASDKClass() {
    }

    public static TASDKClass getInstance() {
        if (instance == null) {
            synchronized (TASDKClass.class) {
                if (instance == null) {
                    instance = new TASDKClass();
                }
            }
        }
        return instance;
    }

    public void initSDK() {
        Activity activity = IgameActivity.currentActivity;
        if (activity == null || taInstance != null) {
            return;
        }
        String appId = MarkSDKClass.getConfig(activity, "ta_app_id");
        String serverUrl = MarkSDKClass.getConfig(activity, "ta_server_url");
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(serverUrl)) {
            Log.w(TAG, "no ThinkingData app id or server url");
            return;
        }
        taInstance = ThinkingAnalyticsSDK.sharedInstance(activity.getApplicationContext(), appId, serverUrl);
        LBEventManager.RegisterReceiver(activity.getApplicationContext());
    }

    public void enableAutoTrackEvent() {
        if (taInstance == null) {
            return;
        }
        List<ThinkingAnalyticsSDK.AutoTrackEventType> types = new ArrayList<>();
        types.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
        types.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
        types.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
        taInstance.enableAutoTrack(types);
    }

    public void trackEventTA(String json) {
        if (taInstance == null) {
            Log.w(TAG, "ThinkingData not started, event dropped: " + json);
            return;
        }
        try {
            JSONObject properties = new JSONObject(json);
            String eventName = properties.optString("event_name");
            properties.remove("event_name");
            taInstance.track(eventName, properties);
        } catch (Exception e) {
            Log.w(TAG, "bad event json: " + json);
        }
    }
}
