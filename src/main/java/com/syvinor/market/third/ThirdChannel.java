package com.syvinor.market.third;

import com.syvinor.market.MkSDKConfig;

/**
 * 营销渠道类型定义
 */
public enum ThirdChannel {

    /**
     * Arguments are numeric id (the DataPlatformType codes where one exists), tag, support flag,
     * implementing class, the tracker SDK class that must be loadable, and the config keys that
     * must all be set for the channel to be enabled.
     */
    APPSFLYER(1, "appsflyer", MkSDKConfig.SUPPORT_APPSFLYER, ThirdAppsflyer.class, "com.appsflyer.AppsFlyerLib",
            ThirdExtraKey.AF_DEV_KEY),
    FACEBOOK(2, "facebook", MkSDKConfig.SUPPORT_FACEBOOK, ThirdFacebook.class, "com.facebook.appevents.AppEventsLogger",
            ThirdExtraKey.FB_APP_ID),
    FIREBASE(3, "firebase", MkSDKConfig.SUPPORT_FIREBASE, ThirdFirebase.class, "com.google.firebase.analytics.FirebaseAnalytics",
            ThirdExtraKey.IS_FIREBASE_EVENT),
    ADJUST(4, "adjust", MkSDKConfig.SUPPORT_ADJUST, ThirdAdjust.class, "com.adjust.sdk.Adjust",
            ThirdExtraKey.ADJ_APP_TOKEN),
    RANGERS_APP_LOG(5, "rangers_app_log", MkSDKConfig.SUPPORT_RANGERS_APP_LOG, ThirdRangersAppLog.class, "com.bytedance.applog.AppLog",
            ThirdExtraKey.RANGERS_APP_ID),//巨量引擎
    GDT_ACTION(6, "gdt_action", MkSDKConfig.SUPPORT_GDT_ACTION, ThirdGdtAction.class, "com.qq.gdt.action.GDTAction",
            ThirdExtraKey.GDT_USER_ACTION_SET_ID, ThirdExtraKey.GDT_APP_SECRET_KEY),//腾讯广点通
    Kwai(7, "kwai", MkSDKConfig.SUPPORT_KWAI, ThirdKwai.class, "com.kwai.monitor.log.TurboAgent",
            ThirdExtraKey.KWAI_APP_ID, ThirdExtraKey.KWAI_APP_NAME),//快手
    BDC(8, "bdc", MkSDKConfig.SUPPORT_BDC, ThirdBdc.class, "com.zenlemex.recordsdk.RecordSDK",
            ThirdExtraKey.BDC_CHANNEL_ID, ThirdExtraKey.BDC_CHANNEL_NAME),
    APPMETRICA(9, "appmetrica", MkSDKConfig.SUPPORT_APPMETRICA, ThirdAppMetrica.class, "com.yandex.metrica.YandexMetrica",
            ThirdExtraKey.APPMETRICA_API_KEY),
    /**
     * Fan-out to the other registered channels; it has no SDK of its own.
     */
    UNIFIED(10, "unified", MkSDKConfig.SUPPORT_UNIFIED, ThirdUnified.class, "",
            ThirdExtraKey.IS_UNIFIED_EVENT);

    private final int valueInt;
    private final boolean isSupport;// 是否支持该功能
    private final String tag;
    private final String checkClass;
    private final Class<? extends BaseThird> thirdClass;
    private final String[] params;// 启用渠道所需的配置key

    ThirdChannel(int valueInt, String tag, boolean isSupport, Class<? extends BaseThird> thirdClass, String checkClass, String... params) {
        this.valueInt = valueInt;
        this.isSupport = isSupport;
        this.checkClass = checkClass;
        this.thirdClass = thirdClass;
        this.tag = tag;
        this.params = params;
    }

    public int getValueInt() {
        return valueInt;
    }

    /**
     * 获取渠道的tag
     */
    public String getTag() {
        return tag;
    }

    /**
     * 渠道启用所需的配置key
     */
    public String[] getParams() {
        return params;
    }

    /**
     * 获取对应渠道的Class（用于检查该SDK是否被使用，且是否接入成功）
     */
    public Class<? extends BaseThird> getThirdClass() {
        if (!isSupport) {
            return null;
        }
        // An empty checkClass skips the loading check; if it is set but cannot be loaded, the
        // channel counts as unsupported.
        if (checkClass != null && checkClass.length() > 0) {
            try {
                Class.forName(checkClass);
            } catch (Throwable e) {
                return null;
            }
        }
        return thirdClass;
    }

    /**
     * 渠道sdk是否接入成功
     */
    public boolean isSupport() {
        return getThirdClass() != null;
    }
}
