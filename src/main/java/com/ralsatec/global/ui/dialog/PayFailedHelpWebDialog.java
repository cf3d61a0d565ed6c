/*
 * Opens the help page passed in as "helpUrl" in a web dialog that shows only its close bar. The
 * payment URL callbacks do nothing here, and destroying the dialog finishes every layout
 * LayoutStackManager holds for the activity.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.ralsatec.global.h.c.stack.LayoutStackManager;
import com.ralsatec.global.utils.Logger;

import java.util.Map;

public class PayFailedHelpWebDialog extends BaseWebDialog {

    public PayFailedHelpWebDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void onSuccessExitUrl(String payUrl) {

    }

    @Override
    public void onUltraUrl(String url) {

    }

    @Override
    public void onOrderNumberUrl(String url) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LayoutStackManager.finishAllLayouts(activity);
    }

    @Override
    public void readArguments(Map<String, Object> arguments) {
        super.readArguments(arguments);
        // This runs after the base has read its arguments, so the help URL replaces whatever url
        // the base set.
        url = (String) getArgument("helpUrl");
        Logger.d("helpUrl:" + url);

    }

    @Override
    public void initViews() {
        super.initViews();
        navBar.setVisibility(View.GONE);
        closeBar.setVisibility(View.VISIBLE);
    }
}
