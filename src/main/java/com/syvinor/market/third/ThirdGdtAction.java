/*
 * Maps the market SDK's numeric event codes onto the GDT action SDK. init reads the action set id
 * and secret key, clears enabled when either is blank, and passes both with the channel id to
 * GDTAction.init. sendEvent checks enabled, then switches on the code and hands named bundle
 * fields to the matching ActionUtils or GDTAction call. A name that is not a number, or any
 * failure inside the switch, is reported instead as a custom action whose parameters are the
 * bundle's entries. Lifecycle callbacks, the three-argument sendEvent and logPurchase do nothing.
 */
package com.syvinor.market.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.syvinor.market.context.SdkContext;
import com.syvinor.market.utils.MkLog;
import com.syvinor.market.utils.TextChecks;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯广点通
 *
 */
public class ThirdGdtAction extends BaseThird {
    /**
     * Starts true and is cleared only by init; it gates sendEvent alone.
     */
    private boolean enabled = true;

    public ThirdGdtAction(Context context) {
        super(context);
    }

    @Override
    void init(Map<String, Object> map) {
        // The map must be non-null, and these casts throw if a value is not a String, since init
        // has no catch.
        String actionSetId = (String) map.get("gdt_user_action_set_id");
        String appSecretKey = (String) map.get("gdt_app_secret_key");
        // 如果action set id 或 app secret key 有一个为空，则不上报事件
        if (TextChecks.isBlank(actionSetId) || TextChecks.isBlank(appSecretKey)) {
            MkLog.warning("init...Not config gdt params");
            enabled = false;
        }
        String channelId = (String) map.get("gdt_channel_id");
        // 初始化 Android 手⽤⼾⾏为检测 SDK (ACTION SDK)
        GDTAction.init(SdkContext.getInstance().getApplication(), actionSetId, appSecretKey, channelId);
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.GDT_ACTION;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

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
        try {
            if (!enabled) {
                MkLog.warning("sendEvent...Not config gdt params");
                return;
            }
            MkLog.info("gdt event: " + eventName);
            // Integer.parseInt throws for a name such as "level_clear", which sends control to the
            // catch, where the name is logged as a custom action.
            switch (Integer.parseInt(eventName)) {
                case 10006:
                    // Every case reads from event without a null check, so a numeric code with a
                    // null bundle also ends in the catch and is sent as a custom action named by
                    // its code, with empty parameters.
                    ActionUtils.onRegister(event.getString("register_type"), true);
                    break;
                case 10005:
                    // 10005 logs a login with false and 10003 with true; only 10003 sets the user
                    // id first.
                    ActionUtils.onLogin(event.getString("login_type"), false);
                    break;
                case 10015:
                    ActionUtils.onBindAccount(event.getString("bind_social_account_type"), true);
                    break;
                case 10007:
                // 10007 reports the purchase with true and 10009 the same fields with false; a
                // missing goods_count counts as 1, and a missing goods_amount as 0.
                case 10009: {
                    boolean isPurchase = Integer.parseInt(eventName) == 10007;
                    ActionUtils.onPurchase(event.getString("goods_type"), event.getString("goods_name"), event.getString("goods_id"),
                            event.getInt("goods_count", 1),event.getString("goods_pay_type"), event.getString("goods_currency"),
                            event.getInt("goods_amount"), isPurchase);
                    break;
                }
                case 10014: {
                    // Only the text "1" marks the quest finished; any other or missing task_state
                    // reports false.
                    boolean isFinish = "1".equals(event.getString("task_state"));
                    ActionUtils.onQuestFinish(event.getString("task_id"), event.getString("task_type"),
                            event.getString("task_name"), event.getInt("task_sort"),event.getString("task_desc"),
                            isFinish);
                    break;
                }
                case 10013:
                    ActionUtils.onCreateRole(event.getString("role_name"));
                    break;
                case 10032:
                    ActionUtils.onCheckout(event.getString("goods_type"), event.getString("goods_name"), event.getString("goods_id"), event.getInt("goods_count", 1),
                            event.getBoolean("is_use_virtual_currency"),event.getString("virtual_currency_name"),
                            event.getString("goods_currency"), event.getBoolean("is_create_order_success"));
                    break;
                case 10010:
                    ActionUtils.onUpdateLevel(event.getInt("role_level"));
                    break;
                case 10003:
                    GDTAction.setUserUniqueId(event.getString("user_id"));
                    ActionUtils.onLogin(event.getString("login_type"), true);
                    break;
                case 10019:
                    // 10019 resets the user id to an empty string.
                    GDTAction.setUserUniqueId("");
                    break;
                case 10001:
                    // These codes read no bundle fields and log fixed action names.
                    GDTAction.logAction("START_APP");
                    break;
                case 10035:
                    GDTAction.logAction("PAGE_VIEW");
                    break;
                case 10037:
                    GDTAction.logAction("SHARE");
                    break;
                case 10036:
                    GDTAction.logAction("VIEW_CONTENT");
                    break;
                // Other numeric codes are dropped without any report.
                default:
                    break;
            }
        } catch (Exception e) {
            // 非数字事件名按自定义事件上报
            JSONObject param = new JSONObject();
            // Each bundle entry is copied by key; a value that JSONObject.put rejects, such as a
            // non-finite double, is skipped and the rest are still sent.
            if (event != null) {
                for (String key : event.keySet()) {
                    try {
                        param.put(key, event.get(key));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            GDTAction.logAction(eventName, param);
        }
    }

    @Override
    public void logPurchase(String orderID, double amount, String currency) {

    }

}
