/*
 * Builds a full-screen help and support dialog. It fills the phone, email and fan page rows from
 * Global settings and hides any row whose value is empty. A single onClick finds which control was
 * pressed by comparing the clicked view against the stored fields. The copy icons copy the text of
 * their paired row. The agreement text and the upload-log link each open another dialog through
 * DialogManager with the overlay flag set. The inner panel is sized separately in onLayoutChanged.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatec.global.R;
import com.ralsatec.global.business.BusinessHelper;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.utils.StringUtils;

public class HelpSupportDialog extends BaseDialog {
    /**
     * Every view field is assigned in initViews, and onClick compares the clicked view against
     * these references.
     */
    public LinearLayout backButton;
    public LinearLayout closeButton;
    public TextView agreementText;

    /**
     * Row containers, each hidden in initViews when its matching Global value is empty.
     */
    public LinearLayout phoneLayout;
    public LinearLayout emailLayout;
    public LinearLayout fansLayout;

    public TextView phoneText;
    public TextView emailText;
    public TextView fansPageText;

    /**
     * Copy icons, each paired with the TextView in the same row.
     */
    public ImageView phoneCopyButton;
    public ImageView emailCopyButton;
    public ImageView fansCopyButton;
    
    public TextView uploadLogText;

    public HelpSupportDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hg_sdk_dialog_help_support;
    }

    @Override
    public void onBackPressed() {
        // goBack runs before the default back handling in super.onBackPressed.
        goBack();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // A view that matches none of the fields gets only the handling in super.onClick.
        if (view == backButton) {
            goBack();
        } else if (view == closeButton) {
            closeDialog();
        } else if (view == agreementText) {
            DialogManager.Params<String, Object> params = createParams();
            // The overlay flag and a protocol_type of 0 travel to ProtocolDialog in the params.
            params.with("key_overlay", Boolean.TRUE);
            params.with("protocol_type", 0);
            DialogManager.showDialog(activity, ProtocolDialog.class, params);
        } else if (view == phoneCopyButton) {
            // Copies whatever the row shows, which is the value set from Global in initViews.
            copyToClipboard(phoneText.getText().toString());
        } else if (view == emailCopyButton) {
            copyToClipboard(emailText.getText().toString());
        } else if (view == fansCopyButton) {
            copyToClipboard(fansPageText.getText().toString());
        } else if(view == uploadLogText){
            DialogManager.Params<String, Object> params = createParams();
            params.with("key_overlay", Boolean.TRUE);
            DialogManager.showDialog(activity, UploadLogcatDialog.class, params);
        }
    }

    @Override
    public void setContentView(View view) {
        // Both the content view and the window are forced to MATCH_PARENT, so the window covers
        // the screen; the visible panel size is applied later in onLayoutChanged.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    @Override
    public void initViews() {
        backButton = (LinearLayout) findView(R.id.img_back);
        backButton.setOnClickListener(this);
        closeButton = (LinearLayout) findView(R.id.img_close);
        closeButton.setOnClickListener(this);
        agreementText = (TextView) findView(R.id.txt_user_agreement);
        StringUtils.setLoginProtocol(activity, agreementText);
        phoneText = (TextView) findView(R.id.txt_custom_phone);
        // The text is set before the visibility checks below, so a row with an empty value still
        // has its text set but is hidden.
        phoneText.setText(Global.getInstance().getHelpTell());
        emailText = (TextView) findView(R.id.txt_custom_email);
        emailText.setText(Global.getInstance().getHelpEmail());
        fansPageText = (TextView) findView(R.id.txt_fb_page);
        fansPageText.setText(Global.getInstance().getFbFansPage());
        phoneLayout = (LinearLayout) findView(R.id.layout_phone);
        emailLayout = (LinearLayout) findView(R.id.layout_email);
        fansLayout = (LinearLayout) findView(R.id.layout_fans);
        // Each getter is read again here instead of reusing the value already set; an empty result
        // removes the whole row with GONE, so it takes no space.
        if(StringUtils.isEmpty(Global.getInstance().getHelpTell())){
            phoneLayout.setVisibility(View.GONE);
        }
        if(StringUtils.isEmpty(Global.getInstance().getHelpEmail())){
            emailLayout.setVisibility(View.GONE);
        }
        if(StringUtils.isEmpty(Global.getInstance().getFbFansPage())){
            fansLayout.setVisibility(View.GONE);
        }
        phoneCopyButton = (ImageView) findView(R.id.img_phone_copy);
        phoneCopyButton.setOnClickListener(this);
        emailCopyButton = (ImageView) findView(R.id.img_email_copy);
        emailCopyButton.setOnClickListener(this);
        fansCopyButton = (ImageView) findView(R.id.img_fans_copy);
        fansCopyButton.setOnClickListener(this);
        uploadLogText = (TextView) findView(R.id.txt_upload_log);
        // Underlined so the upload-log entry reads as a link.
        uploadLogText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        uploadLogText.setOnClickListener(this);
        // BusinessHelper receives the link after its click listener is attached.
        BusinessHelper.getInstance().updateLogcatButton(uploadLogText);
    }

    @Override
    public void onLayoutChanged() {
        super.onLayoutChanged();
        // Sizes the root panel from getDialogWidth and getDialogHeight and centres it inside the
        // full-screen window.
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight());
        fl.gravity = Gravity.CENTER;
        View layoutContent = findView(R.id.layout_root);
        layoutContent.setLayoutParams(fl);
    }

}
