/*
 * Shows a reminder dialog with "no more tips" and "save account" buttons on the shared tips
 * layout. readArguments takes "key_not_show" (default 1) and "type" (default ""), and type decides
 * how the dialog closes. When type is "pay_layout", only the top dialog is popped; any other value
 * closes every dialog. The confirm button opens RelationDialog as an overlay with the same type.
 * The cancel button and the back key both record the opt-out in preferences before closing.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatec.global.R;
import com.ralsatec.global.constants.ExtraKeys;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.widget.fancybuttons.FancyButton;

import java.util.Map;

public class BindDialog extends BaseDialog {

    public FancyButton cancelButton, confirmButton;
    public LinearLayout closeButton;
    /**
     * When 0, dismissing this dialog also pops or closes dialogs by type; the default of 1 skips
     * that.
     */
    public int notShowFlag;
    /**
     * Never null after readArguments, because a missing value defaults to the empty string.
     */
    public String type;

    public BindDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hg_sdk_dialog_public_tips;
    }

    /**
     * The back key counts as "no more tips": it writes the preferences and closes before the
     * superclass handles the key.
     */
    @Override
    public void onBackPressed() {
        handleNoMoreTips();
        super.onBackPressed();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // For example, with key_not_show 0 and type "pay_layout", dismissal pops one dialog; with
        // type "" it closes them all.
        if (notShowFlag == 0) {
            if (type.equals("pay_layout")) {
                DialogManager.popDialog(dialogActivity);
            } else {
                DialogManager.closeAllDialogs(dialogActivity);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == cancelButton) {
            handleNoMoreTips();
        } else if (v == confirmButton) {
            // This dialog is left open; RelationDialog is stacked on top with the overlay flag and
            // the same type, so it can apply the same close rule.
            DialogManager.Params<String, Object> params = newParams();
            params.with("key_overlay", true);
            params.with("type", type);
            DialogManager.showDialogWithDelay(dialogActivity, RelationDialog.class, params, true);
        } else if (v == closeButton) {
            if (type.equals("pay_layout")) {
                DialogManager.popDialog(dialogActivity);
            } else {
                DialogManager.closeAllDialogs(dialogActivity);
            }
        }
    }

    /**
     * Writes int 1 under "isPoint" and the string "1" under the no-longer-notice key, then closes
     * with the same type rule as the close button.
     */
    public final void handleNoMoreTips() {
        ConfigUtil.writeConfig2SharedPreferences(dialogActivity, "isPoint", 1);
        ConfigUtil.writeConfig2SharedPreferences(dialogActivity, ExtraKeys.touristNoLongerNotice, "1");
        if (type.equals("pay_layout")) {
            DialogManager.popDialog(dialogActivity);
        } else {
            DialogManager.closeAllDialogs(dialogActivity);
        }
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = -1; // 设置宽度为匹配父布局
        lp.height = -1; // 设置高度为匹配父布局
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    @Override
    public void readArguments(Map<String, Object> extras) {
        super.readArguments(extras);
        notShowFlag = getExtraOrDefault("key_not_show", 1).intValue();
        Logger.d("BindDialog","bind:"+notShowFlag);
        this.type = getExtraOrDefault("type", "");
    }

    @Override
    public void initViews() {
        TextView title = (TextView) findView(R.id.txt_title);
        title.setText(getStringById(R.string.hg_str_reminder));
        TextView content = (TextView) findView(R.id.txt_content_gravity_left_default);
        content.setText(getStringById(R.string.hg_sdk_tourist_tips));
        closeButton = (LinearLayout) findView(R.id.img_close);
        closeButton.setOnClickListener(this);

        cancelButton = (FancyButton) findView(R.id.btn_cancel);
        cancelButton.setText(getStringById(R.string.hg_str_no_more_tips));
        cancelButton.setOnClickListener(this);
        confirmButton = (FancyButton) findView(R.id.btn_confirm);
        confirmButton.setText(getStringById(R.string.hg_str_save_account));
        confirmButton.setOnClickListener(this);
        TextView compliance = (TextView)findView(R.id.txt_user_agreement);
        // The shared layout's agreement text does not apply here, so it is hidden.
        compliance.setVisibility(View.GONE);
    }

    @Override
    public void applyLayoutParams() {
        super.applyLayoutParams();
        // Unlike the other dialogs, the root is sized to exactly the content width and height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getContentWidth(), getContentHeight());
        layoutParams.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(layoutParams);
    }
}
