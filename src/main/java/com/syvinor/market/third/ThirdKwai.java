/*
 * Connects market SDK events and page lifecycle to the Kwai TurboAgent monitor. init requires an
 * app id and name, and clears enabled otherwise. It builds the TurboAgent config only when the
 * current process name, found through getProcessName, equals the app's package name. onResume,
 * onPause and sendEvent return early while enabled is false. Otherwise onResume and onPause report
 * page visibility, and sendEvent maps a handful of numeric codes to TurboAgent calls; non-numeric
 * names and failures are only printed.
 */
package com.syvinor.market.third;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.syvinor.market.context.SdkContext;
import com.syvinor.market.utils.MkLog;
import com.syvinor.market.utils.TextChecks;

import java.util.List;
import java.util.Map;

/**
 * Kwai
 *
 */
public class ThirdKwai extends BaseThird {

    /**
     * True from construction and cleared only by init's config check; it stays true when init
     * skipped TurboAgent because the process names did not match.
     */
    private boolean enabled;
    /**
     * Kept from the config map; appChannel may be null, since only id and name are checked.
     */
    private String appId;
    private String appName;
    private String appChannel;


    public ThirdKwai(Context context) {
        super(context);
        enabled = true;
    }

    /**
     * Scans the running processes for this pid and returns its name, or null when none matches or
     * the lookup throws, for example on a null process list.
     */
    private String getProcessName() {
        String processName = null;
        try {
            int nPid = android.os.Process.myPid();
            ActivityManager activityManager =
                    (ActivityManager) SdkContext.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> pendingList = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : pendingList) {
                if (appProcessInfo.pid == nPid) {
                    processName = appProcessInfo.processName;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;
    }


    @Override
    void init(Map<String, Object> map) {
        appId = (String) map.get("kwai_app_id");
        appName = (String) map.get("kwai_app_name");
        appChannel = (String) map.get("kwai_app_channel");

        // Returns before reading the debug flag or touching TurboAgent, so a disabled channel is
        // never initialised.
        if (TextChecks.isBlank(appId) || TextChecks.isBlank(appName)) {
            MkLog.warning("init...Not config kwai params");
            enabled = false;
            return;
        }
        // A Boolean or a "true"/"false" text; absent means false.
        boolean isDebug = Boolean.parseBoolean(String.valueOf(map.get("kwai_is_debug")));
        // 仅在主进程初始化
        if (SdkContext.getInstance().getApplication().getPackageName().equals(getProcessName())) {
            // getProcessName returns null when the lookup fails, and equals(null) is false, so in
            // that case TurboAgent is not initialised here.
            TurboConfig config = TurboConfig.TurboConfigBuilder.create(SdkContext.getInstance().getApplication())
                    .setAppId(appId)
                    .setAppName(appName)
                    .setAppChannel(appChannel)
                    .setEnableDebug(isDebug)
                    .build();
            TurboAgent.init(config);
        }

    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.Kwai;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onResume(Activity activity) {
        if (!enabled) {
            MkLog.warning("onResume...Not config kwai params");
            return;
        }
        // Reports the activity coming to the front; onPause sends the matching onPagePause.
        TurboAgent.onPageResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (!enabled) {
            MkLog.warning("onPause...Not config kwai params");
            return;
        }
        TurboAgent.onPagePause(activity);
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
                MkLog.warning("sendEvent...Not config kwai params");
                return;
            }
            MkLog.info("kwai event:" + eventName);
            // A non-numeric name throws here and is only printed, so unlike the GDT and AppLog
            // channels, Kwai gets no custom events.
            switch (Integer.parseInt(eventName)) {
                case 10013:
                    // A null bundle throws into the catch, and nothing is sent.
                    TurboAgent.onGameCreateRole(event.getString("role_name"));
                    break;
                case 10006:
                    TurboAgent.onRegister();
                    break;
                case 10010:
                    TurboAgent.onGameUpgradeRole(event.getInt("role_level"));
                    break;
                case 10038:
                    TurboAgent.onGameWatchRewardVideo();
                    break;
                case 10032:
                    // goods_amount must be stored as an int, since getInt returns 0 for a missing
                    // key or a value of another type.
                    TurboAgent.onOrderSubmit(event.getInt("goods_amount"));
                    break;
                // A completed purchase reports both a payment and a paid order for the same
                // amount; a cancelled or failed pay (10008, 10009) reports nothing.
                case 10007:
                    TurboAgent.onPay(event.getInt("goods_amount"));

                    TurboAgent.onOrderPayed(event.getInt("goods_amount"));
                    break;
                case 10017:
                    TurboAgent.onWatchAppAd();
                    break;
                // Unmapped codes are ignored.
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logPurchase(String orderID, double amount, String currency) {

    }

}
