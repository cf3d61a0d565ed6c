/*
 * Receives bind-state results as an Intent; the K_ constants are key names and the V_ constants
 * are integer values used with them.
 */
package com.ralsatec.listener;

import android.content.Intent;

public interface IGlobalBindStateListener {
    String K_STATUS = "state";
    String K_MSG = "msg";
    String K_RESULT_BIND_STATE = "bindState";
    String K_RESULT_USER_TYPE = "userType";
    String K_RESULT_PWD_STATE = "pwdStatus";
    String K_RESULT_UID = "uid";
    String K_RESULT_TOKEN = "token";
    String K_RESULT_ORDER = "order";
    
    int V_STATE_CANCEL = -1;
    int V_STATE_FAILED = -2;
    int V_STATE_SUCCESS = 0;
    int V_STATE_PENDING = 1;
    
    /**
     * The value 1 is both V_STATE_PENDING and V_STATE_SETTED, so a value only has meaning together
     * with its key.
     */
    int V_STATE_SETTED = 1;
    int V_STATE_UNREGISTER = 2;
    int V_STATE_CANCELLATION = 3;

    /**
     * @param result 结果详情
     */
    void onResult(Intent result);
}
