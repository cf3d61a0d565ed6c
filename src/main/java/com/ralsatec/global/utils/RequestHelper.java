/*
 * Signs and sends POST requests, and every overload ends in doPost. doPost ensures HttpUtils is
 * configured and rebuilds the static commonParams map from the device and Global. buildSignedQuery
 * then merges the caller's params with game ids and commonParams, encodes them with
 * JsonParamEncoder, signs pcode, data and timestamp with the product key, and returns a sorted
 * query string. createCallback wraps the caller's ResponseCallback so that only result code 0
 * counts as success and every failure is also reported to DataAnalyzeUtils.
 */
package com.ralsatec.global.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.domain.BaseResult;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.httplibrary.HttpClientConfig;
import com.ralsatec.global.httplibrary.HttpConfig;
import com.ralsatec.global.httplibrary.HttpRequest;
import com.ralsatec.global.httplibrary.HttpUtils;
import com.ralsatec.global.httplibrary.ResponseCallback;
import com.ralsatec.global.httplibrary.ResultCallback;
import com.ralsatec.global.httplibrary.stub.Placeholder;
import com.ralsatec.global.internal.device.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 处理请求参数的签名, 真正的http请求交给 {@link com.ralsatec.global.httplibrary.HttpUtils}
 */

public class RequestHelper {
    /**
     * Set to true only by initHttp. If HttpUtils was configured elsewhere, the flag stays false
     * and initIfNeeded repeats its configuration check on every call.
     */
    public static boolean initialized;
    public static final Map<String, String> commonParams = new HashMap<>();

    public static void configureHttp(Context context, boolean debug) {
        HttpUtils.getInstance().init(context, debug);
    }

    public static void initIfNeeded(Context context) {
        if (initialized) {
            return;
        }
        if (context == null) {
            return;
        }
        // An existing HttpUtils configuration is kept, not replaced by the default one.
        if (!HttpUtils.getInstance().isConfigured()) {
            initHttp(context);
        }
    }

    public static void reset(Context context) {
        // Clearing first means entries that fillCommonParams adds only under conditions, such as
        // cid or imgId, do not carry over from an earlier request.
        commonParams.clear();
        fillCommonParams(context);
    }

