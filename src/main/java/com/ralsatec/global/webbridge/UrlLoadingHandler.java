package com.ralsatec.global.webbridge;

import android.webkit.WebView;

/**
 * 重载默认的地址跳转逻辑
 */
@FunctionalInterface
public interface UrlLoadingHandler {
    /**
     * 重载默认的地址跳转逻辑
     * @param bridge 注入了该对象的 JsBridge
     * @param webView 相关的 WebView
     * @param url 准备加载的 URL
     * @return 是否拦截并处理了该资源请求
     */
    boolean shouldOverrideUrlLoading(JsBridge bridge, WebView webView, String url);
}
