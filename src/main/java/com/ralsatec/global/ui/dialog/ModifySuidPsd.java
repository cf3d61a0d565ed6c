/*
 * Lets the signed-in user set a new account password. It pre-fills the suid field from stored
 * config for the current game, checks the two password entries when the button is clicked, and
 * hands the first entry to SDKManager.setAccountPassword. The dialog closes on the back arrow, on
 * the back key, or when the result reports state 0. Its size comes from BaseDialog's layout width
 * and height, with the height stretched slightly.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralsatec.global.OnResultListener;
import com.ralsatec.global.R;
import com.ralsatec.global.SDKManager;
import com.ralsatec.global.common.SdkErrorCode;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.utils.ResUtils;
import com.ralsatec.global.utils.StringUtils;
import com.ralsatec.global.widget.fancybuttons.FancyButton;

public class ModifySuidPsd extends BaseDialog {
    public ImageView imgBack;
    public EditText etSuid;
    public EditText etPsdFirst;
    public EditText etPsdSecond;
    public FancyButton btnModifyPsd;

    public ModifySuidPsd(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hg_sdk_dialog_modify_psd_second;
    }

    @Override
    public void onBackPressed() {
        dismissDialog();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == imgBack) {
            dismissDialog();
        } else if (v == btnModifyPsd) {
            String firstPsd = etPsdFirst.getText().toString();
            // Each entry must be non-empty, at least 8 characters long and accepted by
            // StringUtils.isValidPassword. For example, a 7-character entry is rejected on length
            // before the validity check runs, and all three failures show the same password prompt
            // toast.
            if (TextUtils.isEmpty(firstPsd) || firstPsd.length() < 8 || !StringUtils.isValidPassword(firstPsd)) {
                Toast.makeText(activity, SdkErrorCode.LOGIN_ENTER_PASSWORD.getLocalizedTip(activity), Toast.LENGTH_LONG).show();
                return;
            }
            String secondPsd = etPsdSecond.getText().toString();
            // The confirmation field is held to the same rule, so an entry that passes here can
            // still fail the equality check below.
            if (TextUtils.isEmpty(secondPsd) || secondPsd.length() < 8 || !StringUtils.isValidPassword(secondPsd)) {
                Toast.makeText(activity, SdkErrorCode.LOGIN_ENTER_PASSWORD.getLocalizedTip(activity), Toast.LENGTH_LONG).show();
                return;
            }
            // Equality is checked only after both entries pass on their own; a mismatch shows a
            // different tip and sends nothing.
            if (firstPsd.equals(secondPsd)) {

                SDKManager.setAccountPassword(activity, firstPsd, new OnResultListener() {
                    @Override
                    public void onResult(Intent data) {
                        // A missing state extra reads as -2 and is handled like any other non-zero
                        // state: the msg extra is logged, no toast is shown, and the dialog stays
                        // open for another try.
                        int state = data.getIntExtra("state", -2);
                        if (state == 0) {
                            Logger.d("hgsdk", "account bind success");
                            Toast.makeText(activity, getResString(ResUtils.id(activity, R.string.hg_str_suid_modify_psd_success)), Toast.LENGTH_LONG).show();
                            dismissDialog();
                        } else {
                            Logger.d("hgsdk", "setAccountPassword:" + data.getStringExtra("msg"));
                        }
                    }
                });
            } else {
                Toast.makeText(activity, SdkErrorCode.LOGIN_PASSWORD_NOT_SAME.getLocalizedTip(activity), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;

        attributes.gravity = Gravity.CENTER;
        getWindow().setAttributes(attributes);
    }

    @Override
    public void initViews() {
        imgBack = (ImageView) findView(R.id.img_back);
        imgBack.setOnClickListener(this);
        etSuid = (EditText) findView(R.id.tv_suid);
        // The suid comes from the config stored for Global's current game id, so that id must
        // already be set when the views are built.
        String loginSuid = ConfigUtil.getLoginSuid(activity, Global.getInstance().getGameId());
        etSuid.setText(loginSuid);

        etPsdFirst = (EditText) findViewById(R.id.et_psd_first);
        etPsdSecond = (EditText) findViewById(R.id.et_psd_second);
        btnModifyPsd = (FancyButton) findViewById(R.id.btn_modify_psd);
        btnModifyPsd.setOnClickListener(this);

    }

    @Override
    public void initLayoutParams() {
        super.initLayoutParams();
        // Width follows the base layout, and height is the base height times 1.077, truncated; for
        // example, a base height of 650 px gives 700 px (700.05 truncated).
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getLayoutWidth(), (int) (getLayoutHeight() * 1.077));
        layoutParams.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(layoutParams);
    }
}
