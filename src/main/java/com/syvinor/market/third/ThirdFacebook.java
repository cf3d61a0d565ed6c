/*
 * Bridges the market SDK's event and purchase calls to the Facebook app-events logger. init reads
 * the app id from the config map, sets up the Facebook SDK once, activates app tracking and
 * creates the shared eventLogger. sendEvent and logPurchase then require an initialised SDK, build
 * the logger themselves if init could not, and log through it. Each of these three methods catches
 * its own exceptions and only logs them, so none throws to the caller. The activity lifecycle
 * callbacks do nothing for this channel.
 */
package com.syvinor.market.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.syvinor.market.MkSDKConfig;
import com.syvinor.market.context.SdkContext;
import com.syvinor.market.utils.MkLog;
import com.syvinor.market.utils.TextChecks;

import java.util.Map;

public class ThirdFacebook extends BaseThird {

    /**
     * Built in init or on the first send, and stays null until the Facebook SDK reports itself
     * initialised.
     */
    private AppEventsLogger eventLogger;

    public ThirdFacebook(Context context) {
        super(context);
    }

    @Override
    void init(Map<String, Object> map) {
        try {
            // A missing key gives null and leads to the warning; a non-String value makes the cast
            // throw into the catch, which skips activation.
            String fbAppId = (String) map.get("fb_app_id");
            // 获取facebook app id
            if (TextChecks.isBlank(fbAppId)) {
                MkLog.warning("no config facebook appid");
            } else {
                // 设置app id
                if (!FacebookSdk.isInitialized()) {
                    // The id is applied only before the first initialisation, so a later init with
                    // another id keeps the first one.
                    FacebookSdk.setApplicationId(fbAppId);
                    FacebookSdk.sdkInitialize(getContext());
                }
            }
            // Checked on its own rather than inside the else, so a blank id still activates
            // logging when the SDK was initialised elsewhere.
            if (FacebookSdk.isInitialized()) {
                //app激活事件
                AppEventsLogger.activateApp(SdkContext.getInstance().getApplication());
                eventLogger = AppEventsLogger.newLogger(context);
                // 日志输出
                if (MkSDKConfig.LOG) {
                    FacebookSdk.setIsDebugEnabled(true);
                    FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
                }
            }
        } catch (Exception e) {
            MkLog.info("ThirdFacebook init exception " + e.toString());
        }
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.FACEBOOK;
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
    public void sendEvent(String eventName, Bundle event) {
        // Passes no sum, so a value can still come from a _valueToSum entry in the bundle.
        sendEvent(eventName, null, event);
    }

    @Override
    public void sendEvent(String eventName, Double valueToSum, Bundle event) {
        try {
            MkLog.info("send facebook event: eventname=" + eventName + ", valueToSum=" + valueToSum + ", event="
                    + (event == null ? "null" : event.toString()));
            if (!FacebookSdk.isInitialized()) {
                MkLog.warning("facebook sdk not initialized");
                return;
            }
            // Covers an init that ran before the SDK was ready; the logger is built here on first
            // use instead.
            if (eventLogger == null) {
                eventLogger = AppEventsLogger.newLogger(context);
            }
            if (event != null) {
                // A _valueToSum text overrides the argument: for "9.99", valueToSum becomes 9.99
                // and the key is removed from the caller's own bundle, so it is not also sent as a
                // parameter.
                String _valueToSum = event.getString("_valueToSum");
                if (!TextUtils.isEmpty(_valueToSum)) {
                    MkLog.info("facebook  bundle  _valueToSum:" + _valueToSum);
                    try {
                        valueToSum = Double.valueOf(_valueToSum);
                        event.remove("_valueToSum");
                    } catch (Exception e) {
                        // An unparsable text drops the sum, including one passed as an argument,
                        // and the key stays in the bundle.
                        valueToSum = null;
                        MkLog.info("facebook  bundle  _valueToSum error :" + e.toString());
                        e.printStackTrace();
                    }
                }
            }
            // 没有累计值时只上报事件，否则连同累计值一起上报
            if (valueToSum == null) {
                eventLogger.logEvent(eventName, event);
            } else {
                eventLogger.logEvent(eventName, valueToSum, event);
            }
        } catch (Exception e) {
            MkLog.info("ThirdFacebook sendEvent exception " + e.toString());
        }
    }


    @Override
    public void logPurchase(String orderID, double amount, String currency) {
        try {
            // Zero or negative amounts, and an empty currency, return before the SDK check, so
            // nothing is logged for them.
            if (amount <= 0) {
                MkLog.info("amount cannot be null");
                return;
            }
            if (TextUtils.isEmpty(currency)) {
                MkLog.info("currency cannot be null");
                return;
            }
            MkLog.info("facebook logPurchase orderId:" + orderID + ",amount:" + amount
                    + ",currency:" + currency);
            if (!FacebookSdk.isInitialized()) {
                MkLog.info("facebook sdk not initialized");
                return;
            }
            if (eventLogger == null) {
                eventLogger = AppEventsLogger.newLogger(context);
            }
            // The amount goes in as the value to sum, and currency and order id ride along as
            // bundle parameters.
            String eventName = "af_purchase";
            Bundle params = new Bundle();
            params.putString("fb_currency", currency);
            params.putString("fb_order_id", orderID);
            // 上报购买事件，第二个参数为支付的金额
            eventLogger.logEvent(eventName, amount, params);
        } catch (Exception e) {
            MkLog.info("ThirdFacebook logPurchase exception " + e.toString());
        }
    }

}
