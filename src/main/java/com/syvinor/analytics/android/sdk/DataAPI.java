package com.syvinor.analytics.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.syvinor.analytics.android.sdk.listener.SAEventListener;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 数据采集 SDK 入口。事件在用户同意协议（或 global 来源）之前不采集；采集后合并公共属性与游戏属性，
 * 通知监听者，并 POST 到 UltraHelper 给出的数据服务地址。
 */
public class DataAPI {
    private static final String TAG = "DA.DataAPI";
    private static volatile DataAPI sInstance;

    private final Context mContext;
    private final SAConfigOptions mConfigOptions = new SAConfigOptions();
    private final List<SAEventListener> mEventListenerList = new CopyOnWriteArrayList<>();
    private final ExecutorService mTaskQueue = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, ThreadNameConstants.THREAD_TASK_QUEUE);
        thread.setDaemon(true);
        return thread;
    });
    /**
     * The source of the first start; the one-argument register methods file under it.
     */
    private String mFrom = UltraHelper.FROM_USDK;

    private DataAPI(Context context) {
        mContext = context.getApplicationContext();
        boolean debuggable = (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        SALog.setDebug(debuggable);
        SALog.setEnableLog(debuggable);
    }

    public static DataAPI sharedInstance() {
        return sInstance;
    }

    public static DataAPI sharedInstance(Context context) {
        if (sInstance == null) {
            synchronized (DataAPI.class) {
                if (sInstance == null) {
                    sInstance = new DataAPI(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Starts (or adds a source to) the SDK: from is "usdk", "cn" or "global"; only "global" collects
     * at once, the others wait for onAgreeProtocol.
     */
    public static void initialDataApi(Context context, String serverUrl, String from) {
        boolean first = sInstance == null;
        DataAPI api = sharedInstance(context);
        if (first) {
            api.mFrom = from;
        }
        UltraHelper.getInstance().setServerUrl(context, from, serverUrl);
        UltraHelper.getInstance().disableDataCollect(api.mConfigOptions, from);
        SALog.i(TAG, "initialDataApi from=" + from + " url=" + UltraHelper.getInstance().getServerUrl());
    }

    /**
     * Global start with extra request headers; the security policy and encryption flags are not
     * supported here (no key is configured), so events go as plain JSON.
     */
    public static void startGlobalDataApi(Context context, String serverUrl, Map<String, String> eventRequestProperty, int securityPolicy, boolean isEncrypted) {
        if (eventRequestProperty != null) {
            UltraHelper.getInstance().setRequestExtraHeader(eventRequestProperty);
        }
        initialDataApi(context, serverUrl, UltraHelper.FROM_GLOBAL);
    }

    public void onAgreeProtocol() {
        UltraHelper.getInstance().onAgreeProtocol();
    }

    public void enableDataCollect() {
        mConfigOptions.mDisableDataCollect = false;
    }

    public void registerDynamicSuperProperties(DataDynamicSuperProperties properties) {
        UltraHelper.getInstance().registerPublicProperties(mFrom, properties);
    }

    public void registerDynamicSuperProperties(String from, DataDynamicSuperProperties properties) {
        UltraHelper.getInstance().registerPublicProperties(from, properties);
    }

    public void registerGameProperties(DataGameProperties properties) {
        UltraHelper.getInstance().registerGameProperties(mFrom, properties);
    }

    public void registerGameProperties(String from, DataGameProperties properties) {
        UltraHelper.getInstance().registerGameProperties(from, properties);
    }

    public void addEventListener(SAEventListener listener) {
        if (listener != null) {
            mEventListenerList.add(listener);
        }
    }

    public void removeEventListener(SAEventListener listener) {
        mEventListenerList.remove(listener);
    }

    public void track(String eventName) {
        track(eventName, null);
    }

    public void track(final String eventName, final JSONObject properties) {
        if (mConfigOptions.mDisableDataCollect) {
            SALog.i(TAG, "data collect disabled, event dropped: " + eventName);
            return;
        }
        final long time = System.currentTimeMillis();
        mTaskQueue.execute(() -> trackEvent(eventName, properties, time));
    }

    /**
     * $AppViewScreen for the given page.
     */
    public void trackWindow(Context context) {
        try {
            JSONObject properties = new JSONObject();
            properties.put(AopConstants.SCREEN_NAME, context.getClass().getCanonicalName());
            if (context instanceof Activity && ((Activity) context).getTitle() != null) {
                properties.put(AopConstants.TITLE, ((Activity) context).getTitle().toString());
            }
            track("$AppViewScreen", properties);
        } catch (Exception e) {
            SALog.printStackTrace(e);
        }
    }

    public void trackException(String eventName, Throwable throwable) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("error_message", String.valueOf(throwable));
            properties.put("error_stack", Log.getStackTraceString(throwable));
            track(eventName, properties);
        } catch (Exception e) {
            SALog.printStackTrace(e);
        }
    }

    public void trackViewAppClick(View view) {
        trackViewAppClick(view, null);
    }

    public void trackViewAppClick(View view, JSONObject properties) {
        if (view == null) {
            return;
        }
        try {
            JSONObject clickProperties = new JSONObject();
            clickProperties.put(AopConstants.ELEMENT_TYPE, view.getClass().getSimpleName());
            if (view.getId() != View.NO_ID) {
                try {
                    clickProperties.put(AopConstants.ELEMENT_ID, view.getResources().getResourceEntryName(view.getId()));
                } catch (Exception e) {
                    // id without a resource name
                }
            }
            if (view instanceof TextView && ((TextView) view).getText() != null) {
                clickProperties.put(AopConstants.ELEMENT_CONTENT, ((TextView) view).getText().toString());
            }
            Context context = view.getContext();
            if (context instanceof Activity) {
                clickProperties.put(AopConstants.SCREEN_NAME, context.getClass().getCanonicalName());
                if (((Activity) context).getTitle() != null) {
                    clickProperties.put(AopConstants.TITLE, ((Activity) context).getTitle().toString());
                }
            }
            UltraHelper.mergeJson(properties, clickProperties);
            track(AopConstants.APP_CLICK_EVENT_NAME, clickProperties);
        } catch (Exception e) {
            SALog.printStackTrace(e);
        }
    }

    private void trackEvent(String eventName, JSONObject originProperties, long time) {
        try {
            UltraHelper helper = UltraHelper.getInstance();
            JSONObject properties = originProperties != null ? new JSONObject(originProperties.toString()) : new JSONObject();
            String name = helper.correctEventName(eventName, properties);
            helper.trackDuration(name, originProperties, properties);
            helper.mergeGameProperties(properties);
            helper.mergePublicProperties(properties);
            properties.put("$os", "Android");
            properties.put("$os_version", Build.VERSION.RELEASE);
            properties.put("$model", Build.MODEL);
            properties.put("$manufacturer", Build.MANUFACTURER);
            properties.put("$app_version", appVersion());

            JSONObject event = new JSONObject();
            event.put("_track_id", UUID.randomUUID().toString());
            event.put("type", "track");
            event.put("event", name);
            event.put("time", time);
            event.put("properties", properties);
            String data = helper.correctTimeAccordingServer(event.toString());

            for (SAEventListener listener : mEventListenerList) {
                try {
                    listener.trackEvent(new JSONObject(data));
                } catch (Exception e) {
                    SALog.printStackTrace(e);
                }
            }
            post(data);
        } catch (Exception e) {
            SALog.printStackTrace(e);
        }
    }

    /**
     * Posts one event to the data server; the server's Date header corrects the event clock.
     */
    private void post(String data) {
        String serverUrl = UltraHelper.getInstance().getServerUrl();
        if (TextUtils.isEmpty(serverUrl)) {
            SALog.i(TAG, "no server url, event not sent");
            return;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(serverUrl).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/json");
            for (Map.Entry<String, String> header : UltraHelper.getInstance().getRequestExtraHeader().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(data.getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            long serverDate = conn.getHeaderFieldDate("Date", 0);
            if (serverDate > 0) {
                UltraHelper.getInstance().computeTimeOffset(String.valueOf(serverDate));
            }
            SALog.i(TAG, "event sent, response " + code);
        } catch (Exception e) {
            SALog.i(TAG, "event not sent: " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private String appVersion() {
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
