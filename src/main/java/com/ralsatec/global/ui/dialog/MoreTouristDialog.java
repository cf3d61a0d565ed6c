/*
 * Shows a reminder on the shared public-dialog layout, with its text passed in as the
 * "more_tourist" argument. The title, content, the right-hand Close button and a user-agreement
 * link stay in use, while the close icon and the left button are removed. Close tears down every
 * dialog DialogManager holds for the activity. Tapping the agreement opens a ProtocolDialog in its
 * agreement mode.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralsatec.global.R;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.utils.ResUtils;
import com.ralsatec.global.utils.StringUtils;

import java.util.Map;

public class MoreTouristDialog extends BaseDialog {
    public String moreTouristText;
    public TextView titleText;
    public TextView contentText;
    public TextView closeText;
    public TextView userAgreementText;

    public MoreTouristDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hg_sdk_dialog_public;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == userAgreementText) {
            DialogManager.ParamMap<String, Object> params = createParams();
            params.with("key_overlay", Boolean.TRUE);
            // protocol_type 0 makes ProtocolDialog load the agreement resource and show its close
            // icon.
            params.with("protocol_type", 0);
            DialogManager.showDialog(activity, ProtocolDialog.class, params);
        }
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // -1 is MATCH_PARENT and gravity 17 is Gravity.CENTER, so the window fills the screen and
        // initLayoutParams centres the layout root inside it.
        attributes.width = -1;
        attributes.height = -1;
        attributes.gravity = 17;
        getWindow().setAttributes(attributes);
    }

    @Override
    public void readArguments(Map<String, Object> map) {
        super.readArguments(map);
        // Must be stored before initViews copies it into the content text; if the key is missing,
        // this is null.
        this.moreTouristText = (String) map.get("more_tourist");
    }

    @Override
    public void initViews() {
        this.titleText = (TextView) findView(R.id.txt_title);
        this.titleText.setTextColor(activity.getResources().getColor(ResUtils.id(activity,R.color.hg_sdk_font_color_3)));
        this.contentText = (TextView) findView(R.id.txt_content);
        // 8 is View.GONE; with the close icon and the left button removed, the right button is the
        // only control left to close the reminder.
        findView(R.id.img_close).setVisibility(8);
        findView(R.id.txt_left).setVisibility(8);
        this.titleText.setText(getResString(R.string.hg_str_reminder));
        this.contentText.setText(this.moreTouristText);
        this.closeText = (TextView) findView(R.id.txt_right);
        this.closeText.setText(getResString(R.string.hg_str_close));
        this.closeText.setTextColor(activity.getResources().getColor(ResUtils.id(activity,R.color.hg_sdk_font_color_12)));
        this.closeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Closes all managed dialogs rather than only this one, so any other dialogs
                // DialogManager holds for this activity go as well.
                DialogManager.closeAllDialogs(MoreTouristDialog.this.activity);
            }
        });
        this.userAgreementText = (TextView) findView(R.id.txt_user_agreement);
        // onClick above acts when the clicked view is this TextView, opening the agreement on top.
        StringUtils.setLoginProtocol(activity, this.userAgreementText);
    }

    @Override
    public void initLayoutParams() {
        super.initLayoutParams();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getLayoutWidth(), getLayoutHeight());
        layoutParams.gravity = 17;
        findView(R.id.layout_root).setLayoutParams(layoutParams);
    }
}
