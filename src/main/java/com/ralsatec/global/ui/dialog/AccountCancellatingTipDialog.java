/*
 * Shows a reminder for an account that is pending cancellation, with its id and the time the
 * cancellation was requested, and lets the player either switch accounts or keep logging in with
 * it. The player can only continue after ticking the checkbox. Continuing posts the logout-action
 * request with type 1 and, when the server answers with code 0, marks the cached login result as
 * not logged out. It then moves on according to the next-dialog argument read in readArguments:
 * the save-account dialog, finishing the login and notifying the game's login listener, the
 * email-binding dialog, or closing every dialog.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsatec.global.HgActivity;
import com.ralsatec.global.R;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.constants.ExtraKeys;
import com.ralsatec.global.constants.ServerAddresses;
import com.ralsatec.global.domain.BaseResult;
import com.ralsatec.global.domain.UserInfo2;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.helper.dialog.BackPressAware;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.httplibrary.ResponseCallback;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.RequestHelper;
import com.ralsatec.global.widget.fancybuttons.FancyButton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AccountCancellatingTipDialog extends BaseDialog {

    public LinearLayout closeButton;
    public FancyButton cancelButton;
    public FancyButton confirmButton;
    /**
     * actionType, read from nextDialogName, decides what happens after continuing; extraValue,
     * read from nextNextDialogName, is passed on as the following dialog name to the save-account
     * or email dialog.
     */
    public String actionType;
    public String extraValue;

    public AccountCancellatingTipDialog(Activity act) {
        super(act);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hg_sdk_dialog_public_tips;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == closeButton) {
            DialogManager.popDialog(activity);
        } else if (view == cancelButton) {
            // Switching accounts: a host that implements BackPressAware shows the login history
            // dialog on top, while any other activity closes all dialogs and starts HgActivity
            // with argument 10.
            if (activity instanceof BackPressAware) {
                DialogManager.Params<String, Object> historyParams = DialogManager.newParams();
                historyParams.with("key_overlay", true);
                DialogManager.showDialogWithDelay(activity, LoginHistoryDialog.class, historyParams, true);
            } else {
                DialogManager.closeAllDialogs(activity);
                HgActivity.start(activity, 10);
            }
        } else if (view == confirmButton) {
            UserInfo2 data = Global.getInstance().getLoginResult();
            // Without a cached login result there is no token to send, so the tap does nothing.
            if (data == null) {
                return;
            } else {
                showLoading();
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("accessToken", data.getAccessToken());
                params.put("type", 1);
                RequestHelper.post(getHostActivity(), ServerAddresses.Endpoint.ACTION_LOGOUT.getFullUrl(), params, new ResponseCallback<BaseResult>() {
                    @Override
                    public BaseResult getResponseResultObject() {
                        return new BaseResult();
                    }

                    @Override
                    public void onSuccess(BaseResult t, boolean isNewBind) {
                        // Loading is dismissed before the code is checked, so it goes away on both
                        // outcomes; a non-zero code only toasts the server's message and leaves
                        // this dialog open.
                        dismissLoading();
                        if (t.getCode() == 0) {
                            UserInfo2 data = Global.getInstance().getLoginResult();
                            if (data != null) {
                                // Clears the logged-out flag and writes the result back to Global,
                                // so later reads see the account as active.
                                data.setLoggedOut(false);
                                DataAnalyzeUtils.buriedPoint(activity, "g_close_account_finish", "2", "1", "success");
                                Global.getInstance().setLoginResult(data);
                                if (actionType.equals(ExtraKeys.saveAccountDialog)) {//保存帐号成功
                                    DialogManager.Params<String, Object> saveParams = DialogManager.newParams();
                                    saveParams.with("key_overlay", true);
                                    saveParams.with("suid", data.getSuid());
                                    saveParams.with("accessToken", data.getAccessToken());
                                    saveParams.with(ExtraKeys.nextDialogName, extraValue);
                                    DialogManager.showDialogWithDelay(activity, SaveAccountDialog.class, saveParams, true);
                                } else if (actionType.equals(ExtraKeys.loginSuccess)) {//登录成功
                                    DialogManager.closeAllDialogs(activity);
                                    Intent intent = new Intent();
                                    intent.putExtra("state", 0);
                                    intent.putExtra("uid", data.getSuid());
                                    intent.putExtra("token", data.getAccessToken());
                                    intent.putExtra("userType", data.getUserType());
                                    Global.getInstance().updateLoginUserCache();
                                    DataAnalyzeUtils.loginUserAccount(activity, "1", ThirdChannel.getLoginType(data.getUserType()), "0", "1", "success");
                                    Global.getInstance().noticeLoginResult(Global.getInstance().getLoginListener(), intent);
                                } else if (actionType.equals(ExtraKeys.bindEmailDialog)) { //绑定邮箱
                                    DialogManager.Params<String, Object> emailParams = DialogManager.newParams();
                                    emailParams.with("key_overlay", true);
                                    // Email binding opens with forceBindKey set and extraValue as
                                    // its next dialog.
                                    emailParams.with(ExtraKeys.forceBindKey, true);
                                    emailParams.with(ExtraKeys.nextDialogName, extraValue);
                                    DialogManager.showDialog(activity, EmailBindDialog.class, emailParams);
                                } else {
                                    DialogManager.closeAllDialogs(activity);
                                }
                            } else {
                                DialogManager.closeAllDialogs(activity);
                            }
                        } else {
                            CommonUtils.showToast(activity, t.getMsg(), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // A network failure toasts the error and keeps this dialog open for
                        // another try.
                        dismissLoading();
                        CommonUtils.showToast(activity, errMsg, Toast.LENGTH_SHORT);
                    }
                });
            }
        }
    }

    @Override
    public void readArguments(Map<String, Object> arguments) {
        super.readArguments(arguments);
        // Both names default to an empty string when not passed.
        actionType = getArgument(ExtraKeys.nextDialogName, "");
        extraValue = getArgument(ExtraKeys.nextNextDialogName, "");
        UserInfo2 lr = getArgument("global_login_result", null);
    }

    @Override
    public void initViews() {
        closeButton = (LinearLayout) findView(R.id.img_close);
        // The close button is hidden but still wired to pop this dialog.
        closeButton.setVisibility(View.INVISIBLE);
        closeButton.setOnClickListener(this);

        ((TextView) findView(R.id.txt_title)).setText(getString(R.string.hg_str_reminder));
        LinearLayout layout = (LinearLayout) findView(R.id.layout_content);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        // getLogoutCreateTime is treated as epoch milliseconds and formatted as year-month-day
        // hour:minute in the device's default locale and time zone.
        String time = sdf.format(new Date(Global.getInstance().getLoginResult().getLogoutCreateTime()));
        TextView contentText = (TextView) findView(R.id.txt_content_gravity_left_default);
        // Replaces the %uid and %time placeholders in the string resource with the cached suid and
        // the formatted time.
        contentText.setText(getString(R.string.hg_sdk_account_cancellating_tip).replaceAll("%uid", Global.getInstance().getLoginResult().getSuid()).replaceAll("%time", time));
        CheckBox checkBox = (CheckBox) findView(R.id.check);
        checkBox.setVisibility(View.VISIBLE);
        // Ticking the checkbox enables the confirm button and unticking disables it again; the
        // button starts disabled below.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> updateConfirmEnable(buttonView, isChecked));
        cancelButton = (FancyButton) findView(R.id.btn_cancel);
        cancelButton.setText(getString(R.string.hg_str_change_account));
        cancelButton.setOnClickListener(this);
        confirmButton = (FancyButton) findView(R.id.btn_confirm);
        confirmButton.setText(getString(R.string.hg_sdk_continue_login));
        CommonUtils.setFancyButtonEnable(activity, confirmButton, false);
        confirmButton.setOnClickListener(this);
    }

    private void updateConfirmEnable(CompoundButton buttonView, boolean isChecked) {
        CommonUtils.setFancyButtonEnable(activity, confirmButton, isChecked);
    }

    @Override
    public void adjustLayout() {
        super.adjustLayout();
        // Sizes the root to the dialog width and 1.077 times the dialog height; for example, 520
        // gives 560 after truncation.
        FrameLayout.LayoutParams lyp = new FrameLayout.LayoutParams(getDialogWidth(), (int) (getDialogHeight() * 1.077));
        lyp.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(lyp);
    }
}
