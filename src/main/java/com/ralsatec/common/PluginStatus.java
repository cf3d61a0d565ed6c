package com.ralsatec.common;

/**
 * The outcome handed to the plugins of a node.
 */
public enum PluginStatus {
    INIT_SUCCESS,
    INIT_FAILED,
    LOGIN_SUCCESS,
    PAY_SUCCESS,
    PAY_FAILED,
    PAY_CANCEL,
    AD_SHOW_SUCCESS,
    AD_SHOW_FAIL,
    AD_CLICK,
    AD_CLOSE,
    AD_PLAY_COMPLETE
}
