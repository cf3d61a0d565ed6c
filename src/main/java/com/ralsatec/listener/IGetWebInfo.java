/*
 * Delivers a BrowserConfig on success, or code and message on failure.
 */
package com.ralsatec.listener;

import com.ralsatec.browser.BrowserConfig;

public interface IGetWebInfo {
    public void onSuccess(BrowserConfig browserConfig);
    public void onFailed(int code, String msg);
}
