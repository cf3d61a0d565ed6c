/*
 * Provides a static front end for marketing and attribution channels, and mostly forwards calls to
 * ThirdRegistry. init must run first: it logs missing keys, clones the config into sdkConfig,
 * fills SdkContext, initialises the enabled channels, then either starts them all or sets up the
 * consent listener. It also registers application lifecycle callbacks that pause and resume
 * Adjust. Event and revenue methods pick the target channels and pass the data on, while the on*
 * activity methods forward their arguments unchanged. setProxyAppsFlyerConversionListener replays
 * the AppsFlyer callbacks buffered in ThirdAppsflyer's static lists, then empties those lists.
 */
package com.syvinor.market;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.appsflyer.AppsFlyerLib;
import com.syvinor.market.context.SdkContext;
import com.syvinor.market.third.ThirdAppsflyer;
import com.syvinor.market.third.ThirdChannel;
import com.syvinor.market.third.ThirdRegistry;
import com.syvinor.market.third.interfaces.OnProxyAppsFlyerConversionListener;
import com.syvinor.market.third.interfaces.OnResultListener;
import com.syvinor.market.utils.FbTrackFlags;
import com.syvinor.market.utils.MkLog;
import com.syvinor.market.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 营销SDK接口
 */
public class MarketSDK {
    /**
     * Starts as an empty MkConfig, so send* calls made before init run checkConfig against it and
     * log both missing keys instead of failing on null.
     */
    private static MkConfig sdkConfig = new MkConfig();
    /**
     * Stays null until setProxyAppsFlyerConversionListener receives a non-null listener.
     */
    private static OnProxyAppsFlyerConversionListener proxyConversionListener;

