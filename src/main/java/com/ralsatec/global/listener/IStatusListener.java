/*
 * Callback that reports plain success, or failure with a response string.
 */
package com.ralsatec.global.listener;

/**
 * 状态监听
 */

public interface IStatusListener {
    void onSuccess();

    void onFailed(String response);
}
