/*
 * Reports events through the AppMetrica library. init activates it with the API key from the
 * config map and the Application held by SdkContext, then turns on activity auto-tracking.
 * sendEvent turns a Bundle into JSON and reports it under the event name. logPurchase, the amount
 * form of sendEvent and the lifecycle hooks are empty.
 */
package com.syvinor.market.third;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvinor.market.context.SdkContext;
import com.syvinor.market.utils.MkLog;
import com.syvinor.market.utils.TextChecks;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import java.util.Map;

import org.json.JSONObject;

public class ThirdAppMetrica extends BaseThird {

    public ThirdAppMetrica(Context context) {
        super(context);
    }

    @Override
    void init(Map<String, Object> configMap) {

        try {
            // A null map or a non-string value throws here and ends in the catch with an info log;
            // a blank key logs a warning and returns without activating.
            String appMetricaKey = (String) configMap.get("AppMetrica_API_KEY");
            if (TextChecks.isBlank(appMetricaKey)) {
                MkLog.warning("no config AppMetrica api_key");
                return;
            }

            // Uses the Application stored in SdkContext, not the constructor's context, so it
            // depends on setApplication having run before init.
            Application application = SdkContext.getInstance().getApplication();
            YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(appMetricaKey).build();
            YandexMetrica.activate(application, config);
            YandexMetrica.enableActivityAutoTracking(application);
        }catch(Exception ex){
            MkLog.info("ThirdAppMetrica init exception " + ex.toString());
        }
    }

    @Override
    public ThirdChannel getChannel() {

        return ThirdChannel.APPMETRICA;
    }

    @Override
    public void logPurchase(String orderId, double amount, String currency) {

    }

    @Override
    public void sendEvent(String eventId, Bundle bundle) {
        try {

            JSONObject data = new JSONObject();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    Object o = bundle.get(key);
                    // Each value goes into the JSON object as-is; JSONObject.put throws for a NaN
                    // or infinite double, which skips reporting and lands in the catch.
                    data.put(key, o);
                }
            }

            MkLog.info("send AppMetrica event: eventname=" + eventId + ", event=" + (bundle == null ? "null" : data.toString()));

            // A null bundle reports only the name; any non-null bundle, even an empty one, reports
            // the JSON text, which is "{}" when the bundle is empty.
            if (bundle == null) {
                YandexMetrica.reportEvent(eventId);
            } else {
                YandexMetrica.reportEvent(eventId, data.toString());
            }
        }catch(Exception ex){
            MkLog.info("ThirdAppMetrica sendEvent exception " + ex.toString());
        }
    }

    @Override
    public void sendEvent(String eventId, Double amount, Bundle bundle) {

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
