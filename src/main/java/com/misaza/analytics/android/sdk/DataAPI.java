/*
 * Wraps the base SDK's DataAPI in a lazily built singleton and forwards each call to it. The
 * static start and init methods call the base statics directly. Each instance method goes through
 * the base field, which is set only inside sharedInstance, so callers must obtain the wrapper
 * through a sharedInstance overload before tracking or registering anything.
 */
package com.misaza.analytics.android.sdk;

import com.syvinor.analytics.android.sdk.listener.SAEventListener;

import org.json.JSONObject;

public class DataAPI {
    private static DataAPI instance;
    /**
     * Null until the first sharedInstance call fills it. After that it is never replaced, because
     * both factories skip the assignment once instance exists.
     */
    private com.syvinor.analytics.android.sdk.DataAPI base;

    private DataAPI() {
    }

    public static void startGlobalDataApi(android.content.Context context, java.lang.String str, java.util.Map<java.lang.String, java.lang.String> map, int i, boolean z) {
        com.syvinor.analytics.android.sdk.DataAPI.startGlobalDataApi(context, str, map, i, z);
    }

    public static void initialDataApi(android.content.Context context, java.lang.String str, java.lang.String str2) {
        com.syvinor.analytics.android.sdk.DataAPI.initialDataApi(context, str, str2);
    }

    public void onAgreeProtocol() {
        this.base.onAgreeProtocol();
    }

    /**
     * The synchronized modifier and the inner block both lock DataAPI.class, so the block adds no
     * separate guard. Whichever overload runs first picks the base object; this call then returns
     * that same wrapper even if it was built with a Context.
     */
    public static synchronized DataAPI sharedInstance() {
        DataAPI dataAPI;
        synchronized (DataAPI.class) {
            if (instance == null) {
                instance = new DataAPI();
                dataAPI = instance;
                dataAPI.base = com.syvinor.analytics.android.sdk.DataAPI.sharedInstance();
            }
        }
        return instance;
    }

    /**
     * The context is used only when no wrapper exists yet. Once instance is set, the context is
     * ignored and the existing wrapper is returned, possibly one built by the no-argument
     * overload.
     */
    public static synchronized DataAPI sharedInstance(android.content.Context context) {
        DataAPI dataAPI;
        synchronized (DataAPI.class) {
            if (instance == null) {
                instance = new DataAPI();
                dataAPI = instance;
                dataAPI.base = com.syvinor.analytics.android.sdk.DataAPI.sharedInstance(context);
            }
        }
        return instance;
    }

    public void registerDynamicSuperProperties(DataDynamicSuperProperties dataDynamicSuperProperties) {
        this.base.registerDynamicSuperProperties(dataDynamicSuperProperties);
    }

    public void registerDynamicSuperProperties(java.lang.String str, DataDynamicSuperProperties dataDynamicSuperProperties) {
        this.base.registerDynamicSuperProperties(str, dataDynamicSuperProperties);
    }

    public void registerGameProperties(DataGameProperties dataGameProperties) {
        this.base.registerGameProperties(dataGameProperties);
    }

    public void registerGameProperties(java.lang.String str, DataGameProperties dataGameProperties) {
        this.base.registerGameProperties(str, dataGameProperties);
    }

    public void track(String str) {
        this.base.track(str);
    }

    public void track(String str, JSONObject jSONObject) {
        this.base.track(str, jSONObject);
    }

    public void trackWindow(android.content.Context context) {
        this.base.trackWindow(context);
    }

    public void trackException(String str, Throwable th) {
        this.base.trackException(str, th);
    }

    public void trackViewAppClick(android.view.View view) {
        this.base.trackViewAppClick(view);
    }

    public void trackViewAppClick(android.view.View view, JSONObject jSONObject) {
        this.base.trackViewAppClick(view, jSONObject);
    }

    public void addEventListener(SAEventListener sAEventListener) {
        this.base.addEventListener(sAEventListener);
    }

    public void removeEventListener(SAEventListener sAEventListener) {
        this.base.removeEventListener(sAEventListener);
    }
}
