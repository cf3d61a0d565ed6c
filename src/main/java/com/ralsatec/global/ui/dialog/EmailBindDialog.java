/*
 * Shows the first step of binding an email to the logged-in account. The user types an address,
 * and the next button is enabled only while the trimmed text passes StringUtils.isValidEmail.
 * Pressing next requests a verification code from the server. If the result code is 0, it opens
 * EmailVerifyDialog and passes along the force-bind flag, the agree checkbox as "1" or "0", the
 * source name and the email. When forceBind is set, the close button is hidden and a back-press
 * reports no cancel; otherwise cancelling reports -1 to Global and closes every dialog. initView
 * reads forceBind, so it relies on initData having run first.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralsatec.global.R;
import com.ralsatec.global.analyze.AnalyticsHelper;
import com.ralsatec.global.common.SdkErrorCode;
import com.ralsatec.global.constants.ExtraKeys;
import com.ralsatec.global.constants.ServerAddresses;
import com.ralsatec.global.domain.BaseResult;
import com.ralsatec.global.domain.UserInfo2;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.httplibrary.BaseResponseCallback;
import com.ralsatec.global.internal.device.DeviceUtils;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.utils.RequestHelper;
import com.ralsatec.global.utils.StringUtils;
import com.ralsatec.global.widget.fancybuttons.FancyButton;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定邮箱弹窗
 */
public class EmailBindDialog extends BaseDialog {

    /**
     * Log tag shared by every Logger call in this dialog.
     */
    public static String TAG = "hgsdk.email.bind";
    /**
     * Read from ExtraKeys.forceBindKey in initData. When true, the user can't cancel through the
     * close button or the back key, and the flag is forwarded to the verify dialog.
     */
    public boolean forceBind;
    /**
     * Value of ExtraKeys.nextDialogName, or "" when absent. This dialog only forwards it;
     * EmailVerifyDialog compares it with ExtraKeys.loginSuccess.
     */
    public String source;
    /**
     * Its checked state is sent to the next dialog as "1" or "0" under isAgreeKey, but only after
     * the code request succeeds.
     */
    public CheckBox agreeCheckBox;
    public ImageView closeButton;
    public FancyButton nextButton;
    public EditText emailInput;

    public EmailBindDialog(Activity context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hg_sdk_dialog_email_bind;
    }

    @Override
    public void initData(Map<String, Object> params) {
        super.initData(params);
        // Callers must put a Boolean under forceBindKey, because the cast unboxes it to a
        // primitive.
        forceBind = (boolean) getParam(ExtraKeys.forceBindKey);
        // The "" default keeps source non-null, so the later equals check in EmailVerifyDialog can
        // be called on it directly.
        source = getStringParam(ExtraKeys.nextDialogName, "");
        Logger.d(TAG, "initData...force_bind:" + forceBind);
    }

