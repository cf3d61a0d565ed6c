/*
 * Callback that receives an int result type from a permissions prompt.
 */
package com.ralsatec.global.listener;

/**
 * 权限弹窗监听
 */

public interface IPermissionsPromptListener {
    void onResult(int type);
}
