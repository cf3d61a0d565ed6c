/*
 * Two-way outcome callback carrying either an error message or a success result string.
 */
package com.syvinor.market.third.interfaces;

public interface OnResultListener {
    void onError(String msg);

    void onSuccess(String result);
}
