/*
 * Stand-in for the Facebook SDK (com.facebook), written from the calls the app makes.
 * Result callback.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
