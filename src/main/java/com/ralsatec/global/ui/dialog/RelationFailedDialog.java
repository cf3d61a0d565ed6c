/*
 * Shows a full-screen notice after a failed account bind. The title is the localized bind-error
 * tip, and the body is the passed server message, or the same tip when no message was given. Only
 * the confirm button and the close view dismiss it, and the cancel and agreement views from the
 * shared layout are hidden.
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
import com.ralsatec.global.common.SdkErrorCode;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.helper.dialog.DialogManager.ParamMap;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.utils.ResUtils;
import com.ralsatec.global.utils.StringUtils;
import com.ralsatec.global.widget.fancybuttons.FancyButton;

import java.util.Map;

public class RelationFailedDialog extends BaseDialog {
    public TextView contentView, agreementView;
    public FancyButton cancelButton, confirmButton;
    public LinearLayout closeLayout;

    public RelationFailedDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hg_sdk_dialog_public_tips;
    }

    @Override
    public void onBackPressed() {
        closeDialog();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Opens ProtocolDialog with protocol_type 0. The other branch dismisses this dialog when
        // close or confirm is tapped.
        if (view == agreementView) {
            ParamMap<String, Object> params = createParams();
            params.with("key_overlay", true);
            params.with("protocol_type", 0);
            DialogManager.showDialog(activity,
                    ProtocolDialog.class, params);
        } else if (view == closeLayout || view == confirmButton) {
            closeDialog();
        }
    }

    @Override
    public void setContentView(View view) {
        // Fills the parent and sets the window to MATCH_PARENT (-1) in both directions, centred,
        // so it spans the whole screen.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.width = -1;
        layoutParams.height = -1;
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
    }

    public String errorMessage;

    @Override
    public void parseArguments(Map<String, Object> map) {
        super.parseArguments(map);
        // The message is a raw cast from the argument map, so a missing key leaves it null;
        // adjustLayout treats null and empty the same.
        errorMessage = (String) map.get("error_msg");
        String type = getStringArg("type", "");
    }

    @Override
    public void initViews() {
        TextView titleView = findView(R.id.txt_title);
        titleView.setText(SdkErrorCode.BIND_ERROR.getLocalizedTip(activity));
        titleView.setTextColor(getHostActivity().getResources().getColor(ResUtils.id(activity, R.color.hg_sdk_font_color_10)));

        closeLayout = findView(R.id.img_close);
        closeLayout.setOnClickListener(this);

        cancelButton = findView(R.id.btn_cancel);
        // Cancel is hidden, leaving confirm as the only button.
        cancelButton.setVisibility(View.GONE);

        confirmButton = findView(R.id.btn_confirm);
        confirmButton.setText(getString(R.string.hg_str_confirm));
        confirmButton.setOnClickListener(this);

        // Centres the content text; the text itself is set in adjustLayout.
        contentView = findView(R.id.txt_content_gravity_left_default);
        contentView.setGravity(Gravity.CENTER);
        agreementView = findView(R.id.txt_user_agreement);
        agreementView.setVisibility(View.GONE);
    }

    @Override
    public void adjustLayout() {
        super.adjustLayout();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight());
        params.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(params);
        // contentView is assigned in initViews, so this needs initViews to have run first. A null
        // or empty errorMessage falls back to the localized bind-error tip.
        if (!StringUtils.isEmpty(errorMessage)) {
            contentView.setText(errorMessage);
        } else {
            contentView.setText(SdkErrorCode.BIND_ERROR.getLocalizedTip(activity));
        }
    }
}
