/*
 * Callback taking one result string, which TestUsdk.getOAID uses to return its value.
 */
package com.zenlemex.until.getreflex.usdktest;

public interface IResultListener {
    public  void onRet(String result);
}
