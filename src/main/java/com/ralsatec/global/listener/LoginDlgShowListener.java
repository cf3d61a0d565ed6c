/*
 * Callback that receives a Boolean result tied to showing the login dialog.
 */
package com.ralsatec.global.listener;

public interface LoginDlgShowListener {
    void onResult(Boolean ret);
}
