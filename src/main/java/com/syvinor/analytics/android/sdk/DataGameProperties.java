package com.syvinor.analytics.android.sdk;

import org.json.JSONObject;

/**
 * 游戏属性（用户、角色等）：每次上报事件时取一次。
 */
public interface DataGameProperties {
    JSONObject getProperties();
}
