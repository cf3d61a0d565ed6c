/*
 * Defines the contract a channel SDK adapter implements. An adapter names its ThirdChannel and
 * receives each host Activity lifecycle, result, new-intent and permission callback, with the
 * Activity passed in. It also accepts analytics events and purchase logs. The three default
 * methods do nothing useful until overridden: getData returns null, getUrl never calls its
 * listener, and start is empty.
 */
package com.syvinor.market.third.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syvinor.market.third.ThirdChannel;

/**
 * 描述：渠道SDK适配
 */
public interface IThird {
    /**
     * 获取渠道
     */
    ThirdChannel getChannel();

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onRestart(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);


    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * 发送事件
     *
     * @param name
     */
    void sendEvent(String name, Bundle jsonObject);

    void sendEvent(String eventName, Double valueToSum, Bundle jsonObject);

    void logPurchase(String orderId, double value, String currency);

    default Bundle getData(Activity activity) {
        return null;
    }

    default void getUrl(Activity activity, Bundle data, OnResultListener onResultListener) {

    }

    default void start() {
    }
}
