/*
 * Process-wide singleton that combines settings from up to three callers, identified by the from
 * strings usdk, cn and global, into one analytics pipeline. Each caller registers a server URL,
 * which gets query parameters read by reflection, and callbacks for game and public properties.
 * Global beats usdk, which beats cn, when choosing the server. Property merging takes usdk first,
 * then global, or cn when global is unset. It also pairs start and end events into
 * $total_duration, shifts event times by a server clock offset, renames api events, and holds
 * request headers and consent state.
 */
package com.syvinor.analytics.android.sdk;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.syvinor.analytics.android.sdk.util.AppInfoUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UltraHelper {

    public static final String FROM_USDK = "usdk";
    public static final String FROM_CN = "cn";
    public static final String FROM_GLOBAL = "global";

    private static UltraHelper sHelper;

    /**
     * Callback maps keyed by the from strings; registering the same from again replaces the
     * earlier callback.
     */
    protected Map<String, DataDynamicSuperProperties> mDynamicCallBackMap = new HashMap<>();
    protected Map<String, DataGameProperties> mGameCallbackMap = new HashMap<>();

    /**
     * Extra request headers, seeded by the constructor with system and sdk_version.
     * setRequestExtraHeader adds or overwrites keys but never removes them, and
     * getRequestExtraHeader returns this same map.
     */
    private Map<String, String> mHeader = new HashMap<>();

    /**
     * Set to true by setServerUrl for the matching from and never reset; these flags decide which
     * server and which callbacks are used.
     */
    private boolean mCnInited;
    private boolean mUsdkInited;
    private boolean mGlobalInited;

    private String mCnServer;
    private String mUsdkServer;
    private String mGlobalServer;

    /**
     * Maps each end event name to the start event it is timed from; its keys and values form the
     * end and start name sets that trackDuration checks.
     */
    private final static Map<String, String> DurationConfigMap = new HashMap<>();
    /**
     * Start timestamps in epoch ms, keyed by start event name plus a suffix. A later start
     * overwrites the entry, and tracking the end event does not remove it.
     */
    private final Map<String, Long> mTrackDurationMap = new HashMap<>();

    static {
        DurationConfigMap.put("u_l_call", "u_l_strike");
        DurationConfigMap.put("c_l_view_end", "c_l_view_start");
        DurationConfigMap.put("c_l_backchamsg_to_u", "c_l_callcheck");
        DurationConfigMap.put("u_l_backlogmsg_to_cp", "u_l_getchamsg");
        DurationConfigMap.put("g_l_view_end", "g_l_view_start");
        DurationConfigMap.put("g_l_backchamsg_to_u", "g_l_callcheck");

        DurationConfigMap.put("u_p_getorder", "u_p_strike");
        DurationConfigMap.put("c_p_getumsg", "c_p_call");
        DurationConfigMap.put("c_p_view_end", "c_p_view_start");
        DurationConfigMap.put("c_p_backpaymsg_tou", "c_p_orderto_cs");
        DurationConfigMap.put("u_p_backpaymsg_tocp", "u_p_getpaymsg");
        DurationConfigMap.put("g_p_getumsg", "g_p_call");
        DurationConfigMap.put("g_p_view_end", "g_p_view_start");
        DurationConfigMap.put("g_p_backpaymsg_tou", "g_p_orderto_gs");

        DurationConfigMap.put("u_api_end", "u_api_start");
        DurationConfigMap.put("c_api_end", "c_api_start");
        DurationConfigMap.put("g_api_end", "g_api_start");
    }

    /**
     * EndEventNames is a view of the map's keys and StartEventNames a copy of its values;
     * trackDuration tests start names first.
     */
    private static final Set<String> EndEventNames = DurationConfigMap.keySet();
    private static final Set<String> StartEventNames = new HashSet<>(DurationConfigMap.values());

    private boolean mAgreeProtocol;
    /**
     * Server time minus device time in ms. It stays zero until computeTimeOffset sees a skew above
     * 60 s, and a nonzero value makes correctTimeAccordingServer shift event times.
     */
    private long mOffsetTime = 0;
    /**
     * Records that a non-global caller turned collection off, so onAgreeProtocol knows to turn it
     * back on.
     */
    private boolean mDisableDataCollect;

    private UltraHelper() {
        mHeader.put("system", "Android");
        mHeader.put("sdk_version", "6.1.0");
    }

    /**
     * Creation is synchronized, but the instance's maps and flags are plain fields with no locking
     * of their own.
     */
    public static synchronized UltraHelper getInstance() {
        if (null == sHelper) {
            sHelper = new UltraHelper();
        }
        return sHelper;
    }

    public void registerGameProperties(String from, DataGameProperties properties) {
        mGameCallbackMap.put(from, properties);
    }

    public void registerPublicProperties(String from, DataDynamicSuperProperties properties) {
        mDynamicCallBackMap.put(from, properties);
    }

    public void setServerUrl(Context context, String from, String serverUrl) {
        // An unknown from value changes no server and no flag. The process name becomes the app_id
        // parameter.
        String processName = AppInfoUtils.getProcessName(context);
        if (FROM_USDK.equals(from)) {
            mUsdkServer = appendUSDKParameter(processName, serverUrl);
            mUsdkInited = true;
        } else if (FROM_CN.equals(from)) {
            mCnServer = appendUSDKParameter(processName, serverUrl);
            mCnInited = true;
        } else if (FROM_GLOBAL.equals(from)) {
            mGlobalServer = appendUSDKParameter(processName, serverUrl);
            mGlobalInited = true;
        }
    }

    public String appendUSDKParameter(String processName, String serverUrl) {
        try {
            // The channel id and product id are read by reflection. Any failure, such as the class
            // being absent, is caught and the URL is returned unchanged, as is an empty or null
            // URL.
            if (!TextUtils.isEmpty(serverUrl)) {
                Class<?> sdkConfig = Class.forName("com.ralsatec.utils.PublicParamsUtils");
                Object config = sdkConfig.getDeclaredMethod("getInstance").invoke(null);
                String cId = String.valueOf(sdkConfig.getDeclaredMethod("getChannelId").invoke(config));
                String usdkProductId = (String) sdkConfig.getDeclaredMethod("getUsdkProductId").invoke(config);
                Uri serverUri = Uri.parse(serverUrl);
                Uri.Builder builder = serverUri.buildUpon();
                // The varargs helper skips pairs with an empty value, so a missing product id or
                // process name leaves that parameter out.
                appendQueryParameter(builder,
                        "cid", cId,
                        "app_code", usdkProductId,
                        "sdk_version", "6.1.0",
                        "app_id", processName);
                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serverUrl;
    }

    public String getServerUrl() {
        // Priority is global, then usdk, then cn; the result is null when no caller has set a
        // server.
        if (mGlobalInited) return mGlobalServer;
        if (mUsdkInited) return mUsdkServer;
        if (mCnInited) return mCnServer;
        return null;
    }

    public void mergeGameProperties(JSONObject origin_properties) {
        // mergeJson never replaces a non-empty value already in dest. Values already in
        // origin_properties therefore win, then usdk's, and global's or cn's only fill what is
        // still missing or empty.
        if (mUsdkInited) {
            mergeJson(getGameProperties(FROM_USDK), origin_properties);
        }
        if (mGlobalInited) {
            mergeJson(getGameProperties(FROM_GLOBAL), origin_properties);
        } else if (mCnInited) {
            mergeJson(getGameProperties(FROM_CN), origin_properties);
        }
    }

    public void mergePublicProperties(JSONObject origin_properties) {
        if (mUsdkInited) {
            mergeJson(getPublicProperties(FROM_USDK), origin_properties);
        }
        if (mGlobalInited) {
            mergeJson(getPublicProperties(FROM_GLOBAL), origin_properties);
        } else if (mCnInited) {
            mergeJson(getPublicProperties(FROM_CN), origin_properties);
        }
    }

    private JSONObject getGameProperties(String from) {
        DataGameProperties ultraDataRetrieveGameProperties = mGameCallbackMap.get(from);
        if (ultraDataRetrieveGameProperties != null) {
            return ultraDataRetrieveGameProperties.getProperties();
        }
        return null;
    }

    private JSONObject getPublicProperties(String from) {
        DataDynamicSuperProperties ultraDataRetrievePublicProperties = mDynamicCallBackMap.get(from);
        if (ultraDataRetrievePublicProperties != null) {
            return ultraDataRetrievePublicProperties.getDynamicSuperProperties();
        }
        return null;
    }

    public static void mergeJson(JSONObject source, JSONObject dest) {
        // Example: dest {a:"", b:1} merged with source {a:"x", b:2, c:3} gives {a:"x", b:1, c:3}.
        // a is filled because it was empty, b is kept, and c is added. A key absent from dest is
        // copied even when its source value is empty.
        if (source == null || dest == null) {
            return;
        }
        try {
            Iterator<String> superPropertiesIterator = source.keys();
            while (superPropertiesIterator.hasNext()) {
                String key = superPropertiesIterator.next();
                Object value = source.get(key);
                // 目标中已有非空值时不覆盖，除非源值非空且目标值为空
                if (!dest.has(key) || (!isEmptyOrNull(value) && isEmptyOrNull(dest.get(key)))) {
                    dest.put(key, value);
                }
            }
        } catch (Exception ex) {
            SALog.printStackTrace(ex);
        }
    }

    /**
     * Only an empty or null String, or a Java null, counts as empty; any other object, including
     * JSONObject.NULL, counts as a value.
     */
    public static boolean isEmptyOrNull(Object value) {
        if (value instanceof String) {
            return TextUtils.isEmpty((String) value);
        }
        return value == null;
    }

    public Map<String, String> getRequestExtraHeader() {
        return mHeader;
    }

    public void setRequestExtraHeader(Map<String, String> map) {
        // Entries are added onto the existing headers, so the constructor's system and sdk_version
        // stay unless the map overwrites those keys.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            mHeader.put(entry.getKey(), entry.getValue());
        }
    }

    public void onAgreeProtocol() {
        // Collection is re-enabled only if disableDataCollect turned it off earlier. The flag is
        // then cleared, so a repeat call only sets mAgreeProtocol again.
        mAgreeProtocol = true;
        if (mDisableDataCollect) {
            DataAPI.sharedInstance().enableDataCollect();
            mDisableDataCollect = false;
        }
    }

    public boolean isAgreeProtocol() {
        return mAgreeProtocol;
    }

    public void disableDataCollect(SAConfigOptions configOptions, String from) {
        // A global caller counts as having consent and never disables collection. Any other from
        // value switches collection off in the options and records that for onAgreeProtocol.
        if (FROM_GLOBAL.equals(from)) {
            onAgreeProtocol();
        } else {
            configOptions.disableDataCollect();
            mDisableDataCollect = true;
        }
    }

    /**
     * 若当前 {@param currentUri} 不存在参数 {@param Keys}的话，从 {@param referenceUrl}中查找并拼接
     *
     * @param referenceUrl 若 currentUri 中不存在参数 keys，那么在 此 URL中查询拼接。
     * @param currentUri   当前的 URL
     * @param builder      连接对应的 builder
     * @param Keys         期望 currentUri中存在的参数，不存在的话优先从 referenceUrl查找，若 referenceUrl 中仍不存在，便不再寻找
     */
    public void appendQueryParameter(String referenceUrl, Uri currentUri, Uri.Builder builder, String... Keys) {
        // Nothing is added when the reference URL is empty. The reference URL is parsed lazily,
        // only once a key is missing or empty in currentUri.
        if (TextUtils.isEmpty(referenceUrl) || Keys == null) return;
        Uri referenceUri = null;
        for (String key : Keys) {
            if (TextUtils.isEmpty(currentUri.getQueryParameter(key))) {
                if (referenceUri == null) {
                    referenceUri = Uri.parse(referenceUrl);
                }
                String value = referenceUri.getQueryParameter(key);
                if (!TextUtils.isEmpty(value)) {
                    builder.appendQueryParameter(key, value);
                }
            }
        }
    }

    /**
     * 按键值对依次拼接参数，键或值为空时跳过
     */
    public void appendQueryParameter(Uri.Builder builder, String... keyValues) {
        if (builder == null || keyValues == null) return;
        // Keys sit at even indexes and values at odd ones, and a trailing key with no value is
        // ignored. For example ("cid","7","app_code","") appends only cid=7.
        for (int i = 0, n = keyValues.length; i + 1 < n; i += 2) {
            String key = keyValues[i];
            String value = keyValues[i + 1];
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                builder.appendQueryParameter(key, value);
            }
        }
    }

    public String appendQueryParameter(String referenceUrl, String currentUrl) {
        Uri currentUri = Uri.parse(currentUrl);
        Uri.Builder builder = currentUri.buildUpon();
        // cid and app_code are copied from referenceUrl only when absent or empty in currentUrl.
        // sdk_version is then appended with no check for an existing one.
        appendQueryParameter(referenceUrl, currentUri, builder, "cid", "app_code");
        appendQueryParameter(builder, "sdk_version", "6.1.0");
        return builder.toString();
    }

    public void trackDuration(String eventName, JSONObject result, JSONObject properties) {
        try {
            String suffix = null;
            // For api events the key suffix is the domain from result, or failing that the
            // api_url, so calls to different endpoints are timed separately. For example
            // u_api_start with domain a.com stores key u_api_starta.com, which a matching
            // u_api_end then looks up. For other events suffix stays null and concatenation
            // appends the text null to both start and end keys alike.
            if (result != null && (eventName.endsWith("api_start") || eventName.endsWith("api_end"))) {
                suffix = result.optString("domain", "");
                if (TextUtils.isEmpty(suffix)) {
                    suffix = result.optString("api_url", "");
                }
            }
            if (StartEventNames.contains(eventName)) {
                mTrackDurationMap.put(eventName + suffix, System.currentTimeMillis());
            } else if (EndEventNames.contains(eventName)) {
                String startName = DurationConfigMap.get(eventName);
                Long startTime = mTrackDurationMap.get(startName + suffix);
                // An end event with no recorded start reports a duration of 0.
                if (startTime == null) {
                    properties.put("$total_duration", 0);
                } else {
                    properties.put("$total_duration", System.currentTimeMillis() - startTime);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void computeTimeOffset(String serverTime) {
        try {
            if (!TextUtils.isEmpty(serverTime)) {
                long offset = Long.parseLong(serverTime) - System.currentTimeMillis();
                // Example: server 1000120000 and device 1000000000 give an offset of 120000, above
                // 60000, so it is stored. A 30 s skew is ignored and leaves any earlier offset in
                // place, and non-numeric input is caught.
                if (Math.abs(offset) > 60000) {// 时差超过 60 s，开始矫正
                    mOffsetTime = offset;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String correctTimeAccordingServer(String originData) {
        if (!TextUtils.isEmpty(originData)) {
            // Only a JSON object with a time field is rewritten; malformed JSON or a missing field
            // returns the input unchanged.
            if (mOffsetTime != 0) {
                try {
                    JSONObject jsonObject = new JSONObject(originData);
                    if (jsonObject.has("time")) {
                        long originTime = jsonObject.getLong("time");
                        jsonObject.put("time", originTime + mOffsetTime);
                        return jsonObject.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return originData;
    }

    public String correctEventName(String eventName, JSONObject properties) {
        // For api events the domain property moves to api_url, which becomes an empty string when
        // domain is absent. Heartbeat endpoints also rename the event, so u_api_start becomes
        // u_active_api_start.
        if (properties != null && (eventName.endsWith("api_start") || eventName.endsWith("api_end") || eventName.endsWith("api_error"))) {
            String domain = properties.optString("domain", "");
            try {
                properties.remove("domain");
                properties.put("api_url", domain);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 针对心跳接口域名后缀进行处理
            if (domain.endsWith("v1/role/active.lg") || domain.endsWith("c1/user/heartbeat/statusCheck.lg")) {
                return eventName.replace("_api_", "_active_api_");
            }
        }

        return eventName;
    }

}
