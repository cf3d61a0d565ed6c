/*
 * Collects an email and password, enables the confirm button only while both pass StringUtils
 * validation, and logs in through LoginManager2. A successful login with a non-null login result
 * from Global is reported to the OnLoginListener passed in as "login_listener". The register and
 * forgot-password links open EmailSendVerifyCodeDialog with this dialog as the result listener and
 * func_type 0 or 1. onRet accepts an "email split_string password" string, fills the fields and
 * submits a login. Back and close report a cancel and dismiss.
 */
package com.ralsatec.global.ui.dialog.email;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsatec.global.OnResultListener;
import com.ralsatec.global.R;
import com.ralsatec.global.domain.UserInfo2;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.listener.IResultListener;
import com.ralsatec.global.manager.LoginManager2;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.domain.LoginResult;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.utils.StringUtils;
import com.ralsatec.global.widget.fancybuttons.FancyButton;

import java.util.Map;

/**
 * Implements IResultListener so this dialog can be handed to the verification-code flow as its
 * callback.
 */
public class EmailLoginDialog extends BaseDialog implements IResultListener {

    /**
     * When this stays null, submitLogin sends nothing, and back or close only dismiss.
     */
    public OnLoginListener loginListener;

    public LinearLayout backLayout;

    public LinearLayout closeLayout;

    public FancyButton confirmButton;

    public EditText emailEdit;

    public EditText passwordEdit;

    public TextView registerText;

    public TextView forgotPwdText;

    public EmailLoginDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void initData(Map<String, Object> dataArgs) {
        super.initData(dataArgs);
        // Read from the argument map during initData, so it is set before initView wires the click
        // handlers.
        loginListener = (OnLoginListener) getArgument("login_listener");
    }

    @Override
    public int getLayoutId() {
        return R.layout.hg_sdk_dialog_email_login;
    }

    @Override
    public void adjustLayout() {
        super.adjustLayout();

        // The root view takes the base dialog's width and height and is centred, while
        // setContentView makes the window itself full-screen.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight());
        params.gravity = Gravity.CENTER;

        findView(R.id.layout_root).setLayoutParams(params);
    }

    @Override
    public void initView() {
        backLayout = (LinearLayout) findView(R.id.img_email_login_back);
        backLayout.setOnClickListener(this);

        closeLayout = (LinearLayout) findView(R.id.img_email_login_close);
        closeLayout.setOnClickListener(this);

        confirmButton = (FancyButton) findView(R.id.btn_account_confirm);
        confirmButton.setOnClickListener(this);
        // Starts disabled because both fields are empty; the text watcher turns it on once the
        // input is valid.
        setConfirmEnabled(false);

        passwordEdit = (EditText) findView(R.id.et_email_login_psd);
        // The same watcher is attached to both fields, so an edit in either one re-checks both
        // values.
        passwordEdit.addTextChangedListener(textWatcher);

        emailEdit = (EditText) findView(R.id.et_email_login_address);
        emailEdit.addTextChangedListener(textWatcher);

        forgotPwdText = (TextView) findView(R.id.t_email_login_forget_psd);
        forgotPwdText.setOnClickListener(this);

        registerText = (TextView) findView(R.id.t_email_login_register);
        registerText.setOnClickListener(this);
    }

    public final void setConfirmEnabled(boolean enable) {
        CommonUtils.setFancyButtonEnable(activity, confirmButton, enable);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Back and close behave the same: notify a cancel on the email channel, then dismiss.
        if (v == backLayout || v == closeLayout) {
            if (loginListener != null) {
                loginListener.onLoginCancel(ThirdChannel.EMAIL_LOGIN);
            }
            dismissDialog();
        } else if (v == registerText) {
            DialogManager.ParamMap<String, Object> args = DialogManager.newParams();
            args.with("register_listener", this);
            args.with("key_overlay", true);
            // func_type 0 is paired with the "register_listener" key and 1 with
            // "forgot_pwd_listener", so both opened dialogs return to this onRet.
            args.with("func_type", 0);
            DialogManager.showDialogWithDelay(activity, EmailSendVerifyCodeDialog.class, args, false);
        } else if (v == forgotPwdText) {
            DialogManager.ParamMap<String, Object> args = DialogManager.newParams();
            args.with("forgot_pwd_listener", this);
            args.with("key_overlay", true);
            args.with("func_type", 1);
            DialogManager.showDialogWithDelay(activity, EmailSendVerifyCodeDialog.class, args, false);
        } else if (v == confirmButton) {
            submitLogin();
        }
    }

    /**
     * Both values are trimmed before sending; without a listener no loading is shown and no
     * request is made.
     */
    public final void submitLogin() {
        final String email = emailEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString().trim();

        if (loginListener != null) {
            showLoading();
            LoginManager2.loginWithEmail(activity, email, password, new OnResultListener() {
                @Override
                public void onResult(Intent data) {
                    hideLoading();

                    // A missing "state" extra falls back to -1 and takes the failure branch;
                    // states 0 and 3 both count as success.
                    int code = data.getIntExtra("state", -1);
                    if (code == 0 || code == 3) {
                        Logger.d("EmailLoginDialog", "email...login...onSuccess...");
                        // 第三方账号登录成功
                        ThirdChannel channel = ThirdChannel.EMAIL_LOGIN;
                        LoginResult loginResult = new LoginResult(channel);

                        UserInfo2 loginResult2 = Global.getInstance().getOurLoginResult();
                        // If Global holds no login result, loading is hidden but the dialog stays
                        // open and the listener is not called.
                        if (loginResult2 != null) {
                            loginResult.putExtra("login_result", loginResult2);
                            // The dialog is dismissed before the listener runs, so the listener
                            // sees it already closed.
                            dismissDialog();
                            loginListener.onLoginSucceed(channel, loginResult);
                        } else {
                            Logger.d("EmailLoginDialog", "email...login...onSuccess...loginResult...is...null");
                        }
                    } else {
                        // Any other state shows the server's "msg" extra as a toast and keeps the
                        // dialog open for another try.
                        String msg = data.getStringExtra("msg");
                        Logger.d("EmailLoginDialog", "email...login..." + msg);
                        CommonUtils.showToast(activity, msg, Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    @Override
    public void onRet(String ret) {
        try {
            if (!TextUtils.isEmpty(ret)) {
                // 注册或重置密码成功后返回“邮箱split_string密码”，填入后直接调用登录
                String[] data = ret.split("split_string");
                if (data.length == 2) {
                    emailEdit.setText(data[0]);
                    passwordEdit.setText(data[1]);
                }
                submitLogin();
            }
        } catch (Exception e) {
            // Any exception while filling the fields or submitting is only printed, so the caller
            // never sees a failure.
            e.printStackTrace();
        }
    }

    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            final String email = emailEdit.getText().toString().trim();
            final String password = passwordEdit.getText().toString().trim();

            // The button is enabled only when both checks pass, e.g. a valid address with an
            // invalid password keeps it disabled.
            boolean enable = StringUtils.isValidEmail(email) && StringUtils.isValidPassword(password);
            setConfirmEnabled(enable);
        }
    };

    @Override
    public void setContentView(View view) {
        // The content fills the window, and the window's attributes are then set to full width and
        // height, centred.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }
}