    @Override
    public void initView() {
        AnalyticsHelper.trackEvent(mActivity, "g_email_bind_show");
        agreeCheckBox = (CheckBox) findView(R.id.cb_agree);
        closeButton = (ImageView) findView(R.id.img_close);
        closeButton.setOnClickListener(this);
        if (forceBind){
            closeButton.setVisibility(View.GONE);
        }
        nextButton = (FancyButton) findView(R.id.btn_next);
        // Starts disabled because the input starts empty; only the text watcher below turns it on.
        CommonUtils.setFancyButtonEnable(mActivity, nextButton, false);
        nextButton.setOnClickListener(this);
        emailInput = (EditText) findView(R.id.et_email);
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String email = emailInput.getText().toString().trim();
                // The empty check runs first, so the email validator only ever sees non-empty
                // text.
                CommonUtils.setFancyButtonEnable(mActivity, nextButton, !TextUtils.isEmpty(email) && StringUtils.isValidEmail(email));
            }
        });
    }

    @Override
    public void adjustLayout() {
        super.adjustLayout();
        // Sizes the root layout to the width and height computed by BaseDialog and centres it
        // inside the full-screen window set up in setContentView.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight());
        layoutParams.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both buttons share this listener, so the clicked view is matched by identity against the
        // stored fields.
        if (v == closeButton) {
            cancelBind();
        } else if (v == nextButton) {
            Logger.d(TAG, "email...bind..call...next");
            requestVerifyCode();
        }
    }

    @Override
    public void onBackPressed() {
        // With force bind on, a back-press skips cancelBind and reports nothing to Global. The
        // base back handling still runs in both cases.
        if (!forceBind) {
            cancelBind();
        }
        super.onBackPressed();
    }

    @Override
    public void setContentView(View view) {
        // Makes the window fill the screen, so the root layout centred in adjustLayout sits in the
        // middle of the display.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    /**
     * cancel bind
     */
    public final void cancelBind() {
        // Reports the cancel to Global as code -1 with an empty message, then closes the whole
        // dialog stack rather than only this dialog.
        Global.getInstance().noticeBindEmailResult(-1, "");
        Logger.d(TAG, "email...bind..call...close");
        DialogManager.closeAllDialogs(mActivity);
    }

    /**
     * request the verification code for the entered email
     */
    public final void requestVerifyCode() {
        // Loading is shown first, so each exit path below (missing login, success, failure) calls
        // hideLoading.
        showLoading();
        AnalyticsHelper.trackEvent(mActivity, "g_email_bind_call_code");
        // Read once and kept final, so the callback forwards exactly the address that was sent,
        // even if the field is edited while the request runs.
        final String email = emailInput.getText().toString().trim();
        //构造请求参数
        HashMap<String, Object> params = new HashMap<>();
        params.put(ExtraKeys.mailAddressKey, email);
        params.put(ExtraKeys.gameNameParamKey, DeviceUtils.getAppName(mActivity));

        final UserInfo2 loginResult = Global.getInstance().getLoginResult();
        // Without a cached login there is no access token to send. In that case it shows the
        // LOGIN_FIRST tip and closes every dialog without making a request.
        if (loginResult == null) {
            hideLoading();
            Logger.d(TAG, "bindEmail...loginResult...is..null");
            CommonUtils.showToast(mActivity, SdkErrorCode.LOGIN_FIRST.getLocalizedTip(mActivity), Toast.LENGTH_SHORT);
            DialogManager.closeAllDialogs(mActivity);
            return;
        }
        params.put(ExtraKeys.accessTokenKey, loginResult.getAccessToken());

        // 发送请求
        RequestHelper.post(mActivity, ServerAddresses.Endpoint.EMAIL_VERIFY.getFullUrl(), params, new BaseResponseCallback<BaseResult>(BaseResult.class) {
            @Override
            public void onSuccess(BaseResult result, boolean isNodeData) {
                Logger.d(TAG, "bindEmail...onSuccess...result.code:" + result.getCode() + "..result.msg:" + result.getMsg());
                hideLoading();
                // Only code 0 opens the verify dialog. Any other code is shown as a "code: msg"
                // toast, and this dialog stays open so next can be pressed again.
                if (result.getCode() == 0) {
                    AnalyticsHelper.trackEvent(mActivity, "g_email_bind_code_succ");
                    DialogManager.ParamMap<String, Object> params = DialogManager.newParams();
                    params.with("key_overlay", true);
                    params.with(ExtraKeys.forceBindKey, forceBind);
                    // The agree state is taken when the response arrives, not when next was
                    // pressed.
                    params.with(ExtraKeys.isAgreeKey, agreeCheckBox.isChecked() ? "1" : "0");
                    params.with(ExtraKeys.nextDialogName, source);
                    params.with("email", email);
                    DialogManager.showDialog(mActivity, EmailVerifyDialog.class, params);
                } else {
                    AnalyticsHelper.trackEvent(mActivity, "g_email_bind_code_failed", "msg", result.getMsg(), "code", result.getCode());
                    CommonUtils.showToast(mActivity, "code:" + result.getCode() + " msg:" + result.getMsg(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int statusCode, String err) {
                // A transport failure is tracked and shown in the same "code: msg" form. The typed
                // email stays in place for a retry.
                hideLoading();
                AnalyticsHelper.trackEvent(mActivity, "g_email_bind_code_failed", "msg", err, "code", statusCode);
                Logger.d(TAG, "bindEmail...onFailure...statusCode:" + statusCode + "..err:" + err);
                CommonUtils.showToast(mActivity, "code:" + statusCode + " msg:" + err, Toast.LENGTH_SHORT);
            }
        });
    }
}
