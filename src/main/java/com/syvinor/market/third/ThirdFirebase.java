/*
 * Passes market SDK events and purchases to Firebase Analytics. init fetches the FirebaseAnalytics
 * instance into analytics. The two-argument sendEvent and logPurchase fetch it again if that
 * failed, then log through it inside a try that only logs errors. The three-argument sendEvent and
 * all lifecycle callbacks do nothing, so a sum reaches Firebase only as a "value" entry in the
 * bundle.
 */
package com.syvinor.market.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.syvinor.market.utils.MkLog;

import java.util.Map;

/**
 * Firebase
 *
 */
public class ThirdFirebase extends BaseThird {

    /**
     * Shared by both reporting methods; it is null only if init failed or was never called.
     */
    private FirebaseAnalytics analytics;
    
    public ThirdFirebase(Context context) {
        super(context);
    }

    @Override
    void init(Map<String, Object> map) {
        try {
            analytics = FirebaseAnalytics.getInstance(getContext());
        } catch (Exception e) {
            MkLog.info("ThirdFirebase init exception " + e.toString());
        }
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.FIREBASE;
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

    /**
     * Empty here, so a separate valueToSum sends nothing to Firebase; sums go in the bundle's
     * value key instead.
     */
    @Override
    public void sendEvent(String eventName, Double valueToSum, Bundle event) {

    }

    @Override
    public void sendEvent(String eventName, Bundle event) {
        try {
            MkLog.info("send firebase event: eventname=" + eventName + ", event="
                    + (event == null ? "null" : event.toString()));
            if (analytics == null) {
                analytics = FirebaseAnalytics.getInstance(getContext());
            }
            if (event != null) {
                // getString yields null when value is absent or is not a String, so only a text
                // value is converted; "12.5" is replaced under the same key by the double 12.5.
                String _value = event.getString("value");
                if (!TextUtils.isEmpty(_value)) {
                    MkLog.info("firebase  bundle  _value:" + _value);
                    try {
                        event.putDouble("value",Double.parseDouble(_value));
                    } catch (Exception e) {
                        // On a parse failure the text stays in the bundle unchanged, and the event
                        // is still logged.
                        MkLog.info("firebase  bundle  _value error :" + e.toString());
                        e.printStackTrace();
                    }
                }
            }
            // A null bundle is passed through as is, logging the event with no parameters.
            analytics.logEvent(eventName, event);
        } catch (Exception e) {
            MkLog.info("ThirdFirebase sendEvent exception " + e.toString());
        }
    }

    @Override
    public void logPurchase(String orderID, double amount, String currency) {
        try {
            MkLog.info("firebase logPurchase orderId:" + orderID + ",amount:" + amount
                    + ",currency:" + currency);
            if (analytics == null) {
                analytics = FirebaseAnalytics.getInstance(getContext());
            }
            // No checks on amount or currency here, unlike the Facebook channel; it uses the same
            // af_purchase name with value, currency and orderId parameters.
            String eventName = "af_purchase";
            Bundle params = new Bundle();
            params.putDouble("value", amount);
            params.putString("currency", currency);
            params.putString("orderId", orderID);
            analytics.logEvent(eventName, params);
        } catch (Exception e) {
            MkLog.info("ThirdFirebase logPurchase exception " + e.toString());
        }
    }

}
