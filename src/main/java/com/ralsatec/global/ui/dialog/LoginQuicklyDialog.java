/*
 * Has no views of its own (layout id 0). When shown, it displays a loading dialog with itself as
 * the cancel listener, records a quick-login analytics event, and starts a login through
 * LoginManager2 with the tourist channel's integer value. Cancelling that loading dialog runs the
 * empty onCancel, so the login started here is not stopped by it.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.ralsatec.global.analyze.AnalyticsHelper;
import com.ralsatec.global.manager.LoginManager2;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;

public class LoginQuicklyDialog extends BaseDialog implements DialogInterface.OnCancelListener {

    @Override
    public void initViews() {
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    public LoginQuicklyDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void onDialogShow() {
        super.onDialogShow();
        showLoadingDialog(null, true, this);
        AnalyticsHelper.trackEvent(activity, "g_l_quickly", "v_end");
        LoginManager2.loginByChannel(getHostActivity(), ThirdChannel.TOURIST.getValueInt());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
