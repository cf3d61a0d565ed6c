/*
 * Wires the AppsFlyer library into the SDK's third-party channel framework. init reads a dev key
 * and an optional OneLink template id from the third-party config, registers the deep-link and
 * conversion listeners, and initialises the library; start later begins tracking with the
 * Application taken from SdkContext. Conversion callbacks go to the proxy listener held by
 * MarketSDK when one is set, and are otherwise appended to public static lists. A found deep link
 * is copied into a Bundle field that getData returns, and getUrl builds a share-invite link from
 * the same three deep-link keys. Purchases and generic events are sent through the library's
 * logEvent.
 */
package com.syvinor.market.third;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.CreateOneLinkHttpTask;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import com.appsflyer.share.LinkGenerator;
import com.appsflyer.share.ShareInviteHelper;
import com.syvinor.market.MarketSDK;
import com.syvinor.market.MkSDKConfig;
import com.syvinor.market.context.SdkContext;
import com.syvinor.market.third.interfaces.OnResultListener;
import com.syvinor.market.utils.MkLog;
import com.syvinor.market.utils.TextChecks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/*
 * @Description: appsflyer相关功能服务类
 */
public class ThirdAppsflyer extends BaseThird {

    public ThirdAppsflyer(Context context) {
        super(context);
    }

