package com.syvinor.analytics.android.sdk.listener;

import org.json.JSONObject;

/**
 * 事件监听：每条事件生成后回调一次。
 */
public interface SAEventListener {
    void trackEvent(JSONObject jsonObject);
}
