package com.zenlemex.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zenlemex.action.RecordAction;
import com.zenlemex.bean.BdcConfig;
import com.zenlemex.until.getreflex.BdcsdkReflex;

/**
 * BDC 配置：从 meta-data 读取 Keys 中的参数到 BdcConfig，并提供设备标识。
 */
public class ConfigSDK {
    private volatile static ConfigSDK mConfig;

    /**
     * "0" when the device id is the IMEI, "1" when it is the OAID (or the Android id while no
     * OAID is known).
     */
    public String DEVICEID_TYPE = "1";

    private Context context;
    private String adsJson;

    public static ConfigSDK instance() {
        if (mConfig == null) {
            synchronized (ConfigSDK.class) {
                if (mConfig == null) {
                    mConfig = new ConfigSDK();
                }
            }
        }
        return mConfig;
    }

    /**
     * Reads the BDC meta-data once; must run before MLogDebug is first used, since that class
     * reads the debug mode only when it loads.
     */
    public void init(Context ctx) {
        this.context = ctx.getApplicationContext();
        if (BdcConfig.getInstance().getIsConfig()) {
            return;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = appInfo.metaData;
            if (meta == null) {
                return;
            }
            BdcConfig config = BdcConfig.getInstance();
            config.setAppKey(metaString(meta, Keys.KEY_APP_KEY));
            config.setDebugMode(metaString(meta, Keys.DEBUG_MODE));
            config.setAccesskeyID(metaString(meta, Keys.ACCESS_KEY_ID));
            config.setAccessKeySecret(metaString(meta, Keys.ACCESS_KEY_SECRET));
            config.setEndpoint(metaString(meta, Keys.ENDPOINT_URL));
            config.setLogProjectName(metaString(meta, Keys.PROJECT_NAME));
            config.setLogStoreName(metaString(meta, Keys.LOGSTORE_NAME));
            config.setConfig(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Meta-data values may be typed (numbers, booleans); all are read as text.
     */
    public static String metaString(Bundle meta, String key) {
        Object value = meta.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public boolean getDebugMode() {
        String debugMode = BdcConfig.getInstance().getDebugMode();
        return "true".equalsIgnoreCase(debugMode) || "1".equals(debugMode);
    }

    /**
     * The ads json set through RecordSDK.updataAdsJson, else the one the host SDK gives.
     */
    public String getAdsJson() {
        if (TextUtils.isEmpty(adsJson)) {
            adsJson = BdcsdkReflex.getInstance().getUsdkAdsJson();
        }
        return adsJson;
    }

    public void setAdsJson(String adsJson) {
        this.adsJson = adsJson;
    }

    /**
     * The IMEI when it can be read, else the OAID, else the Android id; DEVICEID_TYPE follows.
     */
    public String getDeviceId() {
        String imei = getImei();
        if (!TextUtils.isEmpty(imei)) {
            DEVICEID_TYPE = "0";
            return imei;
        }
        DEVICEID_TYPE = "1";
        String oaid = RecordAction.getInstance().OAID;
        return TextUtils.isEmpty(oaid) ? getAndroidId() : oaid;
    }

    /**
     * Empty without the phone-state permission or where the system no longer gives it out.
     */
    public String getImei() {
        try {
            if (context != null && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
                return imei == null ? "" : imei;
            }
        } catch (Exception e) {
            // SecurityException from Android 10 on
        }
        return "";
    }

    public String getAndroidId() {
        if (context == null) {
            return "";
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }
}
