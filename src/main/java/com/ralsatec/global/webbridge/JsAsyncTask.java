/*
 * Exposes one SDK method to page JavaScript as a callback-style call. The stub from buildScript
 * registers a wait id with j000_async and calls task. task queues runTask on ExecutorHolder and
 * returns at once. runTask invokes the handler on a pool thread, and evaluateResult passes the
 * JSON result back to the page through j000_async.ret with the same id.
 */
package com.ralsatec.global.webbridge;

import android.webkit.JavascriptInterface;

import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.Logger;

import java.text.MessageFormat;

public class JsAsyncTask {
    public final JsBridge context;
    public final String methodName;
    public final SdkMethodInvoker handler;
    public final String[] paramNames;

    public JsAsyncTask(JsBridge context, String task, SdkMethodInvoker handler, String... paramNames) {
        this.context = context;
        this.methodName = task;
        this.handler = handler;
        this.paramNames = paramNames;
    }

    /**
     * No names give a stub taking one param object, and a first name of "" gives a no-argument
     * stub. Otherwise the names are joined: {"uid","token"} gives "(uid,token) => ..." sending
     * JSON.stringify({uid,token}).
     */
    public String buildScript(String bigName) {
        if (paramNames == null || paramNames.length == 0) {
            return MessageFormat.format(JsScripts.syncParamTemplate, methodName, bigName);
        }
        if(paramNames[0].length()==0){
            return MessageFormat.format(JsScripts.syncNoArgTemplate, methodName, bigName);
        }
        StringBuilder paramName = new StringBuilder();
        for (String v : paramNames) {
            if (paramName.length() > 0) paramName.append(',');
            paramName.append(v);
        }
        return MessageFormat.format(JsScripts.syncArrayTemplate, methodName, bigName, paramName.toString());
    }

    private void evaluateResult(Object result, String taskId){
        Logger.d("\t\ttask["+methodName+"]: ret="+ result);
        String resultJson = SdkConstants.toJson(result);
        String script =  MessageFormat.format(JsScripts.returnTemplate, escapeJsString(taskId), resultJson);
        Logger.d("\t\ttask["+methodName+"]: return " + script);
        if (context == null || context.getWebView() == null) {
            Logger.e("handler is null ,or handler.V() is null");
            return;
        }
        // evaluateJavascript must run on the UI thread, which is why runTask posts here. If the
        // view is gone, the result is dropped and the page's promise rejects after 10 seconds.
        context.getWebView().evaluateJavascript(script, null);
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '\u2028' || c == '\u2029' || c == '<' || c == '>') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private void runTask(String params, String taskId) {
        Object result = handler.invoke(context, methodName, params);

        CommonUtils.runOnMainThread(
                context.getContext(), () -> evaluateResult(result, taskId)
        );
    }

    @JavascriptInterface
    public Object task(String taskId, String params) {
        Logger.d("\t\ttask["+methodName+"]: taskId="+ taskId + " params="+ params);
        ExecutorHolder.getInstance().execute(
                () -> runTask(params, taskId));
        return "ok";
    }
}
