/*
 * Generic result callback carrying an integer code and message either way.
 */
package com.ralsatec.listener;

public interface ICommonListener {

    public void onSuccess(int code, String msg);

    public void onFailed(int code, String msg);
}
