/*
 * Lazily created singleton that gathers common request parameters. Channel and product ids come
 * from ComponentManager, channel version and project id from SdkManager, the SDK version and the
 * user uid from RalsaTec, the device id from DeviceIdentifier, and the app version name from
 * PackageManager. Each getter re-reads its source on every call and stores the result in its
 * field. The string getters return "" instead of an empty or null value.
 */
package com.ralsatec.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ralsatec.RalsaTec;
import com.ralsatec.bean.UserInfo;

public class PublicParamsUtils {

    private int channelId;
    private String channelVersion;
    private String channelUid;
    private String usdkDeviceId;
    private String usdkVersion;
    private String usdkProductId;
    private String gameVersion;
    private String projectId;

    /**
     * volatile is required by the double-checked locking in getInstance, so another thread never
     * sees a half-built instance.
     */
    private static volatile PublicParamsUtils instance;

    private PublicParamsUtils() {
    }

    /**
     * Reads the version name of the running package. A NameNotFoundException yields "".
     */
    private String readVersionName(Context context) {
        String verionCode = "";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            verionCode = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            verionCode = "";
        }
        return verionCode;
    }

    public static PublicParamsUtils getInstance() {
        if (instance == null) {
            synchronized (PublicParamsUtils.class) {
                if (instance == null) {
                    instance = new PublicParamsUtils();
                }
            }
        }

        return instance;
    }

    /**
     * Unlike the string getters, this passes through whatever int ComponentManager returns, with
     * no default.
     */
    public int getChannelId() {
        channelId = ComponentManager.getInstance().getChannelId();
        return channelId;
    }

    public String getChannelUid() {
        UserInfo info = RalsaTec.getInstance().getUserInfo();
        // channelUid is assigned inside the condition. With no user info the field keeps its
        // previous value, while the method still returns "".
        if (info != null && !TextUtils.isEmpty(channelUid = info.getUid())) {
            return channelUid;
        }
        return "";
    }

    public String getChannelVersion() {
        channelVersion = SdkManager.getInstance().getChannelVersion();
        if (TextUtils.isEmpty(channelVersion)) {
            return "";
        }
        return channelVersion;
    }

    public String getUsdkVersion() {
        usdkVersion = RalsaTec.getInstance().getRalsaTecVersionName();
        if (TextUtils.isEmpty(usdkVersion)) {
            return "";
        }
        return usdkVersion;
    }

    public String getGameVersion(Context context) {
        gameVersion = readVersionName(context);
        if (TextUtils.isEmpty(gameVersion)) {
            return "";
        }
        return gameVersion;
    }

    public String getUsdkDeviceId(Context context) {
        // DeviceIdentifier is fetched per context on every call. The field is overwritten even
        // when the new id is empty.
        usdkDeviceId = DeviceIdentifier.getInstance(context).getDid();
        if (TextUtils.isEmpty(usdkDeviceId)) {
            return "";
        }
        return usdkDeviceId;
    }

    public String getUsdkProductId() {
        usdkProductId = ComponentManager.getInstance().getProductId();
        if (TextUtils.isEmpty(usdkProductId)) {
            return "";
        }
        return usdkProductId;
    }

    public String getProjectId(Context context) {
        projectId = SdkManager.getInstance().getProjectId(context);
        if (TextUtils.isEmpty(projectId)) {
            return "";
        }
        return projectId;
    }
}
