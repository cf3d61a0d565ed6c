package com.misaza.market.third;

/**
 * Keys used to look up per-channel settings for third-party analytics and attribution
 * integrations, such as switches, app IDs, tokens and channel names. The string values are what
 * the lookups actually match against, so renaming a constant is harmless but changing its value
 * breaks the lookup. APPMETRICA_API_KEY is the only key with mixed case, and it must be kept
 * exactly as written.
 */
public class ThirdExtraKey {

    /**
     * Firebase打点开关
     */
    public static final String IS_FIREBASE_EVENT = "is_firebase_event";
    /**
     * 统一打点开关
     */
    public static final String IS_UNIFIED_EVENT = "is_unified_event";
    /**
     * Adjust App Token
     */
    public static final String ADJ_APP_TOKEN = "adjust_app_token";
    /**
     * Adjust 支付事件token
     */
    public static final String ADJ_CHARGE_EVENT_TOKEN = "adjust_charge_event_token";
    /**
     * Facebook支付事件统计开关
     */
    public static final String IS_FB_TRACK_PURCHASE_EVENT = "is_fb_track_purchase_event";

    /**
     * Facebook App ID
     */
    public static final String FB_APP_ID = "fb_app_id";

    /**
     * 自动统计支付事件开关
     */
    public static final String IS_AUTO_TRACK_PURCHASE_EVENT = "is_auto_track_purchase_event";


    /**
     * 模版ID
     */
    public static final String TEMPLATE_ID = "template_id";
    /**
     * AppMetrica API Key
     */
    public static final String APPMETRICA_API_KEY = "AppMetrica_API_KEY";
    /**
     * 广点通 App Secret Key
     */
    public static final String GDT_APP_SECRET_KEY = "gdt_app_secret_key";
    /**
     * 广点通 User Action Set ID
     */
    public static final String GDT_USER_ACTION_SET_ID = "gdt_user_action_set_id";
    /**
     * 广点通 Channel ID
     */
    public static final String GDT_CHANNEL_ID = "gdt_channel_id";
    /**
     * Appsflyer Key
     */
    public static final String AF_DEV_KEY = "af_dev_key";
    /**
     * BDC CPS ID
     */
    public static final String BDC_CPS_ID = "bdc_cps_id";
    /**
     * BDC channel id Key
     */
    public static final String BDC_CHANNEL_ID = "bdc_channel_id";
    /**
     * BDC channel name Key
     */
    public static final String BDC_CHANNEL_NAME = "bdc_channel_name";
    /**
     * App ID
     */
    public static final String KWAI_APP_ID = "kwai_app_id";
    /**
     * Channel
     */
    public static final String KWAI_APP_CHANNEL = "kwai_app_channel";
    /**
     * App Name
     */
    public static final String KWAI_APP_NAME = "kwai_app_name";
    /**
     * Debug
     */
    public static final String KWAI_IS_DEBUG = "kwai_is_debug";
    /**
     * Rangers AppLog App ID
     */
    public static final String RANGERS_APP_ID = "rangers_app_log_app_id";
    /**
     * Rangers AppLog Channel
     */
    public static final String RANGERS_CHANNEL = "rangers_app_log_channel";
    /**
     * Rangers AppLog 游戏模式
     */
    public static final String RANGERS_IS_GAME_MODE = "rangers_app_log_is_game_mode";
    /**
     * 深度链接
     */
    public static final String DEEP_LINK_VALUE = "deep_link_value";

    /**
     * sub1
     */
    public static final String DEEP_LINK_SUB1 = "deep_link_sub1";
    /**
     * sub2
     */
    public static final String DEEP_LINK_SUB2 = "deep_link_sub2";

}
