/*
 * Handles web-page bridge calls that close the host activity, report the account-deletion outcome
 * and log analytics events. invokeSdkMethod parses the JSON body and dispatches on its method_name
 * field, not on the methodName argument. The static deleteAccountPending flag links two calls, so
 * "cancelSuccess" must arrive before "close" for the close to be reported as a completed deletion.
 */
package com.ralsatec.global.webbridge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralsatec.global.CustomWebActivity;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.utils.ConstantUtils;
import com.ralsatec.global.utils.ErrorUtils;
import com.ralsatec.global.utils.Logger;

import org.json.JSONObject;

public class SdkInvoker {
    /**
     * Set by "cancelSuccess" and consumed by the next "close".
     */
    public static boolean deleteAccountPending;

    public static String[] jsonKeys = {"method_name", "params"};

    public static Object invokeSdkMethod(JsBridge bridge, String methodName, String json) {
        try {
            Logger.d("invokeSdkMethodNew");
            JSONObject jsonObject = SdkConstants.parseJson(json);
            if (jsonObject == null) {
                // Unparsable input returns "Invalid". Every other path returns "ok", including
                // unknown method names and caught exceptions.
                return "Invalid";
            }

            Logger.d("invokeSdkMethod json: " + json);

            String methodNameT = jsonObject.optString(jsonKeys[0]);
            JSONObject params = jsonObject.optJSONObject(jsonKeys[1]);

            switch (methodNameT) {
                case "close": {
                    Activity activity;
                    // For a pending deletion, the login result is cleared and the flag reset even
                    // if the host is not a CustomWebActivity. The listener gets 0 and the activity
                    // finishes with RESULT_OK only for a CustomWebActivity host.
                    if (deleteAccountPending) {
                        deleteAccountPending = false;
                        Global.getInstance().setLoginResult(null);
                        if (bridge.getHost() instanceof CustomWebActivity) {
                            Global.getInstance().noticeOnDeleteAccountListener(0);
                            ((CustomWebActivity) bridge.getHost()).setResult(Activity.RESULT_OK);
                            activity = (CustomWebActivity) bridge.getHost();
                            activity.finish();
                        }
                    } else {
                        // For a plain close, the delete listener gets -1 only when the
                        // automatic-deletion flag was set, and then the activity finishes.
                        if (bridge.getHost() instanceof CustomWebActivity) {
                            deleteAccountPending = false;
                            if (ConstantUtils.sIsAutoAccountDelete) {
                                Global.getInstance().noticeOnDeleteAccountListener(-1);
                            }
                            activity = (CustomWebActivity) bridge.getHost();
                            activity.finish();
                        }
                    }
                    // Reset on every close, whichever branch ran.
                    ConstantUtils.sIsAutoAccountDelete = false;
                    break;
                }
                case "cancelSuccess": {
                    deleteAccountPending = true;
                    break;
                }
                case "buriedPoint": {
                    // Expects params such as {"event": id, "params": {"is_success": ..., "reason":
                    // ...}}. Missing inner params send empty strings, and a missing event sends
                    // nothing.
                    if (bridge.getHost() instanceof CustomWebActivity && params != null) {
                        String eventId = params.optString("event");
                        JSONObject data = params.optJSONObject("params");
                        if (!TextUtils.isEmpty(eventId)) {
                            if (data != null) {
                                String isSuccess = data.optString("is_success");
                                String errorCode = data.optString("reason");
                                DataAnalyzeUtils.buriedPoint((Context) bridge.getHost(), eventId, "0",
                                        isSuccess, errorCode);
                            } else {
                                DataAnalyzeUtils.buriedPoint((Context) bridge.getHost(), eventId, "0",
                                        "", "");
                            }
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
        return "ok";
    }
}
