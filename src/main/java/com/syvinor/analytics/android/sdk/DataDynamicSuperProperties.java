package com.syvinor.analytics.android.sdk;

import org.json.JSONObject;

/**
 * 动态公共属性：每次上报事件时取一次。
 */
public interface DataDynamicSuperProperties {
    JSONObject getDynamicSuperProperties();
}
