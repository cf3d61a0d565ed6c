/*
 * Shows the account-binding screen, where a signed-in player can set a password for the current
 * account or link it to Google, Facebook, Twitter or LINE. initViews fills in the account id,
 * picks which password button is visible and hides channels that are turned off or unsupported.
 * onPrepareData then asks the server which channels are already linked and disables them. Tapping
 * a channel starts a third-party login through ThirdController, whose OnLoginListener callbacks
 * return to this dialog and, on success, post the bind with submitThirdBind. One loading indicator
 * spans these steps: a channel tap shows it, and it is dismissed by the bind request's result, by
 * a login cancel or failure, or by a delayed task posted from onResume.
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
import android.widget.TextView;
import android.widget.Toast;

import com.ralsatec.global.OnResultListener;
import com.ralsatec.global.R;
import com.ralsatec.global.SDKManager;
import com.ralsatec.global.common.SdkErrorCode;
import com.ralsatec.global.constants.ServerAddresses;
import com.ralsatec.global.domain.AccountBinding;
import com.ralsatec.global.domain.UserInfo2;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.httplibrary.ResponseCallback;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.ThirdController;
import com.ralsatec.global.third.domain.LoginResult;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.utils.RequestHelper;
import com.ralsatec.global.utils.ResUtils;
import com.ralsatec.global.utils.StringUtils;
import com.ralsatec.global.widget.fancybuttons.FancyButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBindDialog extends BaseDialog implements OnLoginListener {

    /**
     * View fields are assigned in initViews and stay null until it has run.
     */
    public LinearLayout backButton;
    public EditText suidEdit;
    public EditText passwordEdit;
    public FancyButton confirmButton;
    public FancyButton modifyPasswordButton;
    public TextView googleText;
    public TextView facebookText;
    public TextView twitterText;
    public TextView lineText;
    public LinearLayout dividerLayout;
    public LinearLayout bindLayout;

    /**
     * Set to true when at least one of the four channel views stays clickable; if it is still
     * false, initViews hides the divider and the whole bind section.
     */
    public boolean hasBindChannel = false;
    /**
     * True from a channel tap until a login callback or the next onResume clears it; onResume uses
     * it to tell a return from the third-party login screen apart from an ordinary resume.
     */
    public boolean waitingForThirdLogin = false;

    /**
     * Posted with a one-second delay from onResume so the spinner does not stay up if the login
     * screen closed without reporting back; each login callback removes it from handler first.
     */
    public Runnable dismissLoadingTask = new Runnable() {
        @Override
        public void run() {
            dismissLoading();
        }
    };

    public AccountBindDialog(Activity act) {
        super(act);
    }

    @Override
    public void onPrepareData() {
        super.onPrepareData();
        // Skips the query when there is no cached login result, since the request needs its access
        // token.
        if (Global.getInstance().getLoginResult() != null) {
            queryBindStatus(Global.getInstance().getLoginResult().getAccessToken());
        }
    }

    /**
     * Posts the token to the bind-query endpoint and, for each channel flagged 1 in the reply,
     * relabels its text view as already linked and disables it. Channels that are not flagged are
     * left as they are, so this only locks views and does not re-enable one. A failed request just
     * removes the spinner.
     */
    public final void queryBindStatus(String token) {
        showLoading();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("accessToken", token);
        RequestHelper.post(activity, ServerAddresses.Endpoint.QUERY_BIND.getFullUrl(), params, new ResponseCallback<AccountBinding>() {

            @Override
            public AccountBinding getResponseResultObject() {
                return new AccountBinding();
            }

            @Override
            public void onSuccess(AccountBinding data, boolean isNewBind) {
                dismissLoading();
                if (data.getGoogleBind() == 1) {
                    googleText.setText(getString(R.string.hg_str_already_rela));
                    googleText.setEnabled(false);
                }
                if (data.getFbBind() == 1) {
                    facebookText.setText(getString(R.string.hg_str_already_rela));
                    facebookText.setEnabled(false);
                }
                if (data.getTwitterBind() == 1) {
                    twitterText.setText(getString(R.string.hg_str_already_rela));
                    twitterText.setEnabled(false);
                }
                if (data.getLineBind() == 1) {
                    lineText.setText(getString(R.string.hg_str_already_rela));
                    lineText.setEnabled(false);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                dismissLoading();
            }
        });
    }

    /**
     * Copies the third-party login's extra map into a JSON object, logging and skipping any entry
     * the JSON library rejects. It posts that object as a string, together with the channel
     * number, the current access token, and the third-party token and open id. It does not show
     * loading itself; it relies on the spinner still being up from the channel tap, which
     * onLoginSucceed leaves in place.
     */
    public final void submitThirdBind(final int userType, String token, final LoginResult lr) {
        JSONObject extraObj = new JSONObject();
        for (Map.Entry<String, Object> params : lr.getExtra().entrySet()) {
            try {
                extraObj.put(params.getKey(), params.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("userType", userType);
        params.put("accessToken", token);
        params.put("cToken", lr.getAccessToken());
        params.put("cUid", lr.getOpenId());
        params.put("extra", extraObj.toString());
        final JSONObject finalExtraObj = extraObj;
        RequestHelper.post(activity, ServerAddresses.Endpoint.THIRD_BIND.getFullUrl(), params, new ResponseCallback<UserInfo2>() {

            @Override
            public UserInfo2 getResponseResultObject() {
                return new UserInfo2();
            }

            @Override
            public void onSuccess(final UserInfo2 data, boolean isNewBind) {
                // Attaches the third-party result before handing the user info to Global, so the
                // stored login result carries it along with the extra JSON.
                data.setLoginResult(lr);
                Global.getInstance().updateLoginResult(data, finalExtraObj.toString());
                dismissLoading();
                // Settings stored for this game id are cleared once the bind succeeds, before the
                // overlaid success tip is shown.
                ConfigUtil.clear(activity, Global.getInstance().getGameId());
                DialogManager.Params<String, Object> tipParams = createParams();
                tipParams.with("key_overlay", true);
                DialogManager.showDialogWithDelay(activity, RelationTipDialog.class, tipParams, true);
                // Re-queries so the newly linked channel shows as already linked and becomes
                // disabled; this brings the spinner back until that reply arrives.
                queryBindStatus(Global.getInstance().getLoginResult().getAccessToken());
                // Result code 0 marks success here, -2 marks a failure in onFailure, and -1 marks
                // a cancel in onLoginCancel.
                Global.getInstance().saveBindResult(0, data.getMsg(), userType);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                dismissLoading();
                // On failure the server's message is shown in an overlaid RelationFailedDialog.
                DialogManager.Params<String, Object> failedParams = createParams();
                failedParams.with("key_overlay", true);
                failedParams.with("error_msg", errMsg);
                DialogManager.showDialog(activity, RelationFailedDialog.class, failedParams);
                Global.getInstance().saveBindResult(-2, errMsg, userType);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.hg_sdk_dialog_account_bind;
    }

    @Override
    public void onBackPressed() {
        // goBack runs before the base class handles the back press.
        goBack();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == backButton) {
            goBack();
        } else if (view == confirmButton || view == modifyPasswordButton) {
            String newPwd = passwordEdit.getText().toString();
            // Accepts only a password of at least 8 characters that also passes
            // StringUtils.isValidPassword. For example, a 7-character entry is rejected with a
            // toast and no request is sent.
            if (TextUtils.isEmpty(newPwd) || newPwd.length() < 8 || !StringUtils.isValidPassword(newPwd)) {
                Toast.makeText(activity, SdkErrorCode.LOGIN_ENTER_PASSWORD.getLocalizedTip(activity), Toast.LENGTH_LONG).show();
                return;
            }
            showLoading();
            // Confirm and modify both go through the same setter. The listener reads "state" with
            // -2 as the default, so a reply without a state is treated as a failure.
            SDKManager.setAccountPassword(activity, newPwd, new OnResultListener() {
                @Override
                public void onResult(Intent data) {
                    dismissLoading();
                    if (data.getIntExtra("state", -2) == 0) {
                        Logger.d("hgsdk", "account bind success");
                        // On success the field is masked and locked, and the buttons swap so only
                        // modify is visible, before every dialog is closed.
                        passwordEdit.setText("********");
                        passwordEdit.setEnabled(false);
                        confirmButton.setVisibility(View.INVISIBLE);
                        modifyPasswordButton.setVisibility(View.VISIBLE);
                        Toast.makeText(activity, getString(ResUtils.id(activity, R.string.hg_str_suid_set_psd_success)), Toast.LENGTH_LONG).show();
                        // The status listener is optional; when present it is told of both success
                        // and failure.
                        if (Global.getInstance().getStatusListener() != null) {
                            Global.getInstance().getStatusListener().onSuccess();
                        }
                        DialogManager.closeAllDialogs(activity);
                        Global.getInstance().saveBindResult(0, null, 22);
                    } else {
                        String errMsg = data.getStringExtra("msg");
                        if (Global.getInstance().getStatusListener() != null) {
                            Global.getInstance().getStatusListener().onFailed(errMsg);
                        }
                        Logger.d("hgsdk", "setAccountPassword:" + errMsg);
                        Global.getInstance().saveBindResult(-2, errMsg, 22);
                    }
                }
            });
        } else if (view == googleText) {
            // Each channel branch sets the flag before showing loading and starting the login, so
            // that onResume, which fires when the login screen returns, knows to schedule the
            // fallback dismiss.
            waitingForThirdLogin = true;
            showLoading();
            ThirdController.loginThird(activity, ThirdChannel.GOOGLE, this);
        } else if (view == facebookText) {
            waitingForThirdLogin = true;
            showLoading();
            ThirdController.loginThird(activity, ThirdChannel.FB, this);
        } else if (view == twitterText) {
            waitingForThirdLogin = true;
            showLoading();
            ThirdController.loginThird(activity, ThirdChannel.TWITTER, this);
        } else if (view == lineText) {
            waitingForThirdLogin = true;
            showLoading();
            ThirdController.loginThird(activity, ThirdChannel.LINE, this);
        }
    }

    @Override
    public void onLoginCancel(ThirdChannel oldChannel) {
        // Clearing the flag and removing the pending task stops onResume's delayed dismiss from
        // firing after this callback has already handled the spinner.
        waitingForThirdLogin = false;
        handler.removeCallbacks(dismissLoadingTask);
        dismissLoading();
        showMessage(getString(R.string.hg_str_login_cancle));
        Global.getInstance().saveBindResult(-1, null, oldChannel.getValueInt());
    }

    @Override
    public void onLoginFailed(ThirdChannel oldChannel, String failedMsg) {
        waitingForThirdLogin = false;
        handler.removeCallbacks(dismissLoadingTask);
        dismissLoading();
        showMessage(failedMsg);
        Global.getInstance().saveBindResult(-2, failedMsg, oldChannel.getValueInt());
    }

    @Override
    public void onLoginSucceed(ThirdChannel oldChannel, final LoginResult lr) {
        // The spinner is not dismissed here; submitThirdBind's callbacks dismiss it when the bind
        // request finishes. The channel's int value becomes both the request's userType and the
        // saved bind-result type.
        waitingForThirdLogin = false;
        handler.removeCallbacks(dismissLoadingTask);
        submitThirdBind(oldChannel.getValueInt(), Global.getInstance().getLoginResult().getAccessToken(), lr);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: the player taps Google, the login screen covers the dialog, and the player
        // returns. onResume resets the flag and schedules the dismiss in 1000 ms. If
        // onLoginSucceed arrives within that second, it removes the task and the bind keeps the
        // spinner up.
        if (waitingForThirdLogin) {
            waitingForThirdLogin = false;
            handler.postDelayed(dismissLoadingTask, 1000);
        }
    }

    @Override
    public void setContentView(View view) {
        // Sizes the window to match its parent in both directions, centred, so the dialog covers
        // the whole screen.
        super.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    @Override
    public void initViews() {
        backButton = (LinearLayout) findView(R.id.img_back);
        suidEdit = (EditText) findView(R.id.tv_suid);
        passwordEdit = (EditText) findView(R.id.et_psd);
        passwordEdit.setTypeface(Typeface.DEFAULT);
        confirmButton = (FancyButton) findViewById(R.id.btn_confirm);
        modifyPasswordButton = (FancyButton) findViewById(R.id.btn_modify_psd);

        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        modifyPasswordButton.setOnClickListener(this);

        // Shows the login id saved in config for the current game id.
        String suid = ConfigUtil.getLoginSuid(activity, Global.getInstance().getGameId());
        suidEdit.setText(suid);

        // A pwdStatus of 1 shows only the modify button, and any other value shows only confirm;
        // both buttons share one click path.
        if (Global.getInstance().getLoginResult().getPwdStatus() == 1) {
            confirmButton.setVisibility(View.INVISIBLE);
            modifyPasswordButton.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setVisibility(View.VISIBLE);
            modifyPasswordButton.setVisibility(View.INVISIBLE);
        }

        googleText = (TextView) findViewById(R.id.txt_bind_google);
        // A channel is offered only when Global enables it and ThirdChannel reports support for
        // it; otherwise its view is set to GONE and gets no listener.
        if (Global.getInstance().isShowGp() && ThirdChannel.GOOGLE.isSupport()) {
            hasBindChannel = true;
            googleText.setOnClickListener(this);
        } else {
            googleText.setVisibility(View.GONE);
        }

        facebookText = (TextView) findViewById(R.id.txt_bind_facebook);
        if (Global.getInstance().isShowFb() && ThirdChannel.FB.isSupport()) {
            hasBindChannel = true;
            facebookText.setOnClickListener(this);
        } else {
            facebookText.setVisibility(View.GONE);
        }
        twitterText = (TextView) findViewById(R.id.txt_bind_twitter);
        if (Global.getInstance().isShowTwitter() && ThirdChannel.TWITTER.isSupport()) {
            hasBindChannel = true;
            twitterText.setOnClickListener(this);
        } else {
            twitterText.setVisibility(View.GONE);
        }

        lineText = (TextView) findViewById(R.id.txt_bind_line);
        if (Global.getInstance().isShowLine() && ThirdChannel.LINE.isSupport()) {
            hasBindChannel = true;
            lineText.setOnClickListener(this);
        } else {
            lineText.setVisibility(View.GONE);
        }

        dividerLayout = (LinearLayout) findViewById(R.id.llyt_divider);
        bindLayout = (LinearLayout) findView(R.id.llyt_bind);

        // With no channel offered, the divider and the bind container are removed from the layout.
        if (!hasBindChannel) {
            dividerLayout.setVisibility(View.GONE);
            bindLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void adjustLayout() {
        super.adjustLayout();
        // Sizes the root to the dialog width and 1.2 times the dialog height; for example, a
        // height of 500 gives 600.
        FrameLayout.LayoutParams lyp = new FrameLayout.LayoutParams(getDialogWidth(), (int) (getDialogHeight() * 1.2));
        lyp.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(lyp);
    }
}