    public static <T extends BaseResult> ResultCallback<BaseResult> createCallback(final Context context, final ResponseCallback<T> callback, final String url) {
        // A null callback gives a null wrapper, which doPost passes on to HttpUtils as is.
        if (callback == null) {
            return null;
        }
        final T responseResultObject = callback.getResponseResultObject();
        // The caller's result object must be non-null, because this same instance is handed back
        // on success.
        ArgChecker.checkNotNull(responseResultObject, "ResponseResultObject");
        return new ResultCallback<BaseResult>() {
            @Override
            public BaseResult getResponseResultObject() {
                return responseResultObject;
            }

            @Override
            public void onSuccess(BaseResult baseResult, boolean b) {

                int code = baseResult.getCode();
                try {
                    // Code 0 is the only success. Code -101 also shows the server message as a
                    // long toast before taking the failure path.
                    if (code == 0) {
                        callback.onSuccess(responseResultObject, b);
                    } else {
                        if (code == -101) {
                            CommonUtils.showToast(context, baseResult.getMsg(), Toast.LENGTH_LONG);
                        }
                        this.onFailure(code, baseResult.getMsg());
                    }
                } catch (Exception e) {
                    // If the caller's handler throws, the wrapper reports code -1000 with the
                    // server message, so a caller may receive onFailure after a partly run
                    // onSuccess.
                    ErrorUtils.printExceptionInfo(e);
                    this.onFailure(-1000, baseResult.getMsg());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Each failure is logged to analytics with the request URL before the caller is
                // told.
                DataAnalyzeUtils.netError(context, url, code, msg);
                callback.onFailure(code, msg);
            }
        };
    }

    public static void post(Context context, String url, Map<String, Object> params, ResponseCallback callback) {
        // The shorter overloads fill in defaults in a chain: no HttpConfig, then refresh false,
        // then retry true, ending in doPost with method 1.
        post(context, url, params, callback, null);
    }

    public static void post(Context context, String url, Map<String, Object> params, ResponseCallback callback, HttpConfig httpConfig) {
        post(context, url, params, callback, httpConfig, false);
    }

    public static void post(Context context, String url, Map<String, Object> params, ResponseCallback callback, HttpConfig httpConfig, boolean refresh) {
        post(context, url, params, callback, httpConfig, true, refresh);
    }

    public static <T extends BaseResult> Placeholder post(Context context, String url, Map<String, Object> params, ResponseCallback<T> callback, HttpConfig httpConfig, boolean retry, boolean refresh) {
        return doPost(1, context, url, params, callback, httpConfig, retry, refresh);
    }

    public static String currentTimeSeconds() {
        // Gives whole seconds since the epoch, e.g. 12345678 ms gives "12345".
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }

    public static String buildSignedQuery(Map<String, Object> params) {
        Map<String, Object> requestParams = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Objects.requireNonNull(key, "key == null");
            requestParams.put(key, entry.getValue());
        }
        Global global = Global.getInstance();
        // gid, projectId and then commonParams are written over the caller's entries, so a caller
        // key with the same name is replaced.
        requestParams.put("gid", global.getGameId());
        requestParams.put("projectId", global.getProjectId());
        requestParams.putAll(commonParams);
        // The caller's map is emptied and refilled below with only pcode, data, timestamp and
        // sign, so its original entries are gone after the call.
        params.clear();
        String data = "";
        try {
            data = JsonParamEncoder.encodeParams(requestParams);
        } catch (Exception e) {
            // If encoding fails, data stays "" and the request is still signed and sent.
            e.printStackTrace();
        }
        String timestamp = currentTimeSeconds();
        String pcode = global.getProductCode();
        String signature = SignUtils.signParams(global.getProductKey(), "pcode", pcode, "data", data, "timestamp", timestamp);
        params.put("pcode", pcode);
        params.put("data", data);
        params.put("timestamp", timestamp);
        params.put("sign", signature);
        List<String> keys = new ArrayList<>(params.keySet());
        // Sorting gives the fixed order data, pcode, sign, timestamp, as in
        // "data=X&pcode=P&sign=S&timestamp=T". Values are not URL-encoded.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = params.get(key).toString();
            if (key != null && key.length() > 0) {
                sb.append(key);
                sb.append("=");
                sb.append(value);
                sb.append('&');
            }
        }
        String result = sb.toString();
        // Drops the trailing '&'. The map always holds four entries here, so the string is never
        // empty.
        return result.substring(0, result.length() - 1);
    }

    public static <T extends BaseResult> Placeholder doPost(int method, final Context context, final String url, Map<String, Object> params, ResponseCallback<T> callback, HttpConfig httpConfig, boolean retry, boolean refresh) {
        initIfNeeded(context);
        // reset must run before buildSignedQuery, because buildSignedQuery copies commonParams
        // into the signed data.
        reset(context);
        String postParams = buildSignedQuery(params);
        HttpClientConfig config = new HttpClientConfig();
        if (httpConfig == null) {
            config.setVerbose(false);
        } else {
            config.setVerbose(true);
            config.setRetryOnFailure(httpConfig.isRetryOnFailure());
            config.setFollowRedirects(httpConfig.isFollowRedirects());
            config.setAppTag(httpConfig.getTag());
        }
        return HttpUtils.getInstance().request(context, url, postParams, createCallback(context, callback, url));
    }

    public static void initHttp(final Context context) {
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder(context);
        HttpUtils.getInstance().setConfig(builder.build());
        initialized = true;
    }

    public static void fillCommonParams(Context context) {
        // Values are read from the device on every request, so a change such as a new network type
        // appears in the next call.
        commonParams.put("pk", DeviceUtils.getPackageName(context));
        commonParams.put("vc", String.valueOf(DeviceUtils.getVersionCode(context)));
        commonParams.put("vn", DeviceUtils.getVersionName(context));
        commonParams.put("svc", String.valueOf(45802));
        commonParams.put("svn", "4.5.8.2");
        commonParams.put("plat", "0");
        commonParams.put("dn", DeviceUtils.getDeviceId(context));
        commonParams.put("imei", DeviceUtils.getEmptyValue(context));
        commonParams.put("imsi", DeviceUtils.getEmptyName(context));
        commonParams.put("lang", DeviceUtils.getLocale(context));
        commonParams.put("ov", Build.VERSION.RELEASE);
        commonParams.put("osh", String.valueOf(DeviceUtils.getScreenHeight(context)));
        commonParams.put("osw", String.valueOf(DeviceUtils.getScreenWidth(context)));
        commonParams.put("nt", String.valueOf(ContextInfoUtils.getNetworkType(context)));
        commonParams.put("oriDev", "0");
        // upv, cid and imgId are sent only in pure USDK mode. cid is left out when empty, and
        // imgId when it is empty or "0".
        if (Global.getInstance().isPureUSDKVersion()) {
            commonParams.put("upv", "1");
            String cid = Global.getInstance().getChannelId();
            if (!TextUtils.isEmpty(cid)) {
                commonParams.put("cid", cid);
            }
            String imageId = Global.getInstance().getChannelImageId();
            if (!TextUtils.isEmpty(imageId) && !"0".equals(imageId)) {
                commonParams.put("imgId", imageId);
            }
        }
    }
}
