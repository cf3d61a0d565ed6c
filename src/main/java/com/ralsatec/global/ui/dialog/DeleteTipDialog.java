/*
 * Shows a delete confirmation whose action comes from a DeleteCallback passed under the "callback"
 * argument. Confirm dismisses the dialog and then calls onDelete if a callback was given; cancel
 * and the back key only dismiss. The root is as wide as the content and 65% as tall.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ralsatec.global.R;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.widget.fancybuttons.FancyButton;

import java.util.Map;

public class DeleteTipDialog extends BaseDialog {

    public FancyButton confirmButton;
    public FancyButton cancelButton;
    /**
     * Null when no "callback" argument was supplied; confirm then only dismisses.
     */
    public DeleteCallback callback;

    public DeleteTipDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hg_sdk_dialog_delete_tip;
    }

    @Override
    public void onBackPressed() {
        dismissDialog();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == confirmButton) {
            // The dialog is dismissed before the callback runs, so onDelete executes after
            // dismissal has been requested.
            dismissDialog();
            if (callback != null) {
                callback.onDelete();
            }
        } else if (v == cancelButton) {
            dismissDialog();
        }
    }

    @Override
    public void readArguments(Map<String, Object> extras) {
        super.readArguments(extras);
        callback = (DeleteCallback) getExtra("callback");
    }

    @Override
    public void initViews() {
        confirmButton = (FancyButton) findViewById(R.id.btnSure);
        confirmButton.setOnClickListener(this);
        cancelButton = (FancyButton) findViewById(R.id.btnCancle);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void applyLayoutParams() {
        super.applyLayoutParams();
        // For example, a content height of 400 gives a root height of 260.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getContentWidth(),(int)(getContentHeight() * 0.65));
        layoutParams.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(layoutParams);
    }

    /**
     * Implemented by the caller that opens the dialog; onDelete runs only on confirm.
     */
    public interface DeleteCallback {
        void onDelete();
    }
}
