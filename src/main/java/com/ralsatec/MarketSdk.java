/*
 * Provides a single shared entry point for marketing and attribution calls. Each event, purchase,
 * deep-link, listener and UID method passes its arguments to the MarketUtil singleton and returns
 * whatever that call returns. Event and purchase methods write a debug log line before passing
 * them on. The class also defines string keys for events and deep-link data, and reports fixed
 * version values.
 */
package com.ralsatec;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.ralsatec.interfaces.OnProxyAppsFlyerConversionListener;
import com.ralsatec.interfaces.OnResultListener;
import com.ralsatec.utils.MarketUtil;

public class MarketSdk {
    /**
     * The constructor is private, so getInstance is the only way to get an object.
     */
    private MarketSdk() {
    }

    private static final String TAG = "frameLib.MarketSdk";
    /**
     * Because the field is volatile, a thread that reads it without the lock sees a fully
     * constructed object.
     */
    private static volatile MarketSdk instance = null;

    public static MarketSdk getInstance() {
        // This first check skips the lock once the instance exists.
        if (instance == null) {
            synchronized (MarketSdk.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new MarketSdk();
                }
            }
        }
        return instance;
    }

    /*********************************************
     * 事件接口
     *******************************************/

    public static final String MARKET_ALL = "market_all";
    public static final String MARKET_REGISTER_SUCCESS = "market_register_success";
    public static final String MARKET_LOGIN_SUCCESS = "market_login_success";
    public static final String MARKET_LOGIN_CANCEL = "market_login_cancel";
    public static final String MARKET_LOGIN_FAILED = "market_login_failed";
    public static final String MARKET_LOGOUT_SUCCESS = "market_logout_success";
    public static final String MARKET_PAY_SUCCESS = "market_pay_success";
    public static final String MARKET_PAY_CANCEL = "market_pay_cancel";
    public static final String MARKET_PAY_FAILED = "market_pay_failed";

    public static final String MARKET_BEFORE_PAY = "market_before_pay";

    // af deeplink data
    public static final String DEEP_LINK_VALUE = "deep_link_value";
    public static final String DEEP_LINK_SUB1 = "deep_link_sub1";
    public static final String DEEP_LINK_SUB2 = "deep_link_sub2";

    /**
     * 发送事件
     *
     * @param eventId eventId
     */
    public void sendEvent(int eventId, Bundle extras) {
        Log.d(TAG, "sendEvent...eventId:" + eventId);
        // The extras Bundle is passed to MarketUtil as it was given.
        MarketUtil.getInstance().sendEventById(eventId, extras);
    }

    /**
     * 发送自定义事件
     *
     * @param customEvent customEvent
     */
    public void sendEvent(String customEvent, Bundle extras) {
        Log.d(TAG, "sendEvent...customEvent:" + customEvent);
        MarketUtil.getInstance().sendEvent(customEvent, extras);
    }

    /**
     * 发送购买事件
     *
     * @param currencyId   The currency of the in-app purchase ("USD", "EUR"... Optional)
     * @param eventRevenue Determines the event revenue (e.g $4.99, Optional)
     * @param contentType  The content type of the in-app purchase (Optional)
     */
    public void logPurchase(String currencyId, double eventRevenue, String contentType) {
        Log.d(TAG, "logPurchase...:" + currencyId + "," + eventRevenue + "," + contentType);
        // The arguments go to MarketUtil in a different order: content type first and currency
        // last. This method's own parameters start with currency.
        MarketUtil.getInstance().logPurchase(contentType, eventRevenue, currencyId);
    }


    /**
     * 设置取消上报事件
     *
     * @param extras { key = eventID,值为 true or false}
     */
    public void setDisableEvent(Bundle extras) {
        Log.d(TAG, "setDisableEvent...");
        // Each key in extras is an event ID and its value is a boolean, per the doc above;
        // interpreting them is left to MarketUtil.
        MarketUtil.getInstance().setDisableEvent(extras);
    }


    public void sendAdjustEvent(String customEvent, Bundle extras) {
        Log.d(TAG, "sendEvent...customEvent:" + customEvent);
        // This method follows the same pattern as sendEvent but calls MarketUtil's Adjust-specific
        // method.
        MarketUtil.getInstance().sendAdjustEvent(customEvent, extras);
    }


    public void getAppsflyerOneLinkUrl(Activity activity, Bundle param, OnResultListener listener) {
        // The result is delivered through the listener, not as a return value.
        MarketUtil.getInstance().getAppsflyerOneLinkUrl(activity, param, listener);
    }

    public Bundle getAppsflyerOneLinkData(Activity activity) {
        return MarketUtil.getInstance().getAppsflyerOneLinkData(activity);
    }

    /**
     * 设置af 转换数据接口 代理监听
     */
    public void setProxyAppsFlyerConversionListener(OnProxyAppsFlyerConversionListener listener) {
        // The listener is stored by MarketUtil, so it only takes effect for conversion data
        // handled after this call.
        MarketUtil.getInstance().setProxyAppsFlyerConversionListener(listener);
    }


    /**
     * 获取版本号
     */
    public int getVersionCode() {
        // The version code is hard-coded, and getVersionDesc includes it.
        return 46102;
    }

    /**
     * 获取版本名称
     */
    public String getVersionName() {
        return "4.6.1.2";
    }

    /**
     * 获取版本详细名称
     */
    public String getVersionDesc() {
        return getVersionName() + "_" + getVersionCode() + "_20240226_1056";
    }

    /**
     * 获取 appsflyer uid
     */
    public String getAppsflyerUID(Activity activity) {
        return MarketUtil.getInstance().getAppsflyerUid(activity);
    }
}
