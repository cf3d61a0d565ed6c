/*
 * Callback that receives a single string result.
 */
package com.ralsatec.global.listener;

public interface IResultListener {
    void onRet(String retlt);
}