    @Override
    void init(Map<String, Object> thirdConfig) {
        try {
            // Both values are cast straight to String, so a non-String entry in the map throws
            // ClassCastException; the outer catch only logs it, and the library is not
            // initialised.
            String devKey = (String) thirdConfig.get(ThirdExtraKey.AF_DEV_KEY);
            String appsflyerOneLinkId = (String) thirdConfig.get(ThirdExtraKey.TEMPLATE_ID);

            MkLog.info("appsflyer dev_key...is:" + devKey);
            MkLog.info("appsflyer template_id...is:" + appsflyerOneLinkId);

            // Without a dev key nothing below runs, so neither the deep-link listener nor the
            // conversion listener is ever registered.
            if(TextChecks.isBlank(devKey)) {
                MkLog.warning("no config appsflyer devkey");
                return;
            }

            AppsFlyerLib appsFlyerLib = AppsFlyerLib.getInstance();
            Application app = SdkContext.getInstance().getApplication();

            // These settings are applied before init and start. A zero minimum interval removes
            // any required gap between reported sessions.
            appsFlyerLib.setCollectIMEI(true);
            appsFlyerLib.setCollectAndroidID(true);
            AppsFlyerLib.getInstance().setMinTimeBetweenSessions(0);

            // Deep-link handling and invite links are enabled only when a template id is
            // configured. Without one the deep-link listener is never registered, so getData keeps
            // returning null.
            if (!TextChecks.isBlank(appsflyerOneLinkId)) {
                MkLog.info("set the OneLink template id for share invite links");
                AppsFlyerLib.getInstance().setAppInviteOneLink(appsflyerOneLinkId);

                // On FOUND, the listener replaces deepLinkBundle with a fresh Bundle that holds
                // deep_link_value and, when the click event carries them, deep_link_sub1 and
                // deep_link_sub2. NOT_FOUND and error results only log and leave the previous
                // bundle unchanged.
                appsFlyerLib.subscribeForDeepLink(new DeepLinkListener() {
                    @Override
                    public void onDeepLinking(DeepLinkResult deepLinkResult) {
                        String logValue = "";
                        DeepLinkResult.Status dlStatus = deepLinkResult.getStatus();
                        if (dlStatus == DeepLinkResult.Status.FOUND) {
                            //deep link object
                            MkLog.info("Deep link found");
                            DeepLink deepLinkObj = deepLinkResult.getDeepLink();
                            // toString works as a null probe here. If getDeepLink returned null it
                            // throws, the method returns, and deepLinkBundle is not replaced.
                            try {
                                MkLog.info("The DeepLink data is: " + deepLinkObj.toString());
                            } catch (Exception e) {
                                MkLog.info("DeepLink data came back null");
                                return;
                            }

                            // The new bundle is assigned before it is filled. If a later step
                            // throws, getData returns a bundle holding only the keys written
                            // before the failure.
                            deepLinkBundle = new Bundle();
                            //get the deep link value
                            try {
                                String deepLinkStr = deepLinkObj.getDeepLinkValue();
                                MkLog.info("The DeepLink will route to...deep_link_value: " + deepLinkStr);

                                deepLinkBundle.putString(ThirdExtraKey.DEEP_LINK_VALUE, deepLinkStr);
                                JSONObject clickEventObject = deepLinkObj.getClickEvent();
                                String sub2 = "deep_link_sub2";
                                String sub1 = "deep_link_sub1";

                                // A key is copied only if the raw click event has it. For example,
                                // a link carrying only deep_link_sub1 yields a bundle with
                                // deep_link_value and deep_link_sub1 and no sub2 entry.
                                if (clickEventObject.has(sub2)) {
                                    String sub2Value = deepLinkObj.getStringValue(sub2);
                                    MkLog.info("The referrerID is: " + sub2Value);
                                    deepLinkBundle.putString(ThirdExtraKey.DEEP_LINK_SUB2, sub2Value);
                                } else {
                                    MkLog.info("deep_link_sub2/Referrer ID not found");
                                }

                                if (clickEventObject.has(sub1)) {
                                    String promoCode = deepLinkObj.getStringValue(sub1);
                                    MkLog.info("The promoCode is: " + promoCode);
                                    deepLinkBundle.putString(ThirdExtraKey.DEEP_LINK_SUB1, promoCode);
                                } else {
                                    MkLog.info("deep_link_sub1/promoCode not found");
                                }
                                // Returning here skips the shared log call at the end, which only
                                // the not-found, error and exception paths reach.
                                return;
                            } catch (Exception e) {
                                logValue = "There's been an error: " + e.toString();
                            }

                        } else if (dlStatus == DeepLinkResult.Status.NOT_FOUND) {
                            logValue = "Deep link not found";
                        } else {
                            //log the error.
                            DeepLinkResult.Error dlError = deepLinkResult.getError();
                            logValue = "There was an error getting Deep Link data: " + dlError.toString();
                        }
                        MkLog.info(logValue);
                    }
                });
            }

            // Each callback checks for a MarketSDK proxy at the moment it fires and forwards to it
            // if present; otherwise it stores the payload in the matching static list. Results
            // that arrive before a proxy exists therefore end up only in those lists.
            appsFlyerLib.init(devKey, new AppsFlyerConversionListener() {
                @Override
                public void onAppOpenAttribution(Map<String, String> conversionData) {
                    MkLog.info("onAppOpenAttribution: " + conversionData.toString());
                    if (MarketSDK.getProxyAppsFlyerConversionListener() != null) {
                        MarketSDK.getProxyAppsFlyerConversionListener().onAppOpenAttribution(conversionData);
                    } else {
                        onAppOpenAttributionList.add(conversionData);
                    }
                }

                @Override
                public void onAttributionFailure(String errorMessage) {
                    MkLog.info("onAttributionFailure: " + errorMessage);
                    if (MarketSDK.getProxyAppsFlyerConversionListener() != null) {
                        MarketSDK.getProxyAppsFlyerConversionListener().onAttributionFailure(errorMessage);
                    } else {
                        onAttributionFailureList.add(errorMessage);
                    }
                }

                @Override
                public void onConversionDataFail(String errorMessage) {
                    MkLog.info("onConversionDataFail: " + errorMessage);
                    if (MarketSDK.getProxyAppsFlyerConversionListener() != null) {
                        MarketSDK.getProxyAppsFlyerConversionListener().onConversionDataFail(errorMessage);
                    } else {
                        onConversionDataFailList.add(errorMessage);
                    }
                }

                @Override
                public void onConversionDataSuccess(Map<String, Object> conversionData) {
                    MkLog.info("onConversionDataSuccess: " + conversionData.toString());
                    if (MarketSDK.getProxyAppsFlyerConversionListener() != null) {
                        MarketSDK.getProxyAppsFlyerConversionListener().onConversionDataSuccess(conversionData);
                    } else {
                        onConversionDataSuccessList.add(conversionData);
                    }
                }
            }, app);

            // TCF consent data collection is switched on only after init. Verbose library logging
            // follows the SDK's own MkSDKConfig.LOG flag.
            appsFlyerLib.enableTCFDataCollection(true);
            MkLog.info("appsflyer startTracking");
            if (MkSDKConfig.LOG) {
                AppsFlyerLib.getInstance().setDebugLog(true);
            }
        } catch (Exception e) {
            MkLog.info("ThirdAppsflyer init exception " + e.toString());
        }
    }

