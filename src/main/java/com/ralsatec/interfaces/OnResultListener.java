/*
 * Callback delivering either a string result or an error message.
 */
package com.ralsatec.interfaces;

public interface OnResultListener {
    public void onSuccess(String result);

    public void onError(String errorMsg);
}
