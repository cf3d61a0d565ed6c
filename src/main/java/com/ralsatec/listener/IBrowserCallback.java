/*
 * Callback giving a user string on success, or code and message.
 */
package com.ralsatec.listener;

public interface IBrowserCallback {
    public void onSuccess(String user);
    public void onFailed(String code, String msg);
}
