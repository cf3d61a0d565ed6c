/*
 * Defines the string keys under which per-channel settings appear in the third-party config map,
 * and, for the deep-link entries, in Bundles passed between channels and callers. Each constant is
 * only a name that the channel classes look up. For example, ThirdAppsflyer reads af_dev_key and
 * template_id, and ThirdBdc reads the bdc_ channel name, channel id and cps id.
 */
package com.syvinor.market.third;

/*
 * @Description: msdk 在 thirdConfig 中的 extra key 字段
 */
public class ThirdExtraKey {
    //thirdExtra的key定义
    public static final String AF_DEV_KEY = "af_dev_key";//af的key
    /**
     * When this value is blank, ThirdAppsflyer registers no deep-link listener and sets no invite
     * template.
     */
    public static final String TEMPLATE_ID = "template_id";//af的模板id

    public static final String ADJ_APP_TOKEN = "adjust_app_token"; //adjust的key
    public static final String ADJ_CHARGE_EVENT_TOKEN = "adjust_charge_event_token";  //adjust的charge token

    /**
     * ThirdBdc reads this key from the activity's onCreate bundle first, and falls back to the
     * config entry only when that bundle is null.
     */
    public static final String BDC_CPS_ID = "bdc_cps_id";//bdc的cps_id
    public static final String BDC_CHANNEL_ID = "bdc_channel_id";//bdc的channel_id
    public static final String BDC_CHANNEL_NAME = "bdc_channel_name";//bdc的channel_name

    public static final String IS_AUTO_TRACK_PURCHASE_EVENT = "is_auto_track_purchase_event";//是否自动追踪purchase事件
    public static final String IS_UNIFIED_EVENT = "is_unified_event";
    public static final String IS_FIREBASE_EVENT = "is_firebase_event";//是否使用firebase接口上报事件

    //快手参数
    public static final String KWAI_APP_CHANNEL = "kwai_app_channel";//快手联盟参数
    public static final String KWAI_APP_ID = "kwai_app_id";//快手联盟参数
    public static final String KWAI_APP_NAME = "kwai_app_name";//快手联盟参数
    public static final String KWAI_IS_DEBUG = "kwai_is_debug";//快手联盟参数

    //字节跳动
    public static final String RANGERS_APP_ID = "rangers_app_log_app_id";//字节跳动联盟参数
    public static final String RANGERS_CHANNEL = "rangers_app_log_channel";//字节跳动联盟参数
    public static final String RANGERS_IS_GAME_MODE = "rangers_app_log_is_game_mode";//字节跳动联盟参数

    //所有渠道接口透传
    public static final String DEEP_LINK_SUB1 = "deep_link_sub1";//用于渠道统计参数
    /**
     * These keys serve as Bundle keys in ThirdAppsflyer and as its link parameter names. They must
     * equal the literals deep_link_sub1 and deep_link_sub2 that its deep-link listener checks in
     * the click event.
     */
    public static final String DEEP_LINK_SUB2 = "deep_link_sub2";//用于渠道统计参数
    public static final String DEEP_LINK_VALUE = "deep_link_value";//用于渠道统计参数

    //广点通配置参数
    public static final String GDT_APP_SECRET_KEY = "gdt_app_secret_key";
    public static final String GDT_USER_ACTION_SET_ID = "gdt_user_action_set_id";

    //FB参数
    public static final String FB_APP_ID = "fb_app_id";
    //FB购买上报
    public static final String IS_FB_TRACK_PURCHASE_EVENT = "is_fb_track_purchase_event";//facebook是否自动追踪purchase事件

    //GD渠道的
    public static final String GDT_CHANNEL_ID = "gdt_channel_id";

    //appmetrica key
    public static final String APPMETRICA_API_KEY = "AppMetrica_API_KEY";
}
