package com.ralsatec.browser;

import android.app.Activity;
import android.net.Uri;

import com.ralsatec.http.HttpParamUtils;
import com.ralsatec.utils.SdkManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs the role parameters handed to community (bloc) pages: the page url gets the role
 * parameters, the time and an MD5 sign made with the SDK's access key.
 */
public class SignUtils {

    /** Seconds since the epoch. */
    public static String currentTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String buildRoleParams(String channelId, String serverId, String serverName, String roleId,
                                         String roleName, String level, String vipLevel, String sumPay) {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("channelId", channelId);
        p.put("serverId", serverId);
        p.put("serverName", serverName);
        p.put("roleId", roleId);
        p.put("roleName", roleName);
        p.put("level", level);
        p.put("vipLevel", vipLevel);
        p.put("sumPay", sumPay);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(Uri.encode(e.getValue() == null ? "" : e.getValue()));
        }
        return sb.toString();
    }

    /** The url with gameParams, t, vip and sign added. */
    public static String appendSignedUrl(Activity activity, String url, String gameParams, String timestamp, boolean signVip) {
        Map<String, String> p = new TreeMap<>();
        p.put("gameParams", gameParams);
        p.put("t", timestamp);
        p.put("vip", signVip ? "1" : "0");
        String sign = HttpParamUtils.sign(p, SdkManager.getInstance().getAccessKey());
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.contains("?") ? '&' : '?');
        sb.append("gameParams=").append(Uri.encode(gameParams))
                .append("&t=").append(timestamp)
                .append("&vip=").append(signVip ? "1" : "0")
                .append("&sign=").append(sign);
        return sb.toString();
    }
}
