package com.hu.plugin.data.all;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.syvinor.market.MarketSDK;
import com.syvinor.market.third.ThirdChannel;
import com.syvinor.market.third.ThirdRegistry;
import com.syvinor.market.third.interfaces.OnProxyAppsFlyerConversionListener;
import com.syvinor.market.third.interfaces.OnResultListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 营销数据插件入口：com.ralsatec.utils.MarketUtil 通过反射调用这里的静态方法，转发给 MarketSDK。
 * 事件发往配置中已启用的渠道，被 setDisableEvent 关闭的事件不上报。
 */
public class DataSDK {
    private static final String TAG = "plugin.data.all";
    /**
     * Event ids (as text, e.g. "10007") or custom event names whose reporting is switched off.
     */
    private static final Set<String> disabledEvents = new HashSet<>();

    public static Bundle getAppsflyerOneLinkData(Activity activity) {
        return MarketSDK.getAppsflyerOneLinkData(activity);
    }

    public static void getAppsflyerOneLinkUrl(Activity activity, Bundle bundle, OnResultListener listener) {
        MarketSDK.getAppsflyerOneLinkUrl(activity, bundle, listener);
    }

    public static String getAppsflyerUID(Activity activity) {
        return MarketSDK.getAppsflyerUID(activity);
    }

    public static void logPurchase(String orderId, Double price, String currency) {
        MarketSDK.logPurchase(orderId, price == null ? 0 : price, currency, enabledChannels());
    }

    public static void sendAdjustEvent(String eventToken, Bundle bundle) {
        if (isDisabled(eventToken)) {
            return;
        }
        MarketSDK.sendAdjustEvent(eventToken, bundle);
    }

    public static void sendEvent(int eventId, Bundle bundle) {
        if (isDisabled(String.valueOf(eventId))) {
            return;
        }
        MarketSDK.sendEvent(eventId, bundle, enabledChannels());
    }

    public static void sendEvent(String eventName, Bundle bundle) {
        if (isDisabled(eventName)) {
            return;
        }
        MarketSDK.sendEvent(eventName, bundle, enabledChannels());
    }

    /**
     * 设置取消上报事件：key 为事件ID（或自定义事件名），值为 true 时关闭、false 时重新打开。
     */
    public static void setDisableEvent(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        synchronized (disabledEvents) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (Boolean.parseBoolean(String.valueOf(value))) {
                    disabledEvents.add(key);
                } else {
                    disabledEvents.remove(key);
                }
            }
        }
    }

    public static void setProxyAppsFlyerConversionListener(OnProxyAppsFlyerConversionListener listener) {
        MarketSDK.setProxyAppsFlyerConversionListener(listener);
    }

    private static boolean isDisabled(String event) {
        synchronized (disabledEvents) {
            if (disabledEvents.contains(event)) {
                Log.d(TAG, "event disabled: " + event);
                return true;
            }
        }
        return false;
    }

    /**
     * The channels whose config keys are all set, as MarketSDK.init enabled them, without the
     * unified fan-out, which would send each event a second time to the same channels.
     */
    private static List<ThirdChannel> enabledChannels() {
        List<ThirdChannel> channels = ThirdRegistry.getEnabledChannels(MarketSDK.getConfig());
        channels.remove(ThirdChannel.UNIFIED);
        return channels;
    }
}
