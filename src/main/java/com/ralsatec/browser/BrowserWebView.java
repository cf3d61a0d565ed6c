package com.ralsatec.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The in-app browser's WebView, with JavaScript and the page bridge (JsBridge2) under a name.
 */
public class BrowserWebView extends WebView {

    public BrowserWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void addJsInterface(String name) {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsBridge2(this), name);
    }
}
