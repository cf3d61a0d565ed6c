/*
 * Fans WebView callbacks out to the listener maps held by a JsBridge. Each map is walked in
 * ascending key order. Request interception and URL override stop at the first handler that
 * produces a result, while page start, page finish and load errors notify every handler. The
 * request-object overloads reduce the request to its URL string and defer to the string overloads,
 * so handlers see only the URL. HTTP status errors are logged and nothing more.
 */
package com.ralsatec.global.webbridge;

import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.ralsatec.global.utils.Logger;

import java.util.Iterator;
import java.util.Map;

public class JsBridgeWebViewClient extends WebViewClient {

    /**
     * Source of all listener maps; the maps are read on each callback, so listeners added after
     * installation are still called.
     */
    public final JsBridge bridge;

    public JsBridgeWebViewClient(JsBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * After the default handling, every page-finished handler is called with the bridge, view and
     * final URL.
     */
    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        Map<String, UrlNavigationHandler> listeners = bridge.pageFinishedListeners;
        if (listeners.isEmpty()) {
            return;
        }
        Iterator<String> iterator = listeners.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            UrlNavigationHandler handler = listeners.get(key);
            handler.shouldOverrideUrl(bridge, webView, url);
        }
    }

    /**
     * Every page-started handler is called in key order with the favicon the WebView passed in.
     */
    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        Map<String, PageStartedHandler> listeners = bridge.pageStartedListeners;
        if (listeners.isEmpty()) {
            return;
        }
        Iterator<String> iterator = listeners.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            PageStartedHandler handler = listeners.get(key);
            handler.onPageStarted(bridge, webView, url, favicon);
        }
    }

    /**
     * Listeners are not notified here; only load errors reaching onReceivedError reach
     * receivedErrorListeners.
     */
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        Logger.d("onReceivedHttpError");
        super.onReceivedHttpError(view, request, errorResponse);
    }

    /**
     * The int-code form of the error callback; each error listener gets the code, description and
     * failing URL.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.d("onReceivedHttpError2 code=" + errorCode + " url=" + failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
        Map<String, ReceivedErrorHandler> listeners = bridge.receivedErrorListeners;
        if (listeners.isEmpty()) {
            return;
        }
        Iterator<String> iterator = listeners.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            ReceivedErrorHandler handler = listeners.get(key);
            handler.onReceivedError(bridge, errorCode, description, failingUrl);
        }
    }

    /**
     * Method and headers of the request are dropped; only the URL reaches the handlers.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        String url = request.getUrl().toString();

        return shouldInterceptRequest(webView, url);

    }

    /**
     * Null map entries are skipped. The first non-null response is returned, and handlers with
     * later keys are not asked. With none, super returns null and the WebView loads the resource
     * itself.
     */
    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        Logger.d("request url=" + url);

        Map<String, ResourceRequestHandler> listeners = bridge.interceptListeners;
        if (listeners != null && !listeners.isEmpty()) {
            Iterator<String> iterator = listeners.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                ResourceRequestHandler handler = listeners.get(key);
                if (handler == null) {
                    continue;
                }
                WebResourceResponse response = handler.shouldInterceptRequest(bridge, webView, url);
                if (response != null) {
                    Logger.d("\tintercept request url=" + url);
                    return response;
                }
            }
        }
        return super.shouldInterceptRequest(webView, url);
    }

    /**
     * Same URL-only delegation as the request interception overload above.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        String url = request.getUrl().toString();
        return shouldOverrideUrlLoading(webView, url);
    }

    /**
     * The first handler returning true ends the walk and tells the WebView not to load the URL.
     * Otherwise super decides and the load goes ahead.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Map<String, UrlLoadingHandler> listeners = bridge.urlOverrideListeners;
        if (listeners.isEmpty()) {
            return super.shouldOverrideUrlLoading(webView, url);
        }
        Iterator<String> iterator = listeners.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            UrlLoadingHandler handler = listeners.get(key);
            boolean b = handler.shouldOverrideUrlLoading(bridge, webView, url);
            if (b) {
                return b;
            }
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }


}
