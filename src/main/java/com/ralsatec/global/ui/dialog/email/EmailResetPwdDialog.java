/*
 * Final step of the email flows. The user enters a new password twice, and funcType, tested
 * through EmailFlowType, selects bind, register or forgot-password. For bind, the email, password
 * and verify token are handed to an OnLoginListener as a LoginResult, and this dialog and the
 * verification-code dialogs are closed. For register or forgot-password, the same values are
 * posted to the matching endpoint. On result code 0 it calls the matching IResultListener with
 * "email split_string password", updates the stored password for forgot-password, and shows
 * EmailLoginDialog as a single task.
 */
package com.ralsatec.global.ui.dialog.email;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsatec.global.R;
import com.ralsatec.global.analyze.AnalyticsHelper;
import com.ralsatec.global.constants.ServerAddresses;
import com.ralsatec.global.helper.dialog.email.EmailFlowType;
import com.ralsatec.global.domain.BaseResult;
import com.ralsatec.global.global.Global;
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
import com.ralsatec.global.utils.StringUtils;
import com.ralsatec.global.utils.RequestHelper;
import com.ralsatec.global.widget.fancybuttons.FancyButton;

import java.util.HashMap;
import java.util.Map;

public class EmailResetPwdDialog extends BaseDialog {
    /**
     * The default is overwritten in initData. The (int) cast unboxes the argument, so "func_type"
     * must be present, since unboxing null throws NullPointerException.
     */
    public int funcType = 1;

    //绑定用
    public OnLoginListener bindListener = null;

    //注册用
    public IResultListener registerListener = null;

    //重置用
    public IResultListener forgotPwdListener = null;

    /**
     * email and verifyToken come from the "email" and "token" arguments and are sent unchanged in
     * both the bind result and the request body.
     */
    public String email;

    public String verifyToken;

    public FrameLayout closeLayout;

    public FrameLayout backLayout;

    public EditText pwdEdit1;

    public EditText pwdEdit2;

    public TextView pwdTip1;

    public TextView pwdTip2;

    public FancyButton nextButton;

    /**
     * On every edit, tip 1's colour shows whether the first password is valid, and tip 2 shows a
     * mismatch.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            final String pwd1 = pwdEdit1.getText().toString().trim();
            final String pwd2 = pwdEdit2.getText().toString().trim();

            if (StringUtils.isValidPassword(pwd1)) {
                pwdTip1.setTextColor(Color.parseColor("#212121"));
            } else {
                pwdTip1.setTextColor(Color.parseColor("#f44336"));
            }

            // The mismatch tip stays hidden while the second field is empty, so it does not appear
            // before the user starts confirming; typing "abc" against "abcd" shows it.
            if (TextUtils.isEmpty(pwd2) || pwd2.equals(pwd1)) {
                pwdTip2.setVisibility(View.GONE);
            } else {
                pwdTip2.setVisibility(View.VISIBLE);
            }

            // The comparison uses trimmed text, so "pw123 " and "pw123" count as equal; the button
            // needs both valid and equal.
            boolean enable = StringUtils.isValidPassword(pwd1) && StringUtils.isValidPassword(pwd2) && pwd1.equals(pwd2);
            CommonUtils.setFancyButtonEnable(activity, nextButton, enable);
        }
    };

    public EmailResetPwdDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hg_sdk_dialog_email_reset_pwd;
    }

    @Override
    public void initData(Map<String, Object> dataArgs) {
        super.initData(dataArgs);
        funcType = (int) getArgument("func_type");
        // Only the listener for the current flow is read; the other two stay null, so later calls
        // check both funcType and null.
        if (EmailFlowType.isBind(funcType)) {
            bindListener = (OnLoginListener) getArgument("bind_listener");
        } else if (EmailFlowType.isRegister(funcType)) {
            registerListener = (IResultListener) getArgument("register_listener");
        } else if (EmailFlowType.isForgotPwd(funcType)) {
            forgotPwdListener = (IResultListener) getArgument("forgot_pwd_listener");
        }

        email = (String) getArgument("email");
        verifyToken = (String) getArgument("token");
    }

    @Override
    public void adjustLayout() {
        super.adjustLayout();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight());
        params.gravity = Gravity.CENTER;

        findView(R.id.layout_root).setLayoutParams(params);
    }

    @Override
    public void initView() {
        // This event is tracked on every show, whatever the funcType.
        AnalyticsHelper.trackEvent(activity, "g_email_bind_show");

        backLayout = (FrameLayout) findView(R.id.img_back);
        backLayout.setOnClickListener(this);

        closeLayout = (FrameLayout) findView(R.id.img_close);
        closeLayout.setOnClickListener(this);

        nextButton = (FancyButton) findView(R.id.btn_next);
        CommonUtils.setFancyButtonEnable(activity, nextButton, false);
        nextButton.setOnClickListener(this);

        pwdEdit1 = (EditText) findView(R.id.et_pwd1);
        pwdEdit1.addTextChangedListener(textWatcher);

        pwdEdit2 = (EditText) findView(R.id.et_pwd2);
        pwdEdit2.addTextChangedListener(textWatcher);

        pwdTip1 = (TextView) findView(R.id.pwd_tip1);

        pwdTip2 = (TextView) findView(R.id.pwd_tip2);
        // Hidden at start, matching the watcher's rule for an empty second field.
        pwdTip2.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // dismissDialog runs before the base handling so the dialog manager's own record is
        // cleared as well.
        dismissDialog();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == backLayout) {
            Logger.d("hgsdk.email.reset.pwd", "call...back");
            dismissDialog();
        } else if (v == closeLayout) {
            // In the bind flow close only dismisses; in the other flows it returns to
            // EmailLoginDialog with empty parameters.
            if (EmailFlowType.isBind(funcType)) {
                dismissDialog();
            } else {
                DialogManager.showSingleTaskDialog(activity, EmailLoginDialog.class, DialogManager.newParams(), true);
            }
        } else if (v == nextButton) {
            Logger.d("hgsdk.email.reset.pwd", "call...next");
            submitReset();
        }

    }

    /**
     * Dismisses this dialog and closes every open EmailSendVerifyCodeDialog.
     */
    public final void openVerifyCodeDialog() {
        dismissDialog();
        DialogManager.closeDialogsOfType(activity, EmailSendVerifyCodeDialog.class);
    }

