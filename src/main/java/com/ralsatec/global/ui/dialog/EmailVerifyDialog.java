/*
 * Shows the second step of email binding. It displays the address carried over from
 * EmailBindDialog, runs a 60-second countdown before another code can be requested, and submits
 * the typed code to the bind endpoint. The finish button is enabled whenever the trimmed code is
 * non-empty. On a 0 result it marks the cached login result as mail-bound and reports 0 to Global.
 * When source equals ExtraKeys.loginSuccess, it also refreshes the login cache and notifies the
 * login result again, then closes all dialogs. The countdown view doubles as the resend button,
 * and startCountDown and cancelCountDown make sure at most one timer drives it. Close shuts every
 * dialog, while back dismisses only the top one.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsatec.global.R;
import com.ralsatec.global.analyze.AnalyticsHelper;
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
import com.ralsatec.global.utils.ResUtils;
import com.ralsatec.global.widget.fancybuttons.FancyButton;

import java.util.HashMap;
import java.util.Map;

/**
 * 邮箱验证弹窗
 */
public class EmailVerifyDialog extends BaseDialog {

    public static String TAG = "hgsdk.email.verify";

    /**
     * The close button is hidden under forceBind; the back button is always shown.
     */
    public ImageView closeButton, backButton;
    /**
     * Serves as both the countdown label and the resend button. It is disabled and grey while the
     * timer runs, and enabled again when the timer finishes or a bind fails.
     */
    public TextView countDownView;
    public FancyButton finishButton;
    public String email;//用户填写的邮箱
    public boolean forceBind; //是否强制绑定
    /**
     * Null whenever no countdown is running, because cancelCountDown clears it after cancelling.
     */
    public CountDownTimer countDownTimer;
    public EditText codeInput;
    /**
     * bindFrom holds the "1" or "0" agree value sent by EmailBindDialog under isAgreeKey, and is
     * passed unchanged to the bind request. source is compared with ExtraKeys.loginSuccess on
     * success.
     */
    public String bindFrom, source;

