/*
 * Starts account switching on the main thread. A throttle check runs first, then the pending login
 * state is reset, then an HgActivity screen opens or a protocol dialog is shown, depending on
 * registerType. A switch-account analytics event is recorded at the end. Any throwable is caught
 * and sent to the listener as code -1.
 */
package com.ralsatec.global.utils;

import android.app.Activity;
import android.util.Log;

import com.ralsatec.global.HgActivity;
import com.ralsatec.global.OnResultListener;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.ui.dialog.ProtocolNewDialog;

public class SwitchAccountUtil {
    public static final String LOG_TAG = "hgsdk." + SwitchAccountUtil.class.getSimpleName();

    public static void startSwitchAccount(final Activity context, final int registerType, final int loginType, final OnResultListener resultListener) {
        CommonUtils.runOnMainThread(context, () -> {
            try {
                //验证请求是否过快
                if (RequestThrottle.isThrottled(RequestThrottle.ThrottleTag.SWITCH)) {
                    Log.d(LOG_TAG, "invalid switch time");
                    Global.getInstance().notifyResult(resultListener, -1, "click too often.");
                    return;
                }
                // The stored pre-token is cleared and login state is reset with resultListener
                // before any screen opens.
                Global.getInstance().setPreToken("");
                Global.getInstance().resetForStartLogin(context, resultListener).setUnRegLoginResult(null);
                // Values 1 and 2 open HgActivity directly, and only 2 passes loginType on. Other
                // values besides 3 open nothing but still record the analytics event.
                if (registerType == 1){
                    HgActivity.start(context, 6);
                } else if (registerType == 2){
                    HgActivity.startWithThird(context, 5, loginType);
                } else if (registerType == 3){
                    // Stores the activity and the auto-login flag in ConstantUtils statics before
                    // deciding between opening HgActivity and showing the protocol dialog.
                    ConstantUtils.sLoginContext = context;
                    ConstantUtils.sIsAutoLogin = true;
                    if (ProtocolChecker.isProtocolSatisfied(context)) {
                        HgActivity.start(context, 10);
                    } else if (!ProtocolChecker.isProtocolPageShown(context)) {
                        DialogManager.ParamMap<String, Object> args = DialogManager.newParams();
                        args.with("type", "login_history");
                        args.with("K_THIRD", 0);
                        DialogManager.showDialogWithDelay(context, ProtocolNewDialog.class, args, false);
                    }

                }
                //切换账号的曝光
                DataAnalyzeUtils.switchAccount(context);
            } catch (Throwable e) {
                // In the error path the listener is notified only when it is non-null, and the
                // message is always logged.
                if (resultListener != null) {
                    Global.getInstance().notifyResult(resultListener, -1, e.getMessage());
                }
                Log.d(LOG_TAG, "startSwitchAccount Error:" + e.getMessage());
            }
        });
    }

}
