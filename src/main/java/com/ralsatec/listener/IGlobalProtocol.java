/*
 * Receives protocol information as a list of string maps; the KEY_ and PROTOCOL_TYPE_ constants
 * give the shared key and type strings.
 */
package com.ralsatec.listener;

import java.util.List;
import java.util.Map;

public interface IGlobalProtocol {

    String KEY_ID = "p_key_id";
    String KEY_NAME = "p_key_name";
    String KEY_URL = "p_key_url";
    
    String PROTOCOL_TYPE_USER = "p_type_user";
    String PROTOCOL_TYPE_PRIVACY = "p_type_privacy";
    String PROTOCOL_TYPE_RULE = "p_type_rule";
    /**
     * @param protocols 协议信息
     */
    void onResult(List<Map<String, String>> protocols);
}