    /**
     * 生命周期观察
     */
    public static void LifecycleInit(Application application, List<ThirdChannel> channels) {
        // The callbacks keep the channels reference and scan it on every pause and resume, so
        // later changes to that list take effect. A null list fails only later, inside a callback,
        // outside this try.
        try {
        // registerActivityLifecycleCallbacks exists from API 14; below that no callbacks are
        // registered and Adjust gets no automatic pause or resume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                    // The break stops at the first ADJUST entry, so a list holding ADJUST twice
                    // still calls Adjust.onPause once per pause.
                    for (ThirdChannel channelItem : channels) {
                        if (channelItem == ThirdChannel.ADJUST) {
                            MkLog.info("adjust...onActivityPaused");
                            Adjust.onPause();
                            break;
                        }
                    }

                }

                @Override
                public void onActivityResumed(Activity activity) {

                    for (ThirdChannel channelItem : channels) {
                        if (channelItem == ThirdChannel.ADJUST) {
                            MkLog.info("adjust...onActivityResumed");
                            Adjust.onResume();
                            break;
                        }
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }
            });
        }
        }catch (Exception e){
            e.printStackTrace();
        }

    }



    /**
     * Only logs and never throws, so every caller carries on even when a key is missing.
     */
    private static void checkConfig(MkConfig config) {
        if (config.getThirdExtra("af_dev_key") == null) {
            MkLog.info("no config [AF_DEV_KEY] param");
        }

        if (config.getThirdExtra("fb_app_id") == null) {
            MkLog.info("no config [FB_APP_ID] param");
        }
    }

    /**
     * 拉取Appsflyer OneLink
     */
    public static Bundle getAppsflyerOneLinkData(Activity activity) {
        // The bundle may be null; it is returned unchanged after its three deep link fields are
        // logged.
        Bundle bundle = ThirdRegistry.getData(activity, ThirdChannel.APPSFLYER);
        if (bundle != null) {
            MkLog.info("DEEP_LINK_VALUE:" + bundle.getString("deep_link_value"));
            MkLog.info("DEEP_LINK_SUB1:" + bundle.getString("deep_link_sub1"));
            MkLog.info("DEEP_LINK_SUB2:" + bundle.getString("deep_link_sub2"));
        } else {
            MkLog.info("DEEP_LINK_BUNDLE IS NULL");
        }
        return bundle;
    }

    /**
     * 拉取Appsflyer Url
     */
    public static void getAppsflyerOneLinkUrl(Activity activity, Bundle bundle, OnResultListener onResultListener) {
        // Returns nothing; any result reaches the caller only through onResultListener, as
        // ThirdRegistry delivers it.
        ThirdRegistry.requestUrl(activity, ThirdChannel.APPSFLYER, bundle, onResultListener);
    }

    /**
     * 获取uid
     *
     * @return 用户索引
     */
    public static String getAppsflyerUID(Activity activity) {
        // Calls AppsFlyerLib directly, bypassing ThirdRegistry.
        return AppsFlyerLib.getInstance().getAppsFlyerUID(activity);
    }


    /**
     * 获取用户配置
     */
    public static MkConfig getConfig() {
        // Returns the stored instance itself, the clone after init or the default before it, so
        // changes made through it are seen by later checkConfig calls.
        return sdkConfig;
    }

    public static OnProxyAppsFlyerConversionListener getProxyAppsFlyerConversionListener() {
        return proxyConversionListener;
    }

    public static int getVersionCode() {
        return MkSDKConfig.VERSION_CODE;
    }

    public static String getVersionDate() {
        return MkSDKConfig.VERSION_DATE;
    }

    public static String getVersionDesc() {
        return MkSDKConfig.VERSION_CONFIG_DESC;
    }

    public static String getVersionName() {
        return MkSDKConfig.VERSION_NAME;
    }

    /**
     * SDK初始化
     */
    public static void init(final Application application, final MkConfig config) {
        // Both arguments are checked before any state is touched, so a null leaves sdkConfig and
        // SdkContext as they were.
        Preconditions.requireNonNull(application, "application");
        Preconditions.requireNonNull(config, "config");
        Context context = application.getApplicationContext();

        // LOG is set before MkLog.init, so the logger is initialised with the caller's logging
        // choice.
        MkSDKConfig.LOG = config.isLog();
        MkLog.init(context);
        checkConfig(config);

        // Channels are chosen from the caller's config. Because clone copies fields, the clone
        // shares the same thirdExtras map, so both give the same answer.
        List<ThirdChannel> enabled = ThirdRegistry.getEnabledChannels(config);

        // From here the clone is what SdkContext, the channels and getConfig see.
        MarketSDK.sdkConfig = (MkConfig) config.clone();
        SdkContext.getInstance().setConfig(MarketSDK.sdkConfig);
        SdkContext.getInstance().setContext(context);
        SdkContext.getInstance().setApplication(application);

        ThirdRegistry.initChannels(context, MarketSDK.sdkConfig, enabled);

        // startAll is called only when isAdmobCmpAvailable is false; otherwise this method only
        // sets up the consent listener.
        if (!ThirdRegistry.isAdmobCmpAvailable()) {
            MkLog.info("admobCmpPluginExist is false");
            ThirdRegistry.startAll();
        } else {
            MkLog.info("admobCmpPluginExist is true");
            ThirdRegistry.setAdmobCmpProxyConsentListener(context);
        }

        // Each init call registers another set of callbacks, so calling init twice makes
        // Adjust.onPause and onResume run twice for every activity.
        LifecycleInit(application, enabled);

    }

    /**
     * 打点用户付费事件
     */
    public static void logPurchase(String orderId, double price, String currency, List<ThirdChannel> enabled) {
        // Catching Throwable means an error from any channel is printed and swallowed, and the
        // caller gets no signal. Unlike the send* methods, this does not call checkConfig.
        try {
            MkLog.info("logPurchase...amount:" + price + ", orderId:" + orderId + ",currency:" + currency);
            ThirdRegistry.logPurchaseThird(orderId, price, currency, enabled);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /*
     * onActivityResult
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Each on* method below only forwards its arguments to the matching ThirdRegistry dispatch
        // method. Unlike the callbacks from LifecycleInit, they run only when the host activity
        // calls them.
        ThirdRegistry.dispatchActivityResult(activity, requestCode, resultCode, data);
    }



    /**
     * Called when an activity is being created.
     */
    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        ThirdRegistry.dispatchCreate(activity, savedInstanceState);
    }

    /**
     * Called when an activity is being destroyed, normal be last chance to release resource.
     *
     * @param activity
     */
    public static void onDestroy(Activity activity) {
        ThirdRegistry.dispatchOnDestroy(activity);
    }

    /*
     * Called when an activity receives a new intent.
     */
    public static void onNewIntent(Activity sourceActivity, Intent intent) {
        ThirdRegistry.dispatchNewIntent(sourceActivity, intent);
    }

    /*
     * Called when an activity is being paused.
     * @param activity
     */
    public static void onPause(Activity activity) {
        ThirdRegistry.dispatchOnPause(activity);
    }

    /*
     * Called when an activity is being  requestPermissionsResult .
     * @param activity
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        ThirdRegistry.dispatchRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * onRestart
     * @param activity
     */
    public static void onRestart(Activity activity) {
        ThirdRegistry.dispatchOnRestart(activity);
    }

    /**
     * Called when an activity is being resume.
     *
     * @param activity
     */
    public static void onResume(Activity activity) {
        ThirdRegistry.dispatchOnResume(activity);
    }

    /**
     * onStart
     * @param activity
     */
    public static void onStart(Activity activity) {
        ThirdRegistry.dispatchOnStart(activity);
    }

    /**
     *  onStop
     * @param activity
     */
    public static void onStop(Activity activity) {
        ThirdRegistry.dispatchOnStop(activity);
    }


    /**
     * adjust打点自定义事件
     *
     * @param event_name  字符串事件
     * @param event_value 事件值
     */
    public static void sendAdjustEvent(String event_name, Bundle event_value) {
        // A one-element list makes sendEventThird target only ADJUST; the AppMetrica, AppsFlyer,
        // Firebase and unified senders below follow the same pattern.
        checkConfig(MarketSDK.sdkConfig);
        List<ThirdChannel> enabled = new ArrayList<>();
        enabled.add(ThirdChannel.ADJUST);
        ThirdRegistry.sendEventThird(event_name, event_value, enabled);
    }

    /**
     * appmetrica打点自定义事件
     *
     * @param event_name  字符串事件
     * @param event_value 事件值
     */
    public static void sendAppMetricaEvent(String event_name, Bundle event_value) {
        checkConfig(MarketSDK.sdkConfig);
        List<ThirdChannel> enabled = new ArrayList<>();
        enabled.add(ThirdChannel.APPMETRICA);
        ThirdRegistry.sendEventThird(event_name, event_value, enabled);
    }

    /**
     * appsflyer打点自定义事件
     *
     * @param event_name  字符串事件
     * @param event_value 事件值
     */
    public static void sendAppsflyerEvent(String event_name, Bundle event_value) {
        checkConfig(MarketSDK.sdkConfig);
        List<ThirdChannel> enabled = new ArrayList<>();
        enabled.add(ThirdChannel.APPSFLYER);
        ThirdRegistry.sendEventThird(event_name, event_value, enabled);
    }


    /**
     * 打点自定义事件
     *
     * @param event_key   key整数事件
     * @param event_value 事件值
     * @param enabled     厂商渠道列表
     */
    public static void sendEvent(int event_key, Bundle event_value, List<ThirdChannel> enabled) {
        checkConfig(MarketSDK.sdkConfig);
        MkLog.info("sendEvent...int event:" + event_key);
        // The int key is turned into its decimal string, so for example key 1001 is sent as "1001"
        // through the same path as the String overload.
        ThirdRegistry.sendEventThird(String.valueOf(event_key), event_value, enabled);
    }

    /**
     * 打点自定义事件
     *
     * @param event_name       字符串事件
     * @param event_value      事件值
     * @param enabled          厂商渠道列表
     */
    public static void sendEvent(String event_name, Bundle event_value, List<ThirdChannel> enabled) {
        checkConfig(MarketSDK.sdkConfig);
        MkLog.info("sendEvent...string event:" + event_name);
        ThirdRegistry.sendEventThird(event_name, event_value, enabled);
    }

    /**
     * facebook打点自定义事件
     *
     * @param event_name 字符串事件
     */
    public static void sendFacebookEvent(String event_name) {
        // The shorter overloads all delegate to the three-argument form, passing null for whatever
        // the caller left out.
        sendFacebookEvent(event_name, null, null);
    }

    /**
     * facebook打点自定义事件
     *
     * @param event_name      字符串事件
     * @param valueToSum      - 一个Double值，在Facebook分析中累计在一起。
     */
    public static void sendFacebookEvent(String event_name, double valueToSum) {
        // The primitive double is autoboxed to Double here, so the value is never null on this
        // path.
        sendFacebookEvent(event_name, valueToSum, null);
    }

    /**
     * facebook打点自定义事件
     *
     * @param event_name      字符串事件
     * @param parameters      - 带参数的bundle
     */
    public static void sendFacebookEvent(String event_name, Bundle parameters) {
        // valueToSum is null here, which is distinct from a sum of 0.0.
        sendFacebookEvent(event_name, null, parameters);
    }

    /**
     * facebook打点自定义事件
     *
     * @param event_name      字符串事件
     * @param valueToSum      - 一个Double值，在Facebook分析中累计在一起。
     * @param parameters      - 带参数的bundle
     */
    public static void sendFacebookEvent(String event_name, Double valueToSum, Bundle parameters) {
        checkConfig(MarketSDK.sdkConfig);
        // The Facebook channel uses ThirdRegistry.sendEvent with an explicit channel and value,
        // not the list-based sendEventThird.
        ThirdRegistry.sendEvent(ThirdChannel.FACEBOOK, event_name, valueToSum, parameters);
    }

    /**
     * firebase打点自定义事件
     *
     * @param event_name  字符串事件
     * @param event_value 事件值
     */
    public static void sendFirebaseEvent(String event_name, Bundle event_value) {
        checkConfig(MarketSDK.sdkConfig);
        List<ThirdChannel> enabled = new ArrayList<>();
        enabled.add(ThirdChannel.FIREBASE);
        ThirdRegistry.sendEventThird(event_name, event_value, enabled);
    }


    /**
     * 统一打点自定义事件
     *
     * @param event_name  字符串事件
     * @param event_value 事件值
     */
    public static void sendUnifiedEvent(String event_name, Bundle event_value) {
        checkConfig(MarketSDK.sdkConfig);
        List<ThirdChannel> enabled = new ArrayList<>();
        enabled.add(ThirdChannel.UNIFIED);
        ThirdRegistry.sendEventThird(event_name, event_value, enabled);
    }

    /**
     * 设置AppsFlyer的自定义用户ID，由调用方自定义
     *
     * @param customerUserId 用户ID
     */
    public static void setAppsflyerCustomerUserId(String customerUserId) {
        // Goes straight to AppsFlyerLib, with no checkConfig or ThirdRegistry involved.
        AppsFlyerLib.getInstance().setCustomerUserId(customerUserId);
    }

    /**
     * 设置代理AppsFlyer归因监听
     *
     * @param listener 监听
     */
    public static void setProxyAppsFlyerConversionListener(final OnProxyAppsFlyerConversionListener listener) {
        // A null listener is ignored, and any previously set listener stays in place.
        if (listener == null) {
            return;
        }

        proxyConversionListener = listener;

        // Replay is grouped by kind: all successes, then data failures, then app-open
        // attributions, then attribution failures. Entries are therefore not interleaved in the
        // order they arrived.
        for (Map<String, Object> item : ThirdAppsflyer.onConversionDataSuccessList) {
            proxyConversionListener.onConversionDataSuccess(item);
        }

        for (final String item : ThirdAppsflyer.onConversionDataFailList) {
            proxyConversionListener.onConversionDataFail(item);
        }

        for (final Map<String, String> item : ThirdAppsflyer.onAppOpenAttributionList) {
            proxyConversionListener.onAppOpenAttribution(item);
        }

        for (final String item : ThirdAppsflyer.onAttributionFailureList) {
            proxyConversionListener.onAttributionFailure(item);
        }


        // Clearing after the replay stops the same entries from being delivered again if the
        // listener is set a second time. If a listener method throws, these lines are not reached
        // and the lists keep their entries.
        ThirdAppsflyer.onConversionDataSuccessList.clear();
        ThirdAppsflyer.onConversionDataFailList.clear();
        ThirdAppsflyer.onAppOpenAttributionList.clear();
        ThirdAppsflyer.onAttributionFailureList.clear();

    }

    /**
     * 手动打点,指定渠道
     *
     * @param thirdChannel 打点渠道
     * @param orderId      该订单ID
     * @param price        价格
     * @param currency     货币类型
     */
    public static void trackRevenue(ThirdChannel thirdChannel, String orderId, double price, String currency) {
        try {

            // Channels are compared by getValueInt, not by enum identity. A null thirdChannel
            // throws a NullPointerException here, which the catch below prints.
            if (thirdChannel.getValueInt() == ThirdChannel.FACEBOOK.getValueInt()) {
                // When FbTrackFlags turns purchase tracking off, a Facebook revenue call sends
                // nothing and logs nothing.
                if (FbTrackFlags.isFbTrackPurchaseEvent()) {
                    ThirdRegistry.logPurchase(ThirdChannel.FACEBOOK, orderId, price, currency);
                }
            } else {
                ThirdRegistry.logPurchase(thirdChannel, orderId, price, currency);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 手动打点,不指定渠道
     *
     * @param orderId  该订单ID
     * @param price    价格
     * @param currency 货币类型
     */
    public static void trackRevenue(String orderId, double price, String currency) {
        try {
            // All four calls share one try, so an exception from one channel skips the rest; for
            // example, if ADJUST throws, FACEBOOK and FIREBASE are not called.
            ThirdRegistry.logPurchase(ThirdChannel.APPSFLYER, orderId, price, currency);
            ThirdRegistry.logPurchase(ThirdChannel.ADJUST, orderId, price, currency);
            if (FbTrackFlags.isFbTrackPurchaseEvent()) {
                ThirdRegistry.logPurchase(ThirdChannel.FACEBOOK, orderId, price, currency);
            }
            ThirdRegistry.logPurchase(ThirdChannel.FIREBASE, orderId, price, currency);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