    public final void submitReset() {
        // Like the comparison in the watcher, this value is trimmed, so surrounding spaces are
        // not sent.
        final String password = pwdEdit1.getText().toString().trim();
        // Bind makes no network request; the verify token becomes the access token in the
        // LoginResult. Without a bind listener nothing happens.
        if (EmailFlowType.isBind(funcType)) {
            if (bindListener != null) {
                // 绑定验证
                ThirdChannel channel = ThirdChannel.EMAIL_LOGIN;
                LoginResult loginResult = new LoginResult(channel);
                loginResult.setAccessToken(verifyToken);
                loginResult.putExtra("email", email);
                loginResult.putExtra("password", password);

                // 关闭验证码输入框
                openVerifyCodeDialog();

                // Called after both dialogs are closed, so the listener runs with the email
                // dialogs already gone.
                bindListener.onLoginSucceed(channel, loginResult);
            }
        } else {
            // Any funcType other than bind reaches this request, and any non-register value uses
            // the reset-password endpoint.
            showLoading();
            HashMap<String, Object> params = new HashMap<>();
            params.put("email", email);
            params.put("password", password);
            params.put("verifyToken", verifyToken);

            String resetUrl;
            if (EmailFlowType.isRegister(funcType)) {
                resetUrl = ServerAddresses.Endpoint.EMAIL_REGISTER.getFullUrl();
            } else {
                resetUrl = ServerAddresses.Endpoint.EMAIL_RESET_PWD.getFullUrl();
            }
            RequestHelper.post(activity, resetUrl, params, new BaseResponseCallback<BaseResult>(BaseResult.class) {
                @Override
                public void onFailure(int seqCode, String err) {
                    // On failure the loading is hidden, the error is tracked and shown with its
                    // code, and the dialog stays open for a retry.
                    hideLoading();

                    AnalyticsHelper.trackEvent(activity, "g_email_bind_code_failed", "msg", err, "code", seqCode);

                    Logger.d("hgsdk.email.reset.pwd", "bindEmail...onFailure...statusCode:" + seqCode + "..err:" + err);
                    CommonUtils.showToast(activity, "code:" + seqCode + " msg:" + err, Toast.LENGTH_SHORT);
                }

                @Override
                public void onSuccess(BaseResult result, boolean offline) {
                    Logger.d("hgsdk.email.reset.pwd", "bindEmail...onSuccess...result.code:" + result.getCode()
                            + "..result.msg:" + result.getMsg());

                    hideLoading();
                    // Only result code 0 counts as success; any other code is shown as "code:…
                    // msg:…".
                    if (result.getCode() == 0) {
                        CommonUtils.showToast(activity, activity.getString(ResUtils.id(activity,
                                EmailFlowType.isRegister(funcType) ? R.string.hg_str_email_register_success_tip : R.string.hg_str_email_reset_password_success_tip)), Toast.LENGTH_SHORT);
                        // 需要携带邮箱信息和密码信息
                        String loginData = email + "split_string" + password;
                        if (EmailFlowType.isRegister(funcType) && registerListener != null) {
                            registerListener.onRet(loginData);
                        } else if (EmailFlowType.isForgotPwd(funcType) && forgotPwdListener != null) {
                            forgotPwdListener.onRet(loginData);
                        }

                        if (EmailFlowType.isForgotPwd(funcType)) {
                            // Only the forgot-password flow updates the password stored through
                            // Global; register skips it.
                            Global.getInstance().updateEmailPassWord(activity, email, password);
                        }
                        // Shown after both register and forgot-password succeed, as a single task
                        // with empty parameters.
                        DialogManager.showSingleTaskDialog(activity, EmailLoginDialog.class, DialogManager.newParams(), true);

                    } else {
                        String errM = "code:" + result.getCode() + " msg:" + result.getMsg();
                        CommonUtils.showToast(activity, errM, Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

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