    public EmailVerifyDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hg_sdk_dialog_email_verify;
    }

    @Override
    public void initData(Map<String, Object> params) {
        super.initData(params);
        // EmailBindDialog puts the address under the plain key "email".
        email = (String) getParam("email");
        Logger.d(TAG, "initData...email:" + email);
        // As in EmailBindDialog, the caller must supply a Boolean here, because the cast unboxes
        // it.
        forceBind = (boolean) getParam(ExtraKeys.forceBindKey);
        Logger.d(TAG, "initData...force_bind:" + forceBind);
        bindFrom = (String) getParam(ExtraKeys.isAgreeKey);
        // Defaults to "", so source.equals in the success callback never runs on null.
        source = getStringParam(ExtraKeys.nextDialogName, "");
    }

    @Override
    public void initView() {
        AnalyticsHelper.trackEvent(mActivity, "g_email_verify_show");
        closeButton = (ImageView) findView(R.id.img_close);
        closeButton.setOnClickListener(this);
        if (forceBind) {
            closeButton.setVisibility(View.GONE);
        }

        //返回btn
        backButton = (ImageView) findView(R.id.img_back);
        backButton.setOnClickListener(this);

        TextView emailDetail = (TextView) findView(R.id.t_verify_detail);
        emailDetail.setText(email);

        //下次触发验证 倒计时
        countDownView = (TextView) findView(R.id.count_down);
        countDownView.setOnClickListener(this);
        // The countdown starts as soon as the view is built, because this dialog opens right after
        // a code request succeeds, so an immediate resend is blocked for 60 seconds.
        startCountDown();

        //完成btn
        finishButton = (FancyButton) findView(R.id.btn_finish);
        // Disabled until a code is typed; the watcher below re-enables it.
        CommonUtils.setFancyButtonEnable(mActivity, finishButton, false);
        finishButton.setOnClickListener(this);

        codeInput = (EditText) findView(R.id.et_verify_code);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = codeInput.getText().toString().trim();
                // Only emptiness is checked here; the server decides whether the code is valid.
                CommonUtils.setFancyButtonEnable(mActivity, finishButton, !TextUtils.isEmpty(code));
            }
        });
    }

    @Override
    public void adjustLayout() {
        super.adjustLayout();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight());
        layoutParams.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == closeButton){
            Logger.d(TAG, "email...verify..call...close");
            DialogManager.closeAllDialogs(mActivity);
        }else if (v == backButton){
            Logger.d(TAG, "email...verify..call...back");
            // Removes only this dialog from the stack, unlike close, which removes all of them.
            DialogManager.dismissTopDialog(mActivity);
        } else if (v == countDownView) {
            Logger.d(TAG, "email...verify..call...verify..email..again");
            resendCode();
        } else if (v == finishButton) {
            Logger.d(TAG, "email...verify..call...btn..finish");
            // The timer is stopped before submitting. If the bind fails, resetResendButton
            // therefore makes resend clickable at once instead of waiting for the countdown.
            cancelCountDown();
            submitBind();
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
        super.onBackPressed();
    }

    @Override
    public void setContentView(View view) {
        // Same full-screen window setup as EmailBindDialog, so adjustLayout can centre the root
        // layout.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    /**
     * Cancels the timer and nulls the field. A second call, including the one startCountDown
     * makes, then does nothing.
     */
    public final void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 触发验证
     */
    public final void submitBind() {
        AnalyticsHelper.trackEvent(mActivity, "g_email_verify_call_bind");
        showLoading();
        // The map is final because the callback closes over the surrounding scope.
        final HashMap<String, Object> params = new HashMap<>();
        params.put(ExtraKeys.mailAddressKey, email);
        params.put(ExtraKeys.isAgreeKey, bindFrom);
        // Trimmed the same way as in the text watcher, so the text that enabled the button is
        // exactly the text that is sent.
        params.put(ExtraKeys.mailVerifyCodeKey, codeInput.getText().toString().trim());

        // The same cached object supplies the access token here and is marked bound in the success
        // callback.
        final UserInfo2 loginResult = Global.getInstance().getLoginResult();
        params.put(ExtraKeys.accessTokenKey, loginResult.getAccessToken());

        // 发送请求
        RequestHelper.post(mActivity, ServerAddresses.Endpoint.EMAIL_BIND.getFullUrl(), params, new BaseResponseCallback<BaseResult>(BaseResult.class) {
            @Override
            public void onSuccess(BaseResult result, boolean isNodeData) {
                hideLoading();
                Logger.d(TAG, "verifyEmail..onSuccess...result.code:" + result.getCode() + "..result.msg:" + result.getMsg());
                // Only code 0 counts as a successful bind. Any other code re-enables resend and
                // shows the server's code and message.
                if (result.getCode() == 0) {
                    AnalyticsHelper.trackEvent(mActivity, "g_email_verify_bind_succ");
                    //验证成功
                    CommonUtils.showToast(mActivity, mActivity.getString(ResUtils.id(mActivity, R.string.hg_sdk_email_bind_success)), Toast.LENGTH_SHORT);
                    //修改该用户的是否邮箱绑定状态
                    loginResult.setMailBind(1);
                    // Code 0 with an empty message is the success counterpart of the -1 that
                    // EmailBindDialog.cancelBind reports.
                    Global.getInstance().noticeBindEmailResult(0, "");
                    // The cache refresh and the second login notice happen only for the
                    // login-success source, and they run after setMailBind(1) has updated the same
                    // object.
                    if (source.equals(ExtraKeys.loginSuccess)) {
                        Global.getInstance().updateLoginUserCache();
                        Global.getInstance().noticeLoginResult();
                    }
                    DialogManager.closeAllDialogs(mActivity);
                } else {
                    AnalyticsHelper.trackEvent(mActivity, "g_email_verify_bind_failed", "msg", result.getMsg(), "code", result.getCode());
                    // Since finish cancelled the countdown, this makes resend available
                    // immediately, while the dialog stays open for another attempt.
                    resetResendButton();
                    CommonUtils.showToast(mActivity, "code:" + result.getCode() + " msg:" + result.getMsg(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int statusCode, String err) {
                hideLoading();
                AnalyticsHelper.trackEvent(mActivity, "g_email_verify_bind_failed", "msg", err, "code", statusCode);
                Logger.d(TAG, "verifyEmail..onFailure...statusCode:" + statusCode + "..err:" + err);
                // Same recovery on a transport failure: resend is re-enabled and the error is
                // shown.
                resetResendButton();
                CommonUtils.showToast(mActivity, "code:" + statusCode + " msg:" + err, Toast.LENGTH_SHORT);
            }
        });
    }

    public final void startCountDown() {
        // Clears any earlier timer first, so repeated calls never leave two timers writing to the
        // same view.
        cancelCountDown();

        countDownView.setEnabled(false);
        // Grey marks the view as not clickable for the length of the countdown.
        countDownView.setTextColor(Color.parseColor("#999999"));

        // Runs for 60000 ms with a tick every 1000 ms. The label shows whole seconds by integer
        // division, so 59999 ms left displays as "(59s)".
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countDownView.setText(getResString(R.string.hg_sdk_email_edit_verify_again) + " (" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                countDownView.setText(getResString(R.string.hg_sdk_email_edit_verify_again));
                // On finish the label loses its seconds suffix, the colour changes back to the
                // clickable colour, and the view is enabled again. This is the same end state that
                // resetResendButton produces.
                int editableColor = mActivity.getResources().getColor(ResUtils.id(mActivity, R.color.hg_sdk_not_bind_text_color));
                countDownView.setTextColor(editableColor);
                countDownView.setEnabled(true);
            }
        }.start();
    }

    /**
     * recover again verify btn
     */
    public final void resetResendButton() {
        // Restores the same state as the timer's onFinish. It is used when a bind attempt fails
        // after the countdown was cancelled.
        countDownView.setText(getResString(R.string.hg_sdk_email_edit_verify_again));
        int editableColor = mActivity.getResources().getColor(ResUtils.id(mActivity, R.color.hg_sdk_not_bind_text_color));
        countDownView.setTextColor(editableColor);
        countDownView.setEnabled(true);
    }

    /**
     * request the verification code again
     */
    public final void resendCode() {
        AnalyticsHelper.trackEvent(mActivity, "g_email_verify_call_code");
        showLoading();

        final HashMap<String, Object> params = new HashMap<>();
        // Sends the same email and app name as the first request in EmailBindDialog, along with
        // the current access token.
        params.put(ExtraKeys.mailAddressKey, email);
        params.put(ExtraKeys.gameNameParamKey, DeviceUtils.getAppName(mActivity));
        UserInfo2 result = Global.getInstance().getLoginResult();
        params.put(ExtraKeys.accessTokenKey, result.getAccessToken());

        // 发送请求
        RequestHelper.post(mActivity, ServerAddresses.Endpoint.EMAIL_VERIFY.getFullUrl(), params, new BaseResponseCallback<BaseResult>(BaseResult.class) {
            @Override
            public void onSuccess(BaseResult result, boolean isNodeData) {
                hideLoading();
                Logger.d(TAG, "bindEmail.again.onSuccess...result.code:" + result.getCode() + "..result.msg:" + result.getMsg());
                // Only a 0 result restarts the 60-second countdown and disables resend again. Any
                // other result leaves resend enabled so the user can try again.
                if (result.getCode() == 0) {
                    AnalyticsHelper.trackEvent(mActivity, "g_email_verify_code_succ");
                    startCountDown();
                } else {
                    AnalyticsHelper.trackEvent(mActivity, "g_email_verify_code_failed", "msg", result.getMsg(), "code", result.getCode());
                    CommonUtils.showToast(mActivity, "code:" + result.getCode() + " msg:" + result.getMsg(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int statusCode, String err) {
                hideLoading();
                AnalyticsHelper.trackEvent(mActivity, "g_email_verify_code_failed", "msg", err, "code", statusCode);
                Logger.d(TAG, "verifyEmail.again.onFailure...statusCode:" + statusCode + "..err:" + err);
                CommonUtils.showToast(mActivity, "code:" + statusCode + " msg:" + err, Toast.LENGTH_SHORT);
            }
        });
    }
}
