package com.ralsatec.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralsatec.analyze.AnalyticsTracker;
import com.ralsatec.bean.OrderInfo;
import com.ralsatec.bean.RoleInfo;
import com.ralsatec.bean.UserInfo;
import com.ralsatec.core.CoreInfo;
import com.ralsatec.net.NetworkType;
import com.ralsatec.utils.ComponentManager;
import com.ralsatec.utils.SdkManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The core HTTP API's requests. Each is a form POST to one path on the API host DomainHandle picks
 * (trying the next host when one fails), with the common parameters and a sign added.
 */
public class HttpRequest {
    private static final String TAG = "frameLib.hr";

    private final DomainHandle domainHandle = new DomainHandle();

    public List<String> getHuServerList() {
        return domainHandle.getHuServerList();
    }

    public HttpResponse init(Context context) throws Exception {
        return post(context, "sdk/init", new HashMap<String, String>());
    }

    public HttpResponse refreshAesKey(Context context) throws Exception {
        return post(context, "sdk/key", new HashMap<String, String>());
    }

    public HttpResponse login(Context context, UserInfo userInfo, String cid) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("uid", nn(userInfo.getUid()));
        p.put("username", nn(userInfo.getUsername()));
        p.put("token", nn(userInfo.getToken()));
        p.put("channelToken", nn(userInfo.getChannelToken()));
        p.put("loginType", nn(userInfo.getLoginType()));
        p.put("cid", nn(cid));
        return post(context, "user/login", p);
    }

    public HttpResponse activeCode(Context context, String key) throws Exception {
        Map<String, String> p = userParams();
        p.put("key", nn(key));
        return post(context, "user/active", p);
    }

    public HttpResponse cIdCard(Context context, String ckey) throws Exception {
        Map<String, String> p = userParams();
        p.put("ckey", nn(ckey));
        return post(context, "user/cidcard", p);
    }

    public HttpResponse identifyStatus(Context context, String userId, String username) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("uid", nn(userId));
        p.put("username", nn(username));
        return post(context, "user/identify", p);
    }

    public HttpResponse checkIsTestAccount(Context context, String uid) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("uid", nn(uid));
        return post(context, "user/test", p);
    }

    public HttpResponse pay(Context context, OrderInfo orderInfo, RoleInfo roleInfo, String cid) throws Exception {
        Map<String, String> p = userParams();
        p.put("cpOrderId", nn(orderInfo.getCpOrderId()));
        p.put("goodsId", nn(orderInfo.getGoodsId()));
        p.put("goodsName", nn(orderInfo.getGoodsName()));
        p.put("amount", String.valueOf(orderInfo.getAmount()));
        p.put("price", String.valueOf(orderInfo.getPrice()));
        p.put("count", String.valueOf(orderInfo.getCount()));
        p.put("currency", nn(orderInfo.getCurrency()));
        p.put("extra", nn(orderInfo.getExtraParams()));
        p.put("callbackUrl", nn(orderInfo.getCallbackUrl()));
        p.put("cid", nn(cid));
        putRole(p, roleInfo);
        return post(context, "pay/order", p);
    }

    public HttpResponse checkPayResult(Context context, String orderId) throws Exception {
        Map<String, String> p = userParams();
        p.put("orderId", nn(orderId));
        return post(context, "pay/check", p);
    }

    public HttpResponse notifyPaySuccess(Context context, String orderId, String sign) throws Exception {
        Map<String, String> p = userParams();
        p.put("orderId", nn(orderId));
        p.put("paySign", nn(sign));
        return post(context, "pay/notify", p);
    }

    public HttpResponse sampleNotifyPaySuccess(Context context, String orderId) throws Exception {
        Map<String, String> p = userParams();
        p.put("orderId", nn(orderId));
        return post(context, "pay/sample_notify", p);
    }

    public HttpResponse ysdkPay(Context context, String openId, String openKey, String pf) throws Exception {
        Map<String, String> p = userParams();
        p.put("openId", nn(openId));
        p.put("openKey", nn(openKey));
        p.put("pf", nn(pf));
        return post(context, "pay/ysdk", p);
    }

    public HttpResponse checkYsdkBalance(Context context, String orderId) throws Exception {
        Map<String, String> p = userParams();
        p.put("orderId", nn(orderId));
        return post(context, "pay/ysdk_balance", p);
    }

    public HttpResponse getPluginInfo(Context context, HashMap<String, Object> params) throws Exception {
        Map<String, String> p = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                p.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
        }
        return post(context, "plugin/info", p);
    }

    public HttpResponse webInfo(Context context, String id) throws Exception {
        Map<String, String> p = userParams();
        p.put("id", nn(id));
        return post(context, "web/info", p);
    }

    public HttpResponse kickCount(Context context, String tag) throws Exception {
        Map<String, String> p = userParams();
        p.put("tag", nn(tag));
        return post(context, "online/kick_count", p);
    }

    public HttpResponse reportOnlineMsg(Context context, String uid, String username, String token, RoleInfo roleInfo) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("uid", nn(uid));
        p.put("username", nn(username));
        p.put("token", nn(token));
        putRole(p, roleInfo);
        return post(context, "online/report", p);
    }

    public HttpResponse submitRoleInfo(Context context, String uid, String username, String token, RoleInfo roleInfo, int event) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("uid", nn(uid));
        p.put("username", nn(username));
        p.put("token", nn(token));
        p.put("event", String.valueOf(event));
        putRole(p, roleInfo);
        return post(context, "role/submit", p);
    }

    public HttpResponse reportCount(Context context, String tag, String msg) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("tag", nn(tag));
        p.put("msg", nn(msg));
        return post(context, "report/count", p);
    }

    public HttpResponse reportError(Context context, String msg) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("msg", nn(msg));
        return post(context, "report/error", p);
    }

    public HttpResponse reportLoginErrorMsg(Context context, String msg) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("msg", nn(msg));
        return post(context, "report/login_error", p);
    }

    public HttpResponse reportNotFoundServer(Context context, String url) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("url", nn(url));
        return post(context, "report/not_found", p);
    }

    public HttpResponse reportSplashEndEvent(Context context) throws Exception {
        return post(context, "report/splash_end", new HashMap<String, String>());
    }

    public HttpResponse uploadAppInfo(Context context, Object appInfo) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("info", appInfo == null ? "" : String.valueOf(appInfo));
        return post(context, "report/app_info", p);
    }

    // -------------------- common --------------------

    private static String nn(String s) {
        return s == null ? "" : s;
    }

    /** The current user's uid and token. */
    private Map<String, String> userParams() {
        Map<String, String> p = new HashMap<>();
        UserInfo user = SdkManager.getInstance().getUserInfo();
        if (user != null) {
            p.put("uid", nn(user.getUid()));
            p.put("token", nn(user.getToken()));
        }
        return p;
    }

    private static void putRole(Map<String, String> p, RoleInfo roleInfo) {
        if (roleInfo == null) {
            return;
        }
        p.put("roleId", nn(roleInfo.getRoleId()));
        p.put("roleName", nn(roleInfo.getRoleName()));
        p.put("roleLevel", nn(roleInfo.getRoleLevel()));
        p.put("vipLevel", nn(roleInfo.getVipLevel()));
        p.put("serverId", nn(roleInfo.getServerId()));
        p.put("serverName", nn(roleInfo.getServerName()));
    }

    private HttpResponse post(Context context, final String path, Map<String, String> params) throws Exception {
        SdkManager sm = SdkManager.getInstance();
        params.put("productId", nn(ComponentManager.getInstance().getProductId()));
        params.put("channelId", String.valueOf(ComponentManager.getInstance().getChannelId()));
        params.put("sdkVer", CoreInfo.versionName);
        params.put("did", nn(sm.getDeviceId(context)));
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        params.put("net", NetworkType.getNetworkName());
        if (!TextUtils.isEmpty(sm.getAccessKeyId())) {
            params.put("aki", sm.getAccessKeyId());
        }
        params.put("sign", HttpParamUtils.sign(params, sm.getAccessKey()));

        HttpParam.Builder builder = new HttpParam.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.addParameter(e.getKey(), e.getValue());
        }
        final HttpParam param = builder.build();
        final HttpResponse[] result = new HttpResponse[1];
        final Exception[] error = new Exception[1];

        DomainHandle.IDomainCallback callback = new DomainHandle.IDomainCallback() {
            @Override
            public boolean request(String host, Map<String, List<String>> headers) {
                String url = host.endsWith("/") ? host + path : host + "/" + path;
                try {
                    HttpResponse response = new HttpHandler().newCall(new Request("POST", url, param)).request();
                    result[0] = response;
                    error[0] = null;
                    AnalyticsTracker.trackHttpEvent(host, response, "u_http_" + path.replace('/', '_'));
                    return response.isSuccess();
                } catch (Exception e) {
                    Log.d(TAG, "request failed: " + url);
                    AnalyticsTracker.trackApiError(host, null, e);
                    error[0] = e;
                    return false;
                }
            }
        };
        // The custom host (a setting) is read on every request and is then the only host.
        String custom = ComponentManager.getInstance().getCustomHost();
        if (!TextUtils.isEmpty(custom)) {
            callback.request(custom, domainHandle.getHttpHeaders());
        } else {
            domainHandle.loopServerList(callback, false);
        }

        if (result[0] == null && error[0] != null) {
            throw error[0];
        }
        if (result[0] == null) {
            throw new IllegalStateException("no api host");
        }
        return result[0];
    }
}
