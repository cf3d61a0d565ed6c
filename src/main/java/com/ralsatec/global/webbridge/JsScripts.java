/*
 * Holds the MessageFormat templates that JsAsyncTask and JsSyncTask fill in, a shared Gson
 * instance, and the interceptor that serves the generated bridge script. In the templates, {0} is
 * the method name, {1} the bigName given to buildScript and {2} the joined parameter names. A
 * doubled quote yields one quote and a quoted brace yields a literal brace, so asyncNoArgTemplate
 * ends in task('').
 */
package com.ralsatec.global.webbridge;

import android.webkit.WebResourceResponse;

import com.google.gson.Gson;
import com.ralsatec.global.utils.Logger;

import java.io.ByteArrayInputStream;

public class JsScripts {
    public static Gson gson;
    /**
     * Creation happens under the class lock, so concurrent first calls share one instance.
     */
    public static Gson getGson() {
        synchronized (JsScripts.class) {
            if (null == gson) {
                gson = new Gson();
            }
            return gson;
        }
    }

    /**
     * The sync templates wait through j000_async.asyncCall with a 10-second limit, while the async
     * templates wrap the value returned by task in a Promise through eval.
     */
    public static String syncParamTemplate = "{0}: (param) => j000_async.asyncCall(10, taskId => {1}{0}.task.apply({1}{0}, [taskId, JSON.stringify(param)]))";
    public static String syncNoArgTemplate = "{0}: () => j000_async.asyncCall(10, taskId => {1}{0}.task.apply({1}{0}, [taskId,'''']))";
    public static String syncArrayTemplate = "{0}: ({2}) => j000_async.asyncCall(10, taskId => {1}{0}.task.apply({1}{0}, [taskId, JSON.stringify('{'{2}'}')]))";

    public static String asyncParamTemplate = "{0}: (param) => new Promise((resolve, reject) => resolve(eval({1}{0}.task.apply({1}{0}, [JSON.stringify(param)]))))";
    public static String asyncNoArgTemplate = "{0}: () => new Promise((resolve, reject) => resolve(eval({1}{0}.task(''''))))";
    public static String asyncArrayTemplate = "{0}: ({2}) => new Promise((resolve, reject) => resolve(eval({1}{0}.task.apply({1}{0}, [JSON.stringify('{'{2}'}')]))))";

    /**
     * {0} is the escaped task id placed between single quotes, and {1} is the result JSON.
     */
    public static String returnTemplate = "javascript:j000_async.ret(''{0}'', {1})";

    /**
     * Answers only URLs ending in heroJsBridge.js; returning null lets the WebView load every
     * other request normally.
     */
    public static ResourceRequestHandler resourceInterceptor = ((bridge, webView, scriptUrl) -> {
        if (!scriptUrl.endsWith("heroJsBridge.js")) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // _genId makes ids such as "$3_1520.5" from a counter and performance.now(). asyncCall
        // stores a resolver, arms a timeout that removes it and rejects with 'timeOut', and only
        // then calls task, so the resolver exists before native code answers. ret returns false
        // once the call has timed out.
        sb.append("const j000_async = {\n" +
                "  _serialNo: 0,\n" +
                "  _Prefix: '$',\n" +
                "  _genId: function () {\n" +
                "    this._serialNo++;\n" +
                "    const tag = window.performance.now().toString();\n" +
                "    return this._Prefix + this._serialNo + '_' + tag;\n" +
                "  },\n" +
                "  _waitPool: new Map(),\n" +
                "\n" +
                "  ret: function (cbId, ...result) { " +
                "// 返回结果\n" +
                "    console.log('try return result for task=', cbId, ' value=', result);\n" +
                "    const cb = this._waitPool.get(cbId);\n" +
                "    if (cb) {\n" +
                "      this._waitPool.delete(cbId);\n" +
                "      cb.apply(cb, result);\n" +
                "      return true\n" +
                "    }\n" +
                "    return false\n" +
                "  },\n" +
                "  asyncCall: function (timeOut, task) {\n" +
                "    return new Promise((resolve, reject) => {\n" +
                "      const waitId = this._genId();\n" +
                "      console.log('try call for task=', waitId);\n" +
                "      this._waitPool.set(waitId, info => {\n" +
                "        window.clearTimeout(timeOutId);\n" +
                "        resolve(info);\n" +
                "      })\n" +
                "      const timeOutId = window.setTimeout(() => {\n" +
                "        this._waitPool.delete(waitId);\n" +
                "        reject('timeOut');\n" +
                "      }, timeOut*1000);\n" +
                "      task(waitId);\n" +
                "    })\n" +
                "  }\n" +
                "}");
        sb.append(";\n");
        sb.append("const heroJsBridge={\n");
        // pageUrl is written into the script as-is, without quoting.
        sb.append("  data:").append(bridge.pageUrl);
        String scriptBridge = bridge.getInvokeScripts();
        // A comma is added only before a non-empty section, so the object literal stays valid when
        // either list is empty.
        if (scriptBridge.length() > 0) {
            sb.append(",\n");
            sb.append(scriptBridge);
        }
        String injectedScripts = bridge.getInjectedScripts();
        if (injectedScripts.length() > 0) {
            sb.append(",\n");
            sb.append(injectedScripts);
        }
        sb.append("\n}");
        String jsBridgeScriptBridge = sb.toString();
        Logger.d(jsBridgeScriptBridge);
        return new WebResourceResponse("application/x-javascript", "UTF-8",
                new ByteArrayInputStream(jsBridgeScriptBridge.getBytes()));
    });

    static {
        SdkMethodInvoker demoTask = ((bridge, methodName, params) -> {
            try {
                Thread.sleep(8*1000);
                return "ok";
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return "failed";
        });
    }
}
