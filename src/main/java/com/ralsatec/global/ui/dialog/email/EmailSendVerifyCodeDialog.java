/*
 * Runs one email verification step for one of four flows chosen by funcType: bind, unbind,
 * register, or, by default, forgot password. Tapping the countdown view first fetches an image
 * captcha. The captcha dialog's answer goes to sendEmailVerifyCode, which asks the server to mail
 * a code and starts the countdown on success. Tapping next posts the email and code for a verify
 * token. The unbind flow hands that token to unbindListener; the other flows pass it to
 * EmailResetPwdDialog. initViews branches on funcType, so readArguments must have set it before
 * the views are built.
 */
package com.ralsatec.global.ui.dialog.email;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsatec.global.R;
import com.ralsatec.global.constants.ServerAddresses;
import com.ralsatec.global.domain.BaseResult;
import com.ralsatec.global.domain.UserInfo2;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.helper.dialog.email.EmailFlowType;
import com.ralsatec.global.h.b.verify.VerifyCodeResult;
import com.ralsatec.global.h.b.verify.VerifyTokenResult;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.httplibrary.BaseResponseCallback;
import com.ralsatec.global.listener.IResultListener;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.domain.LoginResult;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.utils.ResUtils;
import com.ralsatec.global.utils.RequestHelper;
import com.ralsatec.global.utils.StringUtils;
import com.ralsatec.global.widget.fancybuttons.FancyButton;
import com.ralsatec.global.widget.textview.CountDownTextView;

import java.util.HashMap;
import java.util.Map;

public class EmailSendVerifyCodeDialog extends BaseDialog {

    /**
     * Selects the flow. readArguments replaces it with the func_type argument, and every branch
     * tests it only through EmailFlowType helpers.
     */
    public int funcType = 1;
    public TextView protocolText;
    public FrameLayout backButton;
    public FrameLayout closeButton;
    public EditText emailEdit;
    public EditText verifyCodeEdit;
    public FancyButton nextButton;

    /**
     * readArguments fills only the one listener that matches funcType, so the other three stay
     * null and each use is null-checked or only reached in its own flow.
     */
    public OnLoginListener unbindListener = null;
    public OnLoginListener bindListener = null;
    public IResultListener registerListener = null;
    public IResultListener forgotPwdListener = null;
    public CountDownTextView countDownView;
    public CheckBox agreeCheckBox;

    public EmailSendVerifyCodeDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hg_sdk_dialog_email_verify_code;
    }

    /**
     * Posts the captcha answer and the email from the field to the send-code endpoint. emailType
     * tells the server which flow the mail is for: bind gives "bindCode", unbind gives
     * "unbindCode", register gives "verifyCode", and any other funcType, including forgot
     * password, gives "updateCode".
     */
    public final void sendEmailVerifyCode(String imgVerifyCode) {
        showLoading();

        Map<String, Object> params = new HashMap<>();
        String email = emailEdit.getText().toString();
        params.put("code", imgVerifyCode);
        params.put("email", email);

        String emailType;
        // Bind and unbind attach the current session's accessToken when a login result exists.
        // Without one, the request is still sent, just without the token.
        if (EmailFlowType.isBind(funcType)) {
            UserInfo2 loginResult = Global.getInstance().getLoginResult();
            if (loginResult != null) {
                params.put("accessToken", loginResult.getAccessToken());
            }
            emailType = "bindCode";
        } else if (EmailFlowType.isUnbind(funcType)) {
            UserInfo2 loginResult = Global.getInstance().getLoginResult();
            if (loginResult != null) {
                params.put("accessToken", loginResult.getAccessToken());
            }
            emailType = "unbindCode";
        } else if (EmailFlowType.isRegister(funcType)) {
            emailType = "verifyCode";
        } else {
            emailType = "updateCode";
        }
        params.put("emailType", emailType);

        String url = ServerAddresses.Endpoint.EMAIL_SEND_VERIFY_CODE.getFullUrl();
        RequestHelper.post(activity, url, params, new BaseResponseCallback<BaseResult>(BaseResult.class) {
            @Override
            public void onSuccess(BaseResult baseResult, boolean isCache) {
                hideLoading();
                Logger.d("hgsdk.email.send.verify.code", "sendEmailVerifyCode.onSuccess...result.code:" + baseResult.getCode()
                        + "..result.msg:" + baseResult.getMsg());

                // A server code of 0 means the mail was sent, so the resend countdown starts. Any
                // other code is shown raw, for example "code:1002 msg:...".
                if (baseResult.getCode() == 0) {
                    countDownView.startCountDown();
                } else {
                    String msg = "code:" + baseResult.getCode() + " msg:" + baseResult.getMsg();
                    CommonUtils.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int statusCode, String err) {
                // Transport-level failure; the HTTP status and error text are shown in the same
                // "code: msg:" toast format as server errors.
                hideLoading();
                Logger.d("hgsdk.email.send.verify.code", "sendEmailVerifyCode.onFailure...statusCode:" + statusCode + "..err:" + err);
                String msg = "code:" + statusCode + " msg:" + err;
                CommonUtils.showToast(activity, msg, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * First half of requesting an email code. It posts an empty body and expects a captcha in the
     * reply. The email code itself is requested only after the user answers the captcha, so the
     * countdown starts only after both requests succeed.
     */
    public final void sendImageVerifyCode() {
        showLoading();

        Map<String, Object> params = new HashMap<>();

        String url = ServerAddresses.Endpoint.EMAIL_SEND_IMAGE_VERIFY_CODE.getFullUrl();
        RequestHelper.post(activity, url, params, new BaseResponseCallback<VerifyCodeResult>(VerifyCodeResult.class) {
            @Override
            public void onSuccess(VerifyCodeResult result, boolean isCache) {
                hideLoading();
                Logger.d("hgsdk.email.send.verify.code", "sendEmailVerifyCode.onSuccess...result.code:" + result.getCode()
                        + "..result.msg:" + result.getMsg());

                if (result.getCode() == 0) {
                    // The captcha dialog opens as an overlay on top of this dialog, which stays
                    // open underneath so its email field is still read when the answer comes back.
                    DialogManager.ParamMap params = DialogManager.newParams();
                    params.with("image_verify_code", result.getVerifyCode());
                    params.with("key_overlay", true);
                    params.with("listener", new IResultListener() {
                        @Override
                        public void onRet(String result) {
                            onImageCodeEntered(result);
                        }
                    });
                    // The listener passes the entered text straight to sendEmailVerifyCode.
                    DialogManager.showDialogWithDelay(activity, ImgVerityCodeDialog.class, params, false);
                } else {
                    String msg = "code:" + result.getCode() + " msg:" + result.getMsg();
                    CommonUtils.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int statusCode, String err) {
                hideLoading();
                Logger.d("hgsdk.email.send.verify.code", "sendEmailVerifyCode.onFailure...statusCode:" + statusCode + "..err:" + err);
                String msg = "code:" + statusCode + " msg:" + err;
                CommonUtils.showToast(activity, msg, Toast.LENGTH_SHORT);
            }

            // Lets the inner IResultListener reach the outer dialog's sendEmailVerifyCode from
            // inside the callback object.
            private void onImageCodeEntered(String imgVerifyCode) {
                sendEmailVerifyCode(imgVerifyCode);
            }
        });
    }

    /**
     * Enabling is delegated to CommonUtils, which applies it to the FancyButton for this activity.
     */
    public final void setNextButtonEnable(boolean enable) {
        CommonUtils.setFancyButtonEnable(activity, nextButton, enable);
    }

    /**
     * The dialog is dismissed before the default back handling runs. Listeners are told of the
     * cancel only afterwards, so they see the dialog already gone.
     */
    @Override
    public void onBackPressed() {
        dismissSelf();
        super.onBackPressed();
        notifyCancel();
    }

    /**
     * Only the bind and unbind flows report a cancel. The register and forgot-password listeners
     * get no callback when the user backs out.
     */
    private void notifyCancel() {
        if (bindListener != null && EmailFlowType.isBind(funcType)) {
            bindListener.onLoginCancel(ThirdChannel.EMAIL_LOGIN);
        }
        if (unbindListener != null && EmailFlowType.isUnbind(funcType)) {
            unbindListener.onLoginCancel(ThirdChannel.EMAIL_LOGIN);
        }
    }

    /**
     * Close and back exit differently. Close opens EmailLoginDialog as a single-task dialog and
     * sends no cancel, while back dismisses this dialog and notifies the listener. The countdown
     * view acts as the "send code" button, so every send goes through the image captcha first.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == closeButton) {
            Logger.d("hgsdk.email.send.verify.code", "call...close");
            DialogManager.ParamMap params = DialogManager.newParams();
            DialogManager.showSingleTaskDialog(activity, EmailLoginDialog.class, params, true);
        } else if (view == backButton) {
            Logger.d("hgsdk.email.send.verify.code", "call...back");
            dismissSelf();
            notifyCancel();
        } else if (view == countDownView) {
            Logger.d("hgsdk.email.send.verify.code", "call...verify..email..again");
            sendImageVerifyCode();
        } else if (view == nextButton) {
            Logger.d("hgsdk.email.send.verify.code", "call...btn..finish");
            verifyEmailCode();
        }
    }

    /**
     * Posts the typed email and code for checking. email is read once here and captured by the
     * callback, so edits made while the request is in flight do not change the openId or email
     * passed on.
     */
    public final void verifyEmailCode() {
        showLoading();

        Map<String, Object> params = new HashMap<>();
        String email = emailEdit.getText().toString();
        String code = verifyCodeEdit.getText().toString();
        params.put("email", email);
        params.put("code", code);

        String url = ServerAddresses.Endpoint.EMAIL_VERIFY_CODE.getFullUrl();
        RequestHelper.post(activity, url, params, new BaseResponseCallback<VerifyTokenResult>(VerifyTokenResult.class) {
            @Override
            public void onSuccess(VerifyTokenResult result, boolean isCache) {
                hideLoading();
                Logger.d("hgsdk.email.send.verify.code", "verifyEmail..onSuccess...result.code:" + result.getCode()
                        + "..result.msg:" + result.getMsg());

                if (result.getCode() == 0) {
                    // The unbind flow ends here. The verify token is returned as the LoginResult
                    // access token with the email as openId. The dialog is dismissed only when a
                    // listener exists, and stays open otherwise.
                    if (EmailFlowType.isUnbind(funcType)) {
                        if (unbindListener != null) {
                            LoginResult loginResult = new LoginResult();
                            loginResult.setOpenId(email);
                            loginResult.setAccessToken(result.getVerifyToken());
                            unbindListener.onLoginSucceed(ThirdChannel.EMAIL_LOGIN, loginResult);
                            dismissSelf();
                        }
                    } else {
                        // Bind, register and forgot-password continue in EmailResetPwdDialog,
                        // which gets the flow, all three listeners and the verify token. This
                        // dialog is not dismissed here and stays beneath the overlay.
                        DialogManager.ParamMap<String, Object> params = DialogManager.newParams();
                        params.with("key_overlay", true);
                        params.with("func_type", funcType);
                        params.with("bind_listener", bindListener);
                        params.with("register_listener", registerListener);
                        params.with("forgot_pwd_listener", forgotPwdListener);
                        params.with("email", email);
                        params.with("token", result.getVerifyToken());
                        DialogManager.showDialog(activity, EmailResetPwdDialog.class, params);
                    }
                } else {
                    String msg = "code:" + result.getCode() + " msg:" + result.getMsg();
                    CommonUtils.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int statusCode, String err) {
                hideLoading();
                Logger.d("hgsdk.email.send.verify.code", "verifyEmail..onFailure...statusCode:" + statusCode + "..err:" + err);
                String msg = "code:" + statusCode + " msg:" + err;
                CommonUtils.showToast(activity, msg, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * The dialog window is stretched to fill the screen and centered. applyLayoutParams then sizes
     * the visible root view inside it.
     */
    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    @Override
    public void readArguments(Map<String, Object> arguments) {
        super.readArguments(arguments);
        // Unboxes the argument to int. If getArgument returns null, this cast throws a
        // NullPointerException before any listener is read.
        funcType = (int) getArgument("func_type");

        if (EmailFlowType.isBind(funcType)) {
            bindListener = (OnLoginListener) getArgument("bind_listener");
        } else if (EmailFlowType.isRegister(funcType)) {
            registerListener = (IResultListener) getArgument("register_listener");
        } else if (EmailFlowType.isForgotPwd(funcType)) {
            forgotPwdListener = (IResultListener) getArgument("forgot_pwd_listener");
        } else if (EmailFlowType.isUnbind(funcType)) {
            unbindListener = (OnLoginListener) getArgument("unbind_listener");
        }
    }

    @Override
    public void initViews() {
        protocolText = (TextView) findView(R.id.tv_protocol);
        backButton = (FrameLayout) findView(R.id.img_back);
        backButton.setOnClickListener(this);

        closeButton = (FrameLayout) findView(R.id.img_close);
        closeButton.setOnClickListener(this);

        emailEdit = (EditText) findView(R.id.et_email);
        emailEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String email = emailEdit.getText().toString().trim();
                // Sending a code is gated only on the email, so a code can be requested before
                // anything is typed in the code field.
                countDownView.setEnabled(!TextUtils.isEmpty(email) && StringUtils.isValidEmail(email));

                String code = verifyCodeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(email) || !StringUtils.isValidEmail(email) || TextUtils.isEmpty(code)) {
                    setNextButtonEnable(false);
                } else {
                    if (EmailFlowType.isRegister(funcType)) {
                        setNextButtonEnable(agreeCheckBox.isChecked());
                    } else {
                        setNextButtonEnable(true);
                    }
                }
            }
        });

        verifyCodeEdit = (EditText) findView(R.id.et_verify_code);
        // Repeats the email watcher's next-button rule on code edits but leaves the countdown
        // alone, since the code field does not affect whether a code can be sent.
        verifyCodeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String email = emailEdit.getText().toString().trim();
                String code = verifyCodeEdit.getText().toString().trim();
                boolean enable = false;
                if (!(TextUtils.isEmpty(email) || !StringUtils.isValidEmail(email) || TextUtils.isEmpty(code))) {
                    // In the register flow the agreement checkbox is an extra gate. With a valid
                    // email and code "123456" but the box unchecked, next stays disabled.
                    if (EmailFlowType.isRegister(funcType)) {
                        enable = agreeCheckBox.isChecked();
                    } else {
                        enable = true;
                    }
                }
                setNextButtonEnable(enable);
            }
        });

        countDownView = (CountDownTextView) findView(R.id.count_down);
        // Starts disabled, so no captcha can be requested until the email watcher sees a valid
        // address.
        countDownView.setEnabled(false);
        countDownView.setOnClickListener(this);

        nextButton = (FancyButton) findView(R.id.btn_next);
        // Next starts disabled until the watchers or the checkbox find the inputs valid.
        setNextButtonEnable(false);
        nextButton.setOnClickListener(this);

        agreeCheckBox = (CheckBox) findView(R.id.cb_agree_protocol);
        // updateNextButtonState ignores funcType. That is harmless only because the checkbox is
        // visible in the register flow alone, so other flows cannot toggle it.
        agreeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updateNextButtonState(buttonView, isChecked);
        });

        StringUtils.setEmailRegisterProtocol(activity, protocolText);

        TextView titleText = (TextView) findView(R.id.tv_title);
        // Each flow gets its own title. Only register shows the agreement checkbox, which is why
        // only register checks it when enabling next.
        if (EmailFlowType.isRegister(funcType)) {
            titleText.setText(activity.getResources().getString(
                    ResUtils.id(activity, R.string.hg_str_email_register_text)));

            agreeCheckBox.setVisibility(View.VISIBLE);
        } else if (EmailFlowType.isBind(funcType)) {
            titleText.setText(activity.getResources().getString(
                    ResUtils.id(activity, R.string.hg_str_email_bind)));

            agreeCheckBox.setVisibility(View.GONE);
            // With close hidden, bind and unbind can only be left through back, and back always
            // notifies the listener of the cancel.
            closeButton.setVisibility(View.GONE);
        } else if (EmailFlowType.isUnbind(funcType)) {
            titleText.setText(activity.getResources().getString(
                    ResUtils.id(activity, R.string.hg_str_email_unbind)));

            agreeCheckBox.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
        } else {
            titleText.setText(activity.getResources().getString(
                    ResUtils.id(activity, R.string.hg_str_email_forgot_password)));
            agreeCheckBox.setVisibility(View.GONE);
        }
    }

    @Override
    public void applyLayoutParams() {
        super.applyLayoutParams();

        // The root view gets the size from getDialogWidth and getDialogHeight, centered within the
        // full-screen window set up in setContentView.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight());
        params.gravity = Gravity.CENTER;
        View rootView = findView(R.id.layout_root);
        rootView.setLayoutParams(params);
    }

    /**
     * Recomputes next when the agreement box changes. Unchecking always disables next. Checking
     * enables it only if the trimmed email is valid and the trimmed code is non-empty, the same
     * test the text watchers use.
     */
    private void updateNextButtonState(CompoundButton buttonView, boolean isChecked) {
        boolean enable = false;
        if (isChecked) {
            String email = emailEdit.getText().toString().trim();
            String code = verifyCodeEdit.getText().toString().trim();
            enable = !(TextUtils.isEmpty(email) || !StringUtils.isValidEmail(email) || TextUtils.isEmpty(code));
        }
        setNextButtonEnable(enable);
    }

}
