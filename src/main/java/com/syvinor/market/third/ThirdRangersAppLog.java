/*
 * init builds an AppLog InitConfig from the app id, channel and game-mode flag and starts AppLog,
 * or clears enabled and returns when the app id is blank. Once enabled, onResume and onPause
 * forward the activity to AppLog. sendEvent switches on the event code, reading named bundle
 * fields for the GameReportHelper and WhalerGameHelper calls. The enabled check in sendEvent sits
 * outside the try, so a disabled channel sends no custom events either. Other lifecycle callbacks,
 * the three-argument sendEvent and logPurchase do nothing.
 */
package com.syvinor.market.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.WhalerGameHelper;
import com.syvinor.market.context.SdkContext;
import com.syvinor.market.utils.MkLog;
import com.syvinor.market.utils.TextChecks;

import java.util.Map;

/**
 * Forwards numeric event codes to the AppLog game helpers and sends other names as custom
 * events under their own names.
 */
public class ThirdRangersAppLog extends BaseThird {

    /**
     * Set in the constructor and cleared only by init when the app id is blank; it gates onResume,
     * onPause and sendEvent.
     */
    private boolean enabled;

    public ThirdRangersAppLog(Context context) {
        super(context);
        enabled = true;
    }


    @Override
    void init(Map<String, Object> map) {
        // The map must be non-null; a non-String value makes the cast throw out of init, which has
        // no catch, leaving enabled true.
        String appIdCache = (String) map.get("rangers_app_log_app_id");

        if (TextChecks.isBlank(appIdCache)) {
            MkLog.warning("init...Not config rangers appId");
            enabled = false;
            return;
        }
        String channel = (String) map.get("rangers_app_log_channel");
        // A Boolean or a "true"/"false" text; absent means false.
        boolean isGameMode = Boolean.parseBoolean(String.valueOf(map.get("rangers_app_log_is_game_mode")));

        InitConfig config = new InitConfig(appIdCache, channel);

        config.setUriConfig(0);

        config.setEnablePlay(isGameMode); // 是否开启游戏模式
        config.setAbEnable(false);   // AB 测试开关
        config.setAutoStart(true);
        // Uses the application from SdkContext rather than this channel's context.
        AppLog.init(SdkContext.getInstance().getApplication(), config);
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.RANGERS_APP_LOG;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onResume(Activity activity) {
        if (!enabled) {
            MkLog.warning("onResume...Not config rangers appId");
            return;
        }
        // Forwards the resumed activity; onPause sends the matching AppLog.onPause.
        AppLog.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (!enabled) {
            MkLog.warning("onPause...Not config rangers appId");
            return;
        }
        AppLog.onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void sendEvent(String eventName, Double valueToSum, Bundle event) {

    }

    @Override
    public void sendEvent(String eventName, Bundle event) {
        if (!enabled) {
            MkLog.warning("sendEvent...Not config rangers appId");
            return;
        }
        MkLog.info("rangers event: " + eventName);
        try {
            // A failing parseInt, or any exception from a case such as a null bundle, lands in the
            // catch, so a numeric code with a null bundle arrives as a custom event named by that
            // code.
            switch (Integer.parseInt(eventName)) {
                case 10006:
                    GameReportHelper.onEventRegister(event.getString("register_type"), true);
                    break;
                case 10003:
                    // 10003 only records the user id; no login event is sent, unlike the GDT
                    // channel.
                    AppLog.setUserUniqueID(event.getString("user_id"));
                    break;

                case 10013:
                    // Reports role_id, where the GDT and Kwai channels send role_name.
                    GameReportHelper.onEventCreateGameRole(event.getString("role_id"));
                    break;

                case 10007:
                case 10009:
                    // Unlike the GDT channel, the count has no default of 1 and a missing one
                    // reads as 0; only 10007 reports a successful purchase.
                    GameReportHelper.onEventPurchase(event.getString("goods_type"), event.getString("goods_name"), event.getString("goods_id"), event.getInt("goods_count"),
                            event.getString("goods_pay_type"), event.getString("goods_currency"), Integer.parseInt(eventName) == 10007, event.getInt("goods_amount"));
                    break;

                case 10014:
                    // Always reported as completed with an empty extra text; task_state is not
                    // read here.
                    GameReportHelper.onEventQuest(event.getString("task_id"), event.getString("task_type"),
                            event.getString("task_name"), event.getInt("task_sort"), true, "");
                    break;

                case 10019:
                    // 10019 resets the unique id to an empty string.
                    AppLog.setUserUniqueID("");
                    break;

                case 10015:
                    GameReportHelper.onEventAccessAccount(event.getString("bind_social_account_type"), true);
                    break;

                case 10010:
                    // Passes role_level, get_exp, method and af_lev; a missing int reads as 0 and
                    // a missing string as null.
                    WhalerGameHelper.levelUp(event.getInt("role_level"), event.getInt("get_exp"), event.getString("method"), event.getInt("af_lev"), null);
                    break;

                case 10011:
                case 10012:
                    // 10011 and 10012 share the same three fields, and the code picks gaining
                    // coins or spending them.
                    String coinType = event.getString("coin_type");
                    String coinMethod = event.getString("coin_method");
                    int coinCount = event.getInt("coin_count");
                    if (Integer.parseInt(eventName) == 10011) {
                        WhalerGameHelper.getCoins(coinType, coinMethod, coinCount, null);
                    } else {
                        WhalerGameHelper.costCoins(coinType, coinMethod, coinCount, null);
                    }
                    break;

                case 10016:
                    // The three ad codes share ad_type, ad_position_type and ad_position; 10018
                    // adds ad_result.
                    WhalerGameHelper.adButtonClick(event.getString("ad_type"), event.getString("ad_position_type"), event.getString("ad_position"), null);
                    break;

                case 10017:
                    WhalerGameHelper.adShow(event.getString("ad_type"), event.getString("ad_position_type"), event.getString("ad_position"), null);
                    break;

                case 10018:
                    WhalerGameHelper.adShowEnd(event.getString("ad_type"), event.getString("ad_position_type"), event.getString("ad_position")
                            , event.getString("ad_result"), null);
                    break;
                // Unmapped numeric codes are ignored and are not sent as custom events.
                default:
                    break;
            }

        } catch (Exception e) {
            // 非数字事件名按自定义事件上报
            AppLog.onEventV3(eventName, event);
        }
    }

    @Override
    public void logPurchase(String orderID, double amount, String currency) {

    }

}
