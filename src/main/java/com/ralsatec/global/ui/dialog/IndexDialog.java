/*
 * Acts as a layout-less step that leads into the login dialog. The constructor logs a start event
 * and readArguments stores the dialog_back flag. onDialogShow logs an end event with that flag,
 * then opens LoginDialog with a delayed show and passes the flag on. The login-type event and
 * device registration happen only when InitStateTracker.allDone() is true.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;

import com.ralsatec.global.analyze.AnalyticsHelper;
import com.ralsatec.global.global.InitStateTracker;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.utils.LoginFlow;

import java.util.Map;

public class IndexDialog extends BaseDialog {
    /**
     * Read from the dialog_back argument and forwarded unchanged to LoginDialog.
     */
    public boolean backEnabled;

    public IndexDialog(Activity activity) {
        super(activity);
        // Logged at construction, while the matching v_end event is logged in onDialogShow.
        AnalyticsHelper.trackEventWithSuffix(activity, "g_l_getlogtype", "v_start");
    }

    @Override
    public int getLayoutId() {
        // 此Dialog没有布局，返回0
        return 0;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onDialogShow() {
        super.onDialogShow();
        AnalyticsHelper.trackEventWithSuffix(activity, "g_l_getlogtype", "v_end", "can_back", backEnabled);
        showLoginDialog();
    }

    /**
     * 展示登录界面
     */
    public final void showLoginDialog() {
        // When initialisation is not finished, the analytics event and device registration are
        // skipped, but the login dialog is still shown.
        if (InitStateTracker.allDone()) {
            AnalyticsHelper.trackEvent(activity, "g_l_getlogtype", "login_list", LoginFlow.getShowLoginTypes());
            LoginFlow.registerDevice(activity);
        }
        // 显示登录界面
        DialogManager.Params<String, Object> params = DialogManager.newParams();
        params.with("key_overlay", Boolean.TRUE);
        params.with("dialog_back", backEnabled);
        DialogManager.showDialogWithDelay(activity, LoginDialog.class, params, true);
    }

    @Override
    public void readArguments(Map<String, Object> params) {
        super.readArguments(params);
        // Falls back to false when dialog_back is absent.
        backEnabled = getArgument("dialog_back", Boolean.FALSE).booleanValue();
    }
}
