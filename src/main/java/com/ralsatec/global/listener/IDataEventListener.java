/*
 * Callback that receives a data-tracking event name as a string.
 */
package com.ralsatec.global.listener;

/**
 * 数据事件监听
 */

public interface IDataEventListener {
    void trackEvent(String event);
}
