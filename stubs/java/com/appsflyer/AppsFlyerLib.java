/*
 * Stand-in for the AppsFlyer SDK's AppsFlyerLib (attribution tracker; not part of the app). It keeps what it is sent
 * (the init key, events with their values, additional data) in memory and prints it; it reaches no network. Only the
 * members the app calls.
 */
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;

import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    /** Every event logged, as "name {params}". */
    public static final List<String> events = new CopyOnWriteArrayList<>();

    public String devKey;
    public boolean started;
    public String customerUserId;
    public String oneLinkTemplateId;
    public Map<String, Object> additionalData = new HashMap<>();
    private AppsFlyerConversionListener conversionListener;
    private DeepLinkListener deepLinkListener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setCollectIMEI(boolean collect) {
    }

    public void setCollectAndroidID(boolean collect) {
    }

    public void setMinTimeBetweenSessions(int seconds) {
    }

    public void setDebugLog(boolean debug) {
    }

    public void enableTCFDataCollection(boolean enable) {
    }

    public void setAppInviteOneLink(String templateId) {
        oneLinkTemplateId = templateId;
    }

    public void subscribeForDeepLink(DeepLinkListener listener) {
        deepLinkListener = listener;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        conversionListener = listener;
        System.out.println("[AppsFlyer] init devKey=" + key);
        return this;
    }

    /**
     * Starts the session. No attribution source exists here, so the conversion data says the install is organic, and
     * whether this is the first launch comes from the app's own preferences.
     */
    public void start(Context context) {
        if (devKey == null) {
            System.out.println("[AppsFlyer] start without init");
            return;
        }
        started = true;
        SharedPreferences sp = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        boolean first = !sp.getBoolean("launched", false);
        sp.edit().putBoolean("launched", true).apply();
        System.out.println("[AppsFlyer] start, first launch=" + first);
        if (conversionListener != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("af_status", "Organic");
            data.put("is_first_launch", first);
            conversionListener.onConversionDataSuccess(data);
        }
        if (deepLinkListener != null) {
            deepLinkListener.onDeepLinking(new DeepLinkResult(null, null));
        }
    }

    public void logEvent(Context context, String name, Map<String, Object> values) {
        String line = name + " " + values;
        events.add(line);
        System.out.println("[AppsFlyer] logEvent " + line);
    }

    public void setAdditionalData(Map<String, Object> data) {
        additionalData = data;
        System.out.println("[AppsFlyer] setAdditionalData " + data);
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    /** The install id: made once per install and kept in the app's preferences. */
    public String getAppsFlyerUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(UUID.randomUUID().getLeastSignificantBits());
            sp.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    public String getSdkVersion() {
        return "stand-in";
    }
}
