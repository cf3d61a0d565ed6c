/*
 * Shows a sign-in dialog that takes an account and a password and passes them to
 * SDKManager.startLoginWithAccount. initViews fills both fields from saved preferences or, failing
 * that, from the first stored session, then resets the LOGIN request throttle. On confirm, both
 * fields must be non-empty; a loading indicator is shown, and the result callback picks a toast
 * from the "state" extra before handing the Intent to Global. The OnLoginListener callbacks and
 * onResume share the waitingForResume flag and the delayedCheck runnable, which hides the loading
 * indicator one second after a resume unless a login callback cancels it first.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralsatec.global.OnResultListener;
import com.ralsatec.global.R;
import com.ralsatec.global.SDKManager;
import com.ralsatec.global.common.SdkErrorCode;
import com.ralsatec.global.constants.ExtraKeys;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.oversea.AccountStore;
import com.ralsatec.global.oversea.Session;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.domain.LoginResult;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.utils.RequestThrottle;
import com.ralsatec.global.utils.ResUtils;
import com.ralsatec.global.widget.fancybuttons.FancyButton;

import java.util.List;

public class AccountPsdLogin extends BaseDialog implements OnLoginListener {

    public LinearLayout backButton;
    public FancyButton confirmButton;
    public EditText accountEdit;
    public EditText passwordEdit;
    public Activity activity;

    /**
     * The Activity is stored separately from the base dialog's dialogActivity and is the one
     * passed to the login call and the preference and session reads.
     */
    public AccountPsdLogin(Activity activity) {
        super(activity);
        this.activity=activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.hg_sdk_dialog_account_psd_login;
    }















    /**
     * Holds the values read on the most recent confirm click that got past the empty-account
     * check.
     */
    public String account, password;

    @Override
    public void onBackPressed() {
        dismissDialog();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == backButton) {
            dismissDialog();
        } else if (v == confirmButton) {
            // The account is checked before the password is read, so with both fields empty only
            // the account toast appears.
            account = accountEdit.getText().toString();
            if (TextUtils.isEmpty(account)) {
                Toast.makeText(dialogActivity, SdkErrorCode.LOGIN_ACCOUNT_ENTER.getLocalizedTip(dialogActivity), Toast.LENGTH_LONG).show();
                return;
            }
            password = passwordEdit.getText().toString();
            if (TextUtils.isEmpty(password)) {
                Toast.makeText(dialogActivity, SdkErrorCode.LOGIN_PASSWORD_ENTER.getLocalizedTip(dialogActivity), Toast.LENGTH_LONG).show();
                return;
            }

            Logger.d("hgsdk","onClick");
            // The loading indicator stays up until the callback runs; the callback hides it first
            // thing, and the catch block hides it again if anything throws.
            showLoading();
            SDKManager.startLoginWithAccount(this.activity, account, password,
                    new OnResultListener() {

                        @Override
                        public void onResult(Intent data) {
                            try {
                                hideLoading();
                                Logger.d("hgsdk","startLoginWithAccount onResult");
                                // A null result shows the generic failure toast but does not
                                // return, so it still reaches the notify-and-dismiss step below
                                // with data null.
                                if(data==null){

                                    Toast.makeText(activity, SdkErrorCode.LOGIN_FAILED.getLocalizedTip(dialogActivity),Toast.LENGTH_LONG).show();

                                }else {
                                    // A missing "state" extra reads as -1 and goes to the
                                    // account-or-password error branch. Outcomes: state 0 shows
                                    // the success toast, then notifies and dismisses. State 3
                                    // shows no toast, then notifies and dismisses. Any other
                                    // value, such as 1 or -1, notifies and returns with the dialog
                                    // still open so the user can try again.
                                    int state=data.getIntExtra("state",-1);
                                    if(state!=3){
                                        if(state==0){

                                            Toast.makeText(activity, getStringById(ResUtils.id(dialogActivity, R.string.hg_str_login_success)), Toast.LENGTH_LONG).show();
                                        }else {
                                            Toast.makeText(activity,  SdkErrorCode.LOGIN_PASSWORD_ACCOUNT_ERROR.getLocalizedTip(dialogActivity),Toast.LENGTH_LONG).show();
                                            Global.getInstance().noticeAccountPasswordResult(data);
                                            return;
                                        }
                                    }

                                }

                                Global.getInstance().noticeAccountPasswordResult(data);
                                dismissDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                                hideLoading();
                            }
                        }
                    });
        }
    }

    @Override
    public void onLoginCancel(final ThirdChannel channel) {
        // Clearing the flag and removing delayedCheck keeps a later resume from scheduling a
        // redundant hide after the result is already known.
        waitingForResume = false;
        handler.removeCallbacks(delayedCheck);
        hideLoading();
        showToast(getStringById(R.string.hg_str_login_cancle));
    }

    @Override
    public void onLoginFailed(final ThirdChannel channel, final String msg) {
        waitingForResume = false;
        handler.removeCallbacks(delayedCheck);
        hideLoading();
        showToast(msg);
    }

    /**
     * Success only cancels the pending check; it does not hide the loading indicator or show a
     * toast here.
     */
    @Override
    public void onLoginSucceed(final ThirdChannel channel, final LoginResult result) {
        waitingForResume = false;
        handler.removeCallbacks(delayedCheck);
    }

    /**
     * When true at onResume, a hide of the loading indicator is scheduled 1000 ms later. Each of
     * the three login callbacks resets it to false.
     */
    public boolean waitingForResume = false;

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before posting, so each time it is set true produces at most one
        // scheduled check.
        if (waitingForResume) {
            waitingForResume = false;
            handler.postDelayed(delayedCheck, 1000);
        }
    }

    public Runnable delayedCheck = new Runnable() {
        @Override
        public void run() {
            hideLoading();
        }
    };

    @Override
    public void setContentView(View view) {
        // The window attributes are set after the content so that the dialog window itself fills
        // the screen, centered, rather than only its content view.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = -1; // 设置宽度为匹配父布局
        lp.height = -1; // 设置高度为匹配父布局
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    @Override
    public void initViews() {
        backButton = (LinearLayout) findView(R.id.img_account_back);
        backButton.setOnClickListener(this);
        confirmButton = (FancyButton) findViewById(R.id.btn_account_confirm);
        confirmButton.setOnClickListener(this);
        accountEdit = (EditText) findViewById(R.id.et_account);
        // Prefill order for the account: the saved preference value first; if that is empty, the
        // loginName of the first stored session; otherwise the field is left as inflated.
        String oldAccount = ConfigUtil.readConfigFromSharedPreferences(activity, ExtraKeys.accountName);
        if (!TextUtils.isEmpty(oldAccount)) {
            accountEdit.setText(oldAccount);
        }else{
            List<Session> sessions = AccountStore.loadSessions(activity);
            if(sessions != null && sessions.size()>0){
                Session ses = sessions.get(0);
                if(ses!=null&&!TextUtils.isEmpty(ses.loginName)){
                    accountEdit.setText(ses.loginName);
                }
            }
        }
        passwordEdit = (EditText) findViewById(R.id.et_account_psd);
        passwordEdit.setTypeface(Typeface.DEFAULT);
        // The password is resolved independently of the account. If a saved account exists but no
        // saved password, the password still comes from the first stored session.
        String oldPassword = ConfigUtil.readConfigFromSharedPreferences(activity, ExtraKeys.accountPassword);
        if (!TextUtils.isEmpty(oldPassword)) {
            passwordEdit.setText(oldPassword);
        }else{
            List<Session> sessions = AccountStore.loadSessions(activity);
            if(sessions != null && sessions.size()>0){
                Session ses = sessions.get(0);
                if(ses!=null&&!TextUtils.isEmpty(ses.password)){
                    passwordEdit.setText(ses.password);
                }
            }
        }
        // Runs on every view setup, so each newly built dialog starts with the LOGIN throttle
        // reset.
        RequestThrottle.resetThrottle(RequestThrottle.ThrottleTag.LOGIN);
    }

    @Override
    public void applyLayoutParams() {
        super.applyLayoutParams();
        // The root is as wide as the content and 1.077 times as tall, truncated; for example, a
        // content height of 500 gives 538.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getContentWidth(),(int)(getContentHeight() * 1.077));
        layoutParams.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(layoutParams);
    }
}
