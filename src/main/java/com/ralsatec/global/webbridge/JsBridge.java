/*
 * Wraps a WebView so that page script can call into Java and so that the app can hook page events.
 * Named methods are exposed as JavaScript interface objects, either sync (JsSyncTask) or async
 * (JsAsyncTask), and each gets a script stored under its method name. Listener maps for URL
 * overrides, request interception, page start/finish and errors are filled here and read by
 * JsBridgeWebViewClient. Call initBridge before loadUrl so that settings, the client and the
 * default invokes are in place when the page loads.
 */
package com.ralsatec.global.webbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralsatec.global.utils.Logger;

import java.util.HashMap;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Every registry is keyed by string, so registering again under the same key replaces the earlier
 * entry.
 */
public class JsBridge {

    public Object host;
    public Context context;
    public WebView webView;
    /**
     * The listener maps are TreeMaps, so the web view client walks them in ascending key order; a
     * key sorting first gets the first chance to handle an event.
     */
    public SortedMap<String, UrlLoadingHandler> urlOverrideListeners;
    public SortedMap<String, ResourceRequestHandler> interceptListeners;
    public SortedMap<String, PageStartedHandler> pageStartedListeners;
    public SortedMap<String, UrlNavigationHandler> pageFinishedListeners;
    public SortedMap<String, ReceivedErrorHandler> receivedErrorListeners;
    public HashMap<String, SdkMethodHandler> syncInvokeHandlers;
    public HashMap<String, String> invokeScripts;
    /**
     * Joined with the method name to form the JavaScript interface object name, e.g. method
     * "android" becomes "__j000_invoke_func_android"; the same prefix is passed to buildScript.
     */
    public String invokePrefix;
    public HashMap<String, SdkMethodInvoker> asyncInvokeHandlers;
    /**
     * One generated script per method name, shared by sync and async registrations.
     */
    public HashMap<String, String> injectedScripts;

    public String pageUrl;

    public JsBridge(Context context, Object host, WebView webView) {
        this.webView = webView;
        this.context = context;
        this.host = host;
        urlOverrideListeners = new TreeMap<>();
        interceptListeners = new TreeMap<>();
        pageStartedListeners = new TreeMap<>();
        pageFinishedListeners = new TreeMap<>();
        receivedErrorListeners = new TreeMap<>();
        syncInvokeHandlers = new HashMap<>();
        invokeScripts = new HashMap<>();
        invokePrefix = "__j000_invoke_func_";
        asyncInvokeHandlers = new HashMap<>();
        injectedScripts = new HashMap<>();
    }

    /**
     * Unchecked cast: if the caller assigns the result to the wrong type, a ClassCastException is
     * thrown at the caller's assignment.
     */
    public <T> T getHost() {
        return (T) host;
    }

    public WebView getWebView() {
        return webView;
    }

    public JsBridge addReceivedErrorListener(String key, ReceivedErrorHandler listener) {
        receivedErrorListeners.put(key, listener);
        return this;
    }

    public JsBridge addInterceptListener(String key, ResourceRequestHandler listener) {
        interceptListeners.put(key, listener);
        return this;
    }

    /**
     * Clears any async registration of the same name first, so a method has one script and one
     * handler kind, then exposes the JsSyncTask under prefix plus method. Android makes such
     * objects visible to page script only after the next page load, so register before loading the
     * page.
     */
    @SuppressLint("JavascriptInterface")
    public JsBridge addInvoke(String method, SdkMethodHandler fn, String... argNames) {
        removeAsyncInvoke(method);
        JsSyncTask invoker = new JsSyncTask(this, method, fn, argNames);
        syncInvokeHandlers.put(method, fn);
        String script = invoker.buildScript(invokePrefix);
        injectedScripts.put(method, script);
        String name = invokePrefix + method;
        Logger.d("addInvoke " + name);
        webView.addJavascriptInterface(invoker, name);
        return this;
    }

    /**
     * Mirror of addInvoke: drops any sync registration of the same name, then exposes a
     * JsAsyncTask under the same prefixed name.
     */
    @SuppressLint("JavascriptInterface")
    public JsBridge addInvokeAsync(String method, SdkMethodInvoker fn, String... argNames) {
        removeInvoke(method);
        JsAsyncTask invoker = new JsAsyncTask(this, method, fn, argNames);
        asyncInvokeHandlers.put(method, fn);
        String script = invoker.buildScript(invokePrefix);
        injectedScripts.put(method, script);
        String name = invokePrefix + method;
        Logger.d("addInvokeAsync " + name);
        webView.addJavascriptInterface(invoker, name);
        return this;
    }

    /**
     * Joins the stored scripts with " ,\n" between entries, e.g. a and b give "a ,\nb"; an empty
     * map gives "". HashMap iteration order is unspecified, so the order of entries is too.
     */
    public String getInvokeScripts() {
        StringBuilder functions = new StringBuilder();
        for (String script : invokeScripts.values()) {
            if (functions.length() > 0) {
                functions.append(" ").append(",\n");
            }
            functions.append(script);
        }
        return functions.toString();
    }

    /**
     * Same joining as getInvokeScripts, but over the scripts stored by addInvoke and
     * addInvokeAsync.
     */
    public String getInjectedScripts() {
        StringBuilder functions = new StringBuilder();
        for (String script : injectedScripts.values()) {
            if (functions.length() > 0) {
                functions.append(" ").append(",\n");
            }
            functions.append(script);
        }
        return functions.toString();
    }

    public Context getContext() {
        return context;
    }

    /**
     * onInit runs before the client and the defaults are installed, so a subclass listener
     * registered there under "heroJsBridge" is replaced by the resource interceptor.
     */
    public JsBridge initBridge() {
        configureSettings();
        enableDebugging();
        onInit();
        webView.setWebViewClient(new JsBridgeWebViewClient(this));
        addInterceptListener("heroJsBridge", JsScripts.resourceInterceptor);
        // Page script can call these to learn the platform: "ios" returns false and "android"
        // returns true.
        addInvoke("ios", (bridge, method, args) -> false, "");
        addInvoke("android", (bridge, method, args) -> true, "");
        return this;
    }

    /**
     * setWebContentsDebuggingEnabled is static and applies to every WebView in the process. It is
     * only turned on for API 19+ builds of a debuggable app with a non-null context.
     */
    public void enableDebugging() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * Empty hook for subclasses, called from initBridge after settings and debugging are set.
     */
    public void onInit() {}

    @SuppressLint("SetJavaScriptEnabled")
    public void configureSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
    }

    public JsBridge loadUrl(String url) {
        webView.loadUrl(url);
        return this;
    }

    /**
     * Names that are not registered are skipped without error, since HashMap.remove just returns
     * null.
     */
    public JsBridge removeInvoke(String... keys) {
        for (String psz : keys) {
            syncInvokeHandlers.remove(psz);
            invokeScripts.remove(psz);
            injectedScripts.remove(psz);
        }
        return this;
    }

    public JsBridge removeAsyncInvoke(String... keys) {
        for (String psz : keys) {
            asyncInvokeHandlers.remove(psz);
            injectedScripts.remove(psz);
        }
        return this;
    }
}
