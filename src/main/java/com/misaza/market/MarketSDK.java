/*
 * Every call ends in com.syvinor.market.MarketSDK, and the class keeps no fields, so any setup or
 * call-order rules belong to that SDK. init can pass MkConfig straight through because MkConfig
 * extends the com.syvinor config class. Methods that take channels share one nested loop: each
 * com.misaza ThirdChannel is compared by getTag with every com.syvinor constant, and each match is
 * collected or used. The four version getters return literals written in this class and never
 * query the wrapped SDK.
 */
package com.misaza.market;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.misaza.market.third.ThirdChannel;
import com.syvinor.market.third.interfaces.OnProxyAppsFlyerConversionListener;
import com.syvinor.market.third.interfaces.OnResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Static facade over com.syvinor.market.MarketSDK; most methods forward unchanged, and those taking
 * ThirdChannel convert it to the ultra enum by tag.
 */
public class MarketSDK {

    /**
     * init MK SDK
     */
    public static void init(Application application, MkConfig mkConfig) {
        com.syvinor.market.MarketSDK.init(application, mkConfig);
    }

    /**
     * 获取 Appsflyer UID
     */
    public static String getAppsflyerUID(Activity activity) {
        return com.syvinor.market.MarketSDK.getAppsflyerUID(activity);
    }

    /**
     * Appsflyer 自定义的 用户ID
     */
    public static void setAppsflyerCustomerUserId(String customerUserId) {
        com.syvinor.market.MarketSDK.setAppsflyerCustomerUserId(customerUserId);
    }

    /**
     * 上报用户付费事件
     *
     * @param productId       商品id
     * @param price           商品价格
     * @param currency        商品的币种
     * @param marketChannelList 给哪些渠道上报数据，为null的情况下不上报
     */
    public static void logPurchase(String productId, double price, String currency, List<ThirdChannel> marketChannelList) {
        // A null list means nothing is reported and no error is raised. An empty list still
        // reaches the SDK, with an empty channel list.
        if (marketChannelList != null) {
            try {
                // Example: for input [X, Y] where only X's tag equals the tag of a com.syvinor
                // constant, the list ends as [that constant], and Y is dropped without notice. A
                // channel repeated in the input is added once for each repeat.
                List<com.syvinor.market.third.ThirdChannel> list = new ArrayList<>();
                for (ThirdChannel channel : marketChannelList) {
                    for (com.syvinor.market.third.ThirdChannel channel2 : com.syvinor.market.third.ThirdChannel.values()) {
                        if (channel.getTag().equals(channel2.getTag())) {
                            list.add(channel2);
                        }
                    }
                }
                com.syvinor.market.MarketSDK.logPurchase(productId, price, currency, list);
            } catch (Throwable e) {
                // Any Throwable, from tag matching or from the SDK call, is caught and only
                // printed, so a failed purchase report never reaches the caller.
                e.printStackTrace();
            }
        }
    }

    /**
     * 需要在android 生命周期函数里调用
     */
    public static void onStart(Activity activity) {
        com.syvinor.market.MarketSDK.onStart(activity);
    }

    /**
     * 需要在android 生命周期函数里调用
     */
    public static void onStop(Activity activity) {
        com.syvinor.market.MarketSDK.onStop(activity);
    }

    /**
     * 需要在android 生命周期函数里调用
     */
    public static void onRestart(Activity activity) {
        com.syvinor.market.MarketSDK.onRestart(activity);
    }

    /**
     * 需要在android 生命周期函数里调用
     */
    public static void onResume(Activity activity) {
        com.syvinor.market.MarketSDK.onResume(activity);
    }

