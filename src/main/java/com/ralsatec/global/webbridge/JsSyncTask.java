/*
 * Exposes one SDK method to page JavaScript as a direct call. The stub from buildScript calls
 * task, which runs the handler on the calling JavaScript-interface thread and returns its JSON.
 * The stub then evals that string inside a resolved Promise. Parameter names are handled as in
 * JsAsyncTask.buildScript.
 */
package com.ralsatec.global.webbridge;

import android.webkit.JavascriptInterface;

import com.ralsatec.global.utils.Logger;

import java.text.MessageFormat;

public class JsSyncTask {
    public final JsBridge context;
    public final String methodName;
    public final SdkMethodHandler handler;
    public final String[] paramNames;

    public JsSyncTask(JsBridge context, String task, SdkMethodHandler handler, String... paramNames) {
        this.context = context;
        this.methodName = task;
        this.handler = handler;
        this.paramNames = paramNames;
    }

    public String buildScript(String bigName) {
        if (paramNames == null || paramNames.length == 0) {
            return MessageFormat.format(JsScripts.asyncParamTemplate, methodName, bigName);
        }
        if(paramNames[0].length()==0){
            return MessageFormat.format(JsScripts.asyncNoArgTemplate, methodName, bigName);
        }
        StringBuilder paramName = new StringBuilder();
        for (String v : paramNames) {
            if (paramName.length() > 0) paramName.append(',');
            paramName.append(v);
        }
        return MessageFormat.format(JsScripts.asyncArrayTemplate, methodName, bigName, paramName.toString());
    }

    @JavascriptInterface
    public String task(String params) {
        Logger.d("\t\ttask["+methodName+"]: params="+ params);
        String resultJson = SdkConstants.toJson(handler.invoke(context, methodName, params));
        return resultJson;
    }
}
