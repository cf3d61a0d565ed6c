package com.ralsatec.global.webbridge;

import android.webkit.WebView;

/**
 * 定义可以捕捉到的事件
 */
@FunctionalInterface
public interface UrlNavigationHandler {
    /**
     * （跳转协议时）将被调用
     * @param bridge 注入了该对象的 JsBridge
     * @param webView 相关的 WebView
     * @param url    地址
     * @return 是否拦截该次地址加载
     */
    boolean shouldOverrideUrl(JsBridge bridge, WebView webView, String url);
}