    /**
     * 需要在android 生命周期函数里调用
     */
    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        com.syvinor.market.MarketSDK.onCreate(activity, savedInstanceState);
    }

    /**
     * 需要在android 生命周期函数里调用
     */
    public static void onNewIntent(Activity activity, Intent intent) {
        com.syvinor.market.MarketSDK.onNewIntent(activity, intent);
    }

    /**
     * 需要在android 生命周期函数里调用
     */
    public static void onPause(Activity activity) {
        com.syvinor.market.MarketSDK.onPause(activity);
    }

    /**
     * 需要在android 生命周期函数里调用
     */
    public static void onDestroy(Activity activity) {
        com.syvinor.market.MarketSDK.onDestroy(activity);
    }

    /**
     * 需要在android 生命周期函数里调用
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        com.syvinor.market.MarketSDK.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Forwards the request code and both arrays as received, with no checks in this layer.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        com.syvinor.market.MarketSDK.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }


    /**
     * VersionName
     */
    public static String getVersionName() {
        // These values are literals here and are not read from the wrapped SDK. The code 124
        // matches the digits of the name 1.2.4, and getVersionDesc is "v", then the name, then
        // "-", then the getVersionDate string, so all four must change together.
        return "1.2.4";
    }

    /**
     * VersionDesc
     */
    public static String getVersionDesc() {
        return "v1.2.4-20221130";
    }

    /**
     * VersionCode
     */
    public static int getVersionCode() {
        return 124;
    }

    /**
     * VersionDate
     */
    public static String getVersionDate() {
        return "20221130";
    }

    /**
     * 发送 FACEBOOK 事件
     *
     * @param eventName 事件名
     */
    public static void sendFacebookEvent(String eventName) {
        com.syvinor.market.MarketSDK.sendFacebookEvent(eventName);
    }

    /**
     * 发送 FACEBOOK 事件
     *
     * @param eventName 事件名
     */
    public static void sendFacebookEvent(String eventName, double valueToSum) {
        com.syvinor.market.MarketSDK.sendFacebookEvent(eventName, valueToSum);
    }

    /**
     * 发送 FACEBOOK 事件
     *
     * @param eventName  事件名
     * @param parameters 参数
     */
    public static void sendFacebookEvent(String eventName, Bundle parameters) {
        com.syvinor.market.MarketSDK.sendFacebookEvent(eventName, parameters);
    }

    /**
     * 发送 FACEBOOK 事件
     *
     * @param eventName  事件名
     * @param parameters 参数
     */
    public static void sendFacebookEvent(String eventName, Double valueToSum, Bundle parameters) {
        com.syvinor.market.MarketSDK.sendFacebookEvent(eventName, valueToSum, parameters);
    }

    /**
     * Uses the same tag conversion as logPurchase but has no try/catch, so an exception from
     * matching or from the SDK call reaches the caller. A null list returns before any SDK call.
     * An empty list still calls the SDK with no channels.
     */
    public static void sendEvent(int eventTag, Bundle bundle, List<ThirdChannel> channels) {
        if (channels == null) {
            return;
        }
        List<com.syvinor.market.third.ThirdChannel> ultraChannels = new ArrayList<>();
        for (ThirdChannel channel : channels) {
            // Example: input [A, A, B] where only A matches gives [A', A'], because each input
            // entry is checked against every constant on its own.
            for (com.syvinor.market.third.ThirdChannel ultra : com.syvinor.market.third.ThirdChannel.values()) {
                if (channel.getTag().equals(ultra.getTag())) {
                    ultraChannels.add(ultra);
                }
            }
        }
        com.syvinor.market.MarketSDK.sendEvent(eventTag, bundle, ultraChannels);
    }

    /**
     * String-named twin of the int eventTag overload above. The matching loop is written out again
     * here, so a change to the matching rule must be made in both overloads, in logPurchase and in
     * trackRevenue.
     */
    public static void sendEvent(String eventName, Bundle bundle, List<ThirdChannel> channels) {
        if (channels == null) {
            return;
        }
        List<com.syvinor.market.third.ThirdChannel> ultraChannels = new ArrayList<>();
        for (ThirdChannel channel : channels) {
            for (com.syvinor.market.third.ThirdChannel ultra : com.syvinor.market.third.ThirdChannel.values()) {
                if (channel.getTag().equals(ultra.getTag())) {
                    ultraChannels.add(ultra);
                }
            }
        }
        com.syvinor.market.MarketSDK.sendEvent(eventName, bundle, ultraChannels);
    }

    /**
     * 发送 Adjust 事件
     *
     * @param eventName  事件名称
     * @param parameters 参数
     */
    public static void sendAdjustEvent(String eventName, Bundle parameters) {
        com.syvinor.market.MarketSDK.sendAdjustEvent(eventName, parameters);
    }

    /**
     * 发送 Firebase 事件
     *
     * @param eventName  事件名称
     * @param parameters 事件参数
     */
    public static void sendFirebaseEvent(String eventName, Bundle parameters) {
        com.syvinor.market.MarketSDK.sendFirebaseEvent(eventName, parameters);
    }

    /**
     * Takes no channel list, and this layer does no conversion or null handling.
     */
    public static void sendUnifiedEvent(String eventName, Bundle parameters) {
        com.syvinor.market.MarketSDK.sendUnifiedEvent(eventName, parameters);
    }

    /**
     * Forwarded as given, like sendUnifiedEvent, with no channel selection at this level.
     */
    public static void sendAppMetricaEvent(String eventName, Bundle parameters) {
        com.syvinor.market.MarketSDK.sendAppMetricaEvent(eventName, parameters);
    }

    /**
     * 获取 Appsflyer OneLink 链接, 结果通过 resultListener 返回
     */
    public static void getAppsflyerOneLinkUrl(Activity activity, Bundle bundle, OnResultListener resultListener) {
        com.syvinor.market.MarketSDK.getAppsflyerOneLinkUrl(activity, bundle, resultListener);
    }

    /**
     * 发送 Appsflyer 事件
     */
    public static void sendAppsflyerEvent(String eventName, Bundle parameters) {
        com.syvinor.market.MarketSDK.sendAppsflyerEvent(eventName, parameters);
    }

    /**
     * 获取 Appsflyer OneLink 的数据
     */
    public static Bundle getAppsflyerOneLinkData(Activity activity) {
        return com.syvinor.market.MarketSDK.getAppsflyerOneLinkData(activity);
    }

    /**
     * 设置 AppsFlyer 转化数据的代理监听
     */
    public static void setProxyAppsFlyerConversionListener(OnProxyAppsFlyerConversionListener listener) {
        com.syvinor.market.MarketSDK.setProxyAppsFlyerConversionListener(listener);
    }

    /**
     * 追踪相应渠道的支付
     *
     * @param orderId  orderId
     * @param price    price
     * @param currency currency
     */
    public static void trackRevenue(ThirdChannel channel, String orderId, double price, String currency) {
        // Unlike the list methods, channel must be non-null, because getTag is called on it
        // directly. The SDK is called once for each com.syvinor constant whose tag matches. If
        // none matches, it is not called and no error is reported.
        for (com.syvinor.market.third.ThirdChannel channel2 : com.syvinor.market.third.ThirdChannel.values()) {
            if (channel.getTag().equals(channel2.getTag())) {
                com.syvinor.market.MarketSDK.trackRevenue(channel2, orderId, price, currency);
            }
        }
    }

    /**
     * 追踪所有渠道的支付
     *
     * @param orderId  orderId
     * @param price    price
     * @param currency currency
     */
    public static void trackRevenue(String orderId, double price, String currency) {
        // This overload takes no channel, so which channels get the revenue is left to the wrapped
        // SDK.
        com.syvinor.market.MarketSDK.trackRevenue(orderId, price, currency);
    }


}
