package com.ralsatec.browser;

/**
 * The browser page's floating buttons: close, and the share button (onCancel).
 */
public interface BrowserCallback {

    void onClose();

    void onCancel();
}
