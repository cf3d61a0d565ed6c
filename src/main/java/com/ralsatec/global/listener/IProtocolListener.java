/*
 * Callback that delivers protocol entries as a list of string maps, and the list may be null.
 */
package com.ralsatec.global.listener;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

public interface IProtocolListener {
    public static final String KEY_ID = "p_key_id";
    public static final String KEY_NAME = "p_key_name";
    public static final String KEY_URL = "p_key_url";
    public static final String PROTOCOL_TYPE_USER = "p_type_user";//用户协议
    public static final String PROTOCOL_TYPE_PRIVACY = "p_type_privacy";//隐私政策
    public static final String PROTOCOL_TYPE_RULE = "p_type_rule";//规则政策

    /**
     * Implementations must check the list for null before reading entries from it.
     */
    void onResult(@Nullable List<Map<String, String>> listData);
}