    /**
     * These buffers hold conversion callbacks received while MarketSDK has no proxy listener.
     * Being static, they are shared by every instance, and nothing in this class removes entries.
     */
    public static List<Map<String, Object>> onConversionDataSuccessList = new ArrayList<>();
    public static List<String> onConversionDataFailList = new ArrayList<>();
    public static List<Map<String, String>> onAppOpenAttributionList = new ArrayList<>();
    public static List<String> onAttributionFailureList = new ArrayList<>();

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.APPSFLYER;
    }

    @Override
    public void start() {
        // Tracking begins here rather than in init, so init must already have run for the
        // listeners to be registered. When SdkContext has no Application, this method only logs.
        super.start();
        MkLog.info("appsflyer start");
        Application app = SdkContext.getInstance().getApplication();
        if(app != null) {
            MkLog.info("appsflyer start...application is not null");
            AppsFlyerLib.getInstance().start(app);
        } else {
            MkLog.info("appsflyer start...application is null");
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        // Replacing the activity's intent makes later getIntent calls see the link that reopened
        // an already running activity, rather than the original launch intent.
        activity.setIntent(intent);
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }


    @Override
    public void logPurchase(String orderId, double price, String currencyCode) {
        try {
            MkLog.info("appsflyer logPurchase orderId:" + orderId + ",amount:" + price + ",currency:" + currencyCode);
            // Maps the purchase onto the predefined af_purchase event: the order id becomes the
            // content id and the price is passed as a double revenue. For example, ("A1", 4.99,
            // "USD") logs af_content_id=A1, af_revenue=4.99, af_currency=USD.
            Map<String, Object> param = new HashMap<>();
            param.put("af_content_id", orderId);
            param.put("af_revenue", price);
            param.put("af_currency", currencyCode);
            AppsFlyerLib.getInstance().logEvent(context, "af_purchase", param);
        } catch (Exception e) {
            MkLog.info("ThirdAppsflyer logPurchase exception " + e.toString());
        }
    }

    @Override
    public void sendEvent(String eventName, Bundle event) {
        try {
            MkLog.info("send appsflyer event: eventname=" + eventName + ", event=" + (event == null ? "null" : event.toString()));
            // Every Bundle entry is copied unchanged under its own key. A null Bundle still logs
            // the event, with an empty parameter map.
            Map<String, Object> params = new HashMap<>();
            if (event != null) {
                Set<String> keys = event.keySet();
                for (String key : keys) {
                    params.put(key, event.get(key));
                }
            }
            AppsFlyerLib.getInstance().logEvent(context, eventName, params);
        } catch (Exception e) {
            MkLog.info("ThirdAppsflyer sendEvent exception " + e.toString());
        }
    }

    @Override
    public void sendEvent(String s, Double aDouble, Bundle bundle) {

    }

    /**
     * Holds the last deep link that resolved with status FOUND, or null until one does. It is
     * written from the deep-link callback, not from any activity method.
     */
    private Bundle deepLinkBundle = null;

    @Override
    public Bundle getData(Activity activity) {
        // The activity argument is ignored. Every caller gets the same bundle instance, so changes
        // one caller makes are visible to later callers.
        return deepLinkBundle;
    }

    // 获取邀请码
    @Override
    public void getUrl(Activity activity, final Bundle data, OnResultListener onResultListener) {
        // With a null bundle or listener the call logs and returns, and the listener is never
        // called.
        if (data == null || onResultListener == null) {
            MkLog.info("Link bundle or onResultListener is null");
            return;
        }
        LinkGenerator linkGenerator = ShareInviteHelper
                .generateInviteUrl(activity.getApplicationContext());

        // The three deep-link keys are copied from the caller's bundle. They are the same keys the
        // deep-link listener in init reads back into deepLinkBundle.
        linkGenerator.addParameter(ThirdExtraKey.DEEP_LINK_VALUE, data.getString(ThirdExtraKey.DEEP_LINK_VALUE));
        linkGenerator.addParameter(ThirdExtraKey.DEEP_LINK_SUB1, data.getString(ThirdExtraKey.DEEP_LINK_SUB1));
        linkGenerator.addParameter(ThirdExtraKey.DEEP_LINK_SUB2, data.getString(ThirdExtraKey.DEEP_LINK_SUB2));

        MkLog.info("Link params:" + linkGenerator.getUserParams().toString());

        // Both outcomes are posted to the passed activity's UI thread before reaching the caller's
        // listener, so the listener can touch views. On success the response string is the share
        // invite link.
        CreateOneLinkHttpTask.ResponseListener listener = new CreateOneLinkHttpTask.ResponseListener() {
            @Override
            public void onResponse(final String response) {
                MkLog.info("Share invite link: " + response);
                activity.runOnUiThread(() -> onResultListener.onSuccess(response));
            }

            @Override
            public void onResponseError(String error) {
                MkLog.info("onResponseError called :" + error);
                activity.runOnUiThread(() -> onResultListener.onError(error));
            }
        };

        linkGenerator.generateLink(activity.getApplicationContext(), listener);
    }
}
