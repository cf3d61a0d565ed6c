/*
 * Reports events and purchases through the Adjust library. init reads the app token from the
 * config map, picks sandbox or production and starts Adjust; logPurchase and sendEvent then build
 * AdjustEvent objects and track them. Each of these three methods catches any Exception and logs
 * it instead of throwing. The lifecycle hooks and the amount form of sendEvent are empty.
 */
package com.syvinor.market.third;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.syvinor.market.MarketSDK;
import com.syvinor.market.MkConfig;
import com.syvinor.market.MkSDKConfig;
import com.syvinor.market.context.SdkContext;
import com.syvinor.market.utils.MkLog;
import com.syvinor.market.utils.TextChecks;

import java.util.Map;
import java.util.Set;

public class ThirdAdjust extends BaseThird  {

    public ThirdAdjust(Context context) {
        super(context);
    }

    @Override
    void init(Map<String, Object> configMap) {
        try {
            Object appTokenObj = null;
            // A null map or a non-string token both leave the token null, and the blank check
            // below then logs a warning and returns without starting Adjust.
            if (configMap != null) {
                appTokenObj = configMap.get("adjust_app_token");
            }
            String adjustAppToken = null;
            if (appTokenObj != null && appTokenObj instanceof String) {
                adjustAppToken = (String) appTokenObj;
            }

            if(TextChecks.isBlank(adjustAppToken)){
                MkLog.warning("Not config adjust app token");
                return;
            }

            // Sandbox is the default; production is chosen only when a config exists and debug is
            // off, so with no config events go to sandbox.
            String adjustEnvironment = AdjustConfig.ENVIRONMENT_SANDBOX;

            MkConfig config = MarketSDK.getConfig();
            if (config != null && !config.isDebug()) {
                adjustEnvironment = AdjustConfig.ENVIRONMENT_PRODUCTION;
            }

            AdjustConfig adjConfig = new AdjustConfig(getContext(), adjustAppToken, adjustEnvironment);
            // Adjust's own logging follows the SDK-wide LOG flag: verbose when it is set,
            // suppressed otherwise.
            adjConfig.setLogLevel(MkSDKConfig.LOG?LogLevel.VERBOSE:LogLevel.SUPRESS);
            Application application = SdkContext.getInstance().getApplication();
            // Falls back to an empty process name when SdkContext holds no Application yet.
            String progressName = (application != null ? application.getPackageName() : "");
            adjConfig.setProcessName(progressName);
            adjConfig.setSendInBackground(true);
            Adjust.onCreate(adjConfig);
        }catch(Exception ex){
            MkLog.info("ThirdAdjust init exception " + ex.toString());
        }
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.ADJUST;
    }

    @Override
    public void logPurchase(String orderId, double price, String currency) {
        try {

            // The token comes from the config's third-party extras; String.valueOf turns a missing
            // extra into the text "null", while a missing config throws and is caught below.
            // orderId is only logged, never attached to the event.
            String adjust_charge_token = String.valueOf(SdkContext.getInstance().getConfig().getThirdExtra("adjust_charge_event_token"));
            MkLog.info("adjust logPurchase orderId:" + orderId + ",amount:" + price + ",currency:" + currency + ",purchaseToken:" + adjust_charge_token);
            AdjustEvent adjustEvent = new AdjustEvent(adjust_charge_token);
            adjustEvent.setRevenue(price, currency);
            Adjust.trackEvent(adjustEvent);
        }catch(Exception ex){
            MkLog.info("ThirdAdjust logPurchase exception " + ex.toString());
        }
    }

    @Override
    public void sendEvent(String eventToken, Bundle bundle) {
        try {
            AdjustEvent adjustEvent = new AdjustEvent(eventToken);
            // A null or empty bundle sends the event with no callback parameters; otherwise each
            // value is sent as its toString, and a null value as an empty string.
            Set<String> keys = bundle != null && bundle.size() > 0 ? bundle.keySet() : null;
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    Object vObj = bundle.get(key);
                    adjustEvent.addCallbackParameter(key, vObj != null ? vObj.toString() : "");
                }
            }
            MkLog.info("send adjust event: eventname=" + eventToken + ", event=" + (bundle == null ? "null" : bundle.toString()));
            Adjust.trackEvent(adjustEvent);
        }catch(Exception ex){
            MkLog.info("ThirdAdjust sendEvent exception " + ex.toString());
        }
    }

    /**
     * Left empty, so events that carry an amount are not reported through Adjust.
     */
    @Override
    public void sendEvent(String eventToken, Double amount, Bundle bundle) {

    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }


}
