/*
 * Confirms a successful bind and then leaves the flow, either when the user closes it or
 * automatically after three seconds; both ways refresh the cached login user. When the flow
 * started from email binding, closing reopens EmailBindDialog.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralsatec.global.R;
import com.ralsatec.global.constants.ExtraKeys;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.helper.dialog.DialogManager.ParamMap;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;

import java.util.Map;

public class RelationTipDialog extends BaseDialog {
    /**
     * Holds the pending auto-close; both the close button and onClosed clear it.
     */
    public Handler handler = new Handler();

    public ImageView closeButton;
    public String dialogType, source;

    public final void updateLoginUser() {
        Global.getInstance().updateLoginUserCache();
    }

    public RelationTipDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void onClosed() {
        super.onClosed();
        boolean isBindEmailDialog = ExtraKeys.bindEmailDialog.equals(source);
        // For either email-binding source, the cache is refreshed, the pending auto-close is
        // dropped and EmailBindDialog is opened. forceBindKey is true only for
        // ExtraKeys.bindEmailDialog.
        if(isBindEmailDialog || ExtraKeys.bindEmailInterface.equals(source)) {
            updateLoginUser();
            handler.removeCallbacksAndMessages(null);

            ParamMap<String, Object> p = DialogManager.newParams();
            p.with("key_overlay", true);
            p.with(ExtraKeys.forceBindKey, isBindEmailDialog);
            DialogManager.showDialog(getHostActivity(), EmailBindDialog.class, p);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.hg_sdk_dialog_relate_tip;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (view == closeButton) {
            // A manual close cancels the pending auto-close
            handler.removeCallbacksAndMessages(null);
            updateLoginUser();
            // "pay_layout" returns to payment, and any other value runs prepareClose before
            // closing every dialog. SaveAccountDialog passes no type, so tips shown from it take
            // the closeAll branch.
            if (dialogType.equals("pay_layout")) {
                DialogManager.backToPay(activity);
            } else {
                prepareClose();
                DialogManager.closeAll(activity);
            }
        }
    }

    @Override
    public void parseArguments(Map<String, Object> map) {
        super.parseArguments(map);
        dialogType = getStringArg("type", "");
        source = getStringArg(ExtraKeys.nextDialogName, "");
    }

    @Override
    public void initViews() {
        closeButton = findView(R.id.img_close);
        closeButton.setOnClickListener(this);

        // Auto-closes 3000 ms after the views are built, ending the same way as the close button
        // but without prepareClose.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateLoginUser();
                if (dialogType.equals("pay_layout")) {
                    DialogManager.backToPay(activity);
                } else {
                    DialogManager.closeAll(activity);
                }
            }
        }, 3000);
    }

    @Override
    public void adjustLayout() {
        super.adjustLayout();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight());
        params.gravity =Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(params);
    }
}
