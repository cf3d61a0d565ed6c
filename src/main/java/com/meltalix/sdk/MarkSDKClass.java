package com.meltalix.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.syvinor.market.MarketSDK;
import com.syvinor.market.MkConfig;
import com.syvinor.market.third.ThirdExtraKey;
import com.syvinor.market.third.interfaces.OnProxyAppsFlyerConversionListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Marketing wrapper for the Unity side: starts the market SDK from the app's config and turns the
 * game's JSON calls into MarketSDK events. A call's JSON carries "event_name" and the event's
 * values as its other keys.
 */
public class MarkSDKClass {
    private static final String TAG = "MarkSDKClass";

    /**
     * The market config keys read from the string resources of the same name.
     */
    private static final String[] CONFIG_KEYS = {
            ThirdExtraKey.AF_DEV_KEY, ThirdExtraKey.TEMPLATE_ID,
            ThirdExtraKey.ADJ_APP_TOKEN, ThirdExtraKey.ADJ_CHARGE_EVENT_TOKEN,
            ThirdExtraKey.BDC_CPS_ID, ThirdExtraKey.BDC_CHANNEL_ID, ThirdExtraKey.BDC_CHANNEL_NAME,
            ThirdExtraKey.IS_AUTO_TRACK_PURCHASE_EVENT, ThirdExtraKey.IS_UNIFIED_EVENT, ThirdExtraKey.IS_FIREBASE_EVENT,
            ThirdExtraKey.KWAI_APP_CHANNEL, ThirdExtraKey.KWAI_APP_ID, ThirdExtraKey.KWAI_APP_NAME, ThirdExtraKey.KWAI_IS_DEBUG,
            ThirdExtraKey.RANGERS_APP_ID, ThirdExtraKey.RANGERS_CHANNEL, ThirdExtraKey.RANGERS_IS_GAME_MODE,
            ThirdExtraKey.GDT_APP_SECRET_KEY, ThirdExtraKey.GDT_USER_ACTION_SET_ID, ThirdExtraKey.GDT_CHANNEL_ID,
            ThirdExtraKey.FB_APP_ID, ThirdExtraKey.IS_FB_TRACK_PURCHASE_EVENT,
            ThirdExtraKey.APPMETRICA_API_KEY
    };

    private static volatile MarkSDKClass instance;

    private boolean inited;
    /**
     * The latest AppsFlyer conversion data, handed to Unity by getConversionData.
     */
    private volatile Map<String, Object> conversionData;

    private MarkSDKClass() {
    }

    public static MarkSDKClass getInstance() {
        if (instance == null) {
            synchronized (MarkSDKClass.class) {
                if (instance == null) {
                    instance = new MarkSDKClass();
                }
            }
        }
        return instance;
    }

    /**
     * Runs from IgameActivity.onCreate before the activity's super.onCreate, so the lifecycle
     * forwarding registered here also sees that activity's own create.
     */
    public void initSDK() {
        final Activity activity = IgameActivity.currentActivity;
        if (activity == null || inited) {
            return;
        }
        inited = true;
        Application application = activity.getApplication();
        boolean debuggable = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        MkConfig config = new MkConfig();
        config.setDebug(debuggable);
        config.setLog(debuggable);
        for (String key : CONFIG_KEYS) {
            String value = getConfig(activity, key);
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
                config.putThirdExtra(key, Boolean.parseBoolean(value));
            } else {
                config.putThirdExtra(key, value);
            }
        }
        MarketSDK.init(application, config);
        MarketSDK.setProxyAppsFlyerConversionListener(new OnProxyAppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> data) {
                conversionData = data;
            }

            @Override
            public void onConversionDataFail(String error) {
                Log.w(TAG, "conversion data failed: " + error);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> data) {
            }

            @Override
            public void onAttributionFailure(String error) {
                Log.w(TAG, "attribution failed: " + error);
            }
        });
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                if (a instanceof IgameActivity) {
                    MarketSDK.onCreate(a, savedInstanceState);
                }
            }

            @Override
            public void onActivityStarted(Activity a) {
                if (a instanceof IgameActivity) {
                    MarketSDK.onStart(a);
                }
            }

            @Override
            public void onActivityResumed(Activity a) {
                if (a instanceof IgameActivity) {
                    MarketSDK.onResume(a);
                }
            }

            @Override
            public void onActivityPaused(Activity a) {
                if (a instanceof IgameActivity) {
                    MarketSDK.onPause(a);
                }
            }

            @Override
            public void onActivityStopped(Activity a) {
                if (a instanceof IgameActivity) {
                    MarketSDK.onStop(a);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a instanceof IgameActivity) {
                    MarketSDK.onDestroy(a);
                }
            }
        });
    }

    public void sendAppsflyerEvent(String json) {
        JSONObject event = parse(json);
        if (event != null) {
            MarketSDK.sendAppsflyerEvent(event.optString("event_name"), toBundle(event));
        }
    }

    public void sendFirebaseEvent(String json) {
        JSONObject event = parse(json);
        if (event != null) {
            MarketSDK.sendFirebaseEvent(event.optString("event_name"), toBundle(event));
        }
    }

    /**
     * The value to sum, when given, is the "_valueToSum" key, as the Facebook channel reads it.
     */
    public void sendFacebookEventWithValues(String json) {
        JSONObject event = parse(json);
        if (event != null) {
            Double valueToSum = event.has("_valueToSum") ? event.optDouble("_valueToSum") : null;
            if (valueToSum != null && valueToSum.isNaN()) {
                valueToSum = null;
            }
            event.remove("_valueToSum");
            MarketSDK.sendFacebookEvent(event.optString("event_name"), valueToSum, toBundle(event));
        }
    }

    public void sendAdjustEvent(String json) {
        JSONObject event = parse(json);
        if (event != null) {
            MarketSDK.sendAdjustEvent(event.optString("event_name"), toBundle(event));
        }
    }

    public void sendUnifiedEvent(String json) {
        JSONObject event = parse(json);
        if (event != null) {
            MarketSDK.sendUnifiedEvent(event.optString("event_name"), toBundle(event));
        }
    }

    public void trackRevenue(String eventName, double value, String currency) {
        MarketSDK.trackRevenue(eventName, value, currency);
    }

    public void af_SetAdditionalData(String json) {
        JSONObject data = parse(json);
        if (data == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, data.opt(key));
        }
        AppsFlyerLib.getInstance().setAdditionalData(map);
    }

    /**
     * The last AppsFlyer conversion data as JSON, or "" before any has arrived.
     */
    public String getConversionData() {
        Map<String, Object> data = conversionData;
        return data == null ? "" : new JSONObject(data).toString();
    }

    /**
     * A config value from the string resource of that name; "" when there is none.
     */
    static String getConfig(Activity activity, String name) {
        try {
            if (activity instanceof IgameActivity) {
                return ((IgameActivity) activity).getConfigByName(name);
            }
        } catch (Resources.NotFoundException e) {
            // not configured
        }
        return "";
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            Log.w(TAG, "bad event json: " + json);
            return null;
        }
    }

    /**
     * Every key except "event_name", keeping the JSON value's type.
     */
    private static Bundle toBundle(JSONObject event) {
        Bundle bundle = new Bundle();
        Iterator<String> keys = event.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if ("event_name".equals(key)) {
                continue;
            }
            Object value = event.opt(key);
            if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Number) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else {
                bundle.putString(key, String.valueOf(value));
            }
        }
        return bundle;
    }
}
