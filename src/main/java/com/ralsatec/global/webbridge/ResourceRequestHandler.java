package com.ralsatec.global.webbridge;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * 拦截资源请求
 */
@FunctionalInterface
public interface ResourceRequestHandler {
    /**
     * 拦截资源请求
     * @param bridge 注入了该对象的 JsBridge
     * @param webView 相关的 WebView
     * @param scriptUrl 被访问的 URL
     * @return 拦截后返回的资源, 不拦截时为 null
     */
    WebResourceResponse shouldInterceptRequest(JsBridge bridge, WebView webView, String scriptUrl);
}
