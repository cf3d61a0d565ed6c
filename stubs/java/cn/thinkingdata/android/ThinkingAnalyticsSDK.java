/*
 * Stand-in for the ThinkingData analytics SDK (not part of the app): one instance per app id, keeping the events it is
 * given (name and properties) and the auto-track types in memory and prints it; it reaches no network.
 */
package cn.thinkingdata.android;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ThinkingAnalyticsSDK {
    public enum AutoTrackEventType {APP_START, APP_END, APP_CLICK, APP_VIEW_SCREEN, APP_CRASH, APP_INSTALL}

    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();

    public final String appId;
    public final String serverUrl;
    /** Every event tracked, as "name {properties}". */
    public final List<String> events = new CopyOnWriteArrayList<>();
    public final List<AutoTrackEventType> autoTrack = new ArrayList<>();

    private ThinkingAnalyticsSDK(String appId, String serverUrl) {
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        ThinkingAnalyticsSDK sdk = instances.get(appId);
        if (sdk == null) {
            sdk = new ThinkingAnalyticsSDK(appId, serverUrl);
            instances.put(appId, sdk);
            System.out.println("[ThinkingData] instance appId=" + appId + " server=" + serverUrl);
        }
        return sdk;
    }

    public void enableAutoTrack(List<AutoTrackEventType> types) {
        autoTrack.addAll(types);
        System.out.println("[ThinkingData] enableAutoTrack " + types);
    }

    public void track(String eventName, JSONObject properties) {
        String line = eventName + " " + properties;
        events.add(line);
        System.out.println("[ThinkingData] track " + line);
    }
}
