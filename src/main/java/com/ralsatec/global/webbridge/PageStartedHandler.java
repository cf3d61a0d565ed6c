package com.ralsatec.global.webbridge;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * 开始加载资源时将被调用
 */
@FunctionalInterface
public interface PageStartedHandler {
    /**
     * 开始加载资源时将被调用
     * @param bridge 注入了该对象的 JsBridge
     * @param webView 相关的 WebView
     * @param url    地址
     * @param icon   站点logo图或图示
     * @return 是否拦截该次地址加载
     */
    boolean onPageStarted(JsBridge bridge, WebView webView, String url, Bitmap icon);
}
