/*
 * Asks a tourist user to save their account by binding it, or to go on without binding. Confirm
 * posts the tourist suid stored for the current game id, together with the current access token,
 * to the tourist-bind endpoint. Success clears tourist state and switches to RelationTipDialog,
 * and failure shows RelationFailedDialog. Cancel, close and back all go through closeOrBindEmail,
 * which reopens forced email binding when the dialog came from that flow and closes every dialog
 * otherwise.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatec.global.R;
import com.ralsatec.global.constants.ExtraKeys;
import com.ralsatec.global.constants.ServerAddresses;
import com.ralsatec.global.domain.UserInfo2;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.helper.dialog.DialogManager.ParamMap;
import com.ralsatec.global.httplibrary.BaseResponseCallback;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.RequestHelper;
import com.ralsatec.global.utils.StringUtils;
import com.ralsatec.global.widget.fancybuttons.FancyButton;

import java.util.HashMap;
import java.util.Map;

/**
 * 提示绑定界面
 */
public class SaveAccountDialog extends BaseDialog {
    public TextView titleView, contentView, agreementView;
    public FancyButton cancelButton, confirmButton;
    public LinearLayout closeLayout;
    /**
     * Read from ExtraKeys.nextDialogName and empty by default. It decides closeOrBindEmail's
     * branch and is forwarded to RelationTipDialog.
     */
    public String source;

    public SaveAccountDialog(Activity activity) {
        super(activity);
    }

    public final void bindTouristAccount(String suid, String accessToken) {
        Map<String, Object> params = new HashMap<>();
        params.put("suid", suid);
        params.put("accessToken", accessToken);
        RequestHelper.post(getHostActivity(), ServerAddresses.Endpoint.TOURIST_BIND.getFullUrl(),
                params, new BaseResponseCallback<UserInfo2>(UserInfo2.class) {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // Unlike the third-party bind path, no type is passed to
                        // RelationFailedDialog here.
                        hideLoading();
                        ParamMap<String, Object> params = createParams();
                        params.with("key_overlay", true);
                        params.with("error_msg", msg);
                        DialogManager.showDialog(activity, RelationFailedDialog.class, params);
                    }

                    @Override
                    public void onSuccess(UserInfo2 userInfo, boolean isCache) {
                        // The game's saved config is cleared and tourist mode hidden, then the new
                        // login result is stored with an empty extra string and the tourist cache
                        // for the new suid is removed.
                        hideLoading();
                        ConfigUtil.clear(activity, Global.getInstance().getGameId());
                        CommonUtils.setHideTourist();
                        Global.getInstance().updateLoginResult(userInfo, "");
                        CommonUtils.removeTouristCacheAfterBind(getHostActivity(), userInfo.getSuid());
                        ParamMap<String, Object> params = createParams();
                        params.with("key_overlay", true);
                        // Only source is passed, so the tip dialog's type defaults to empty. It
                        // then ends with closeAll, or with EmailBindDialog for the email-binding
                        // sources.
                        params.with(ExtraKeys.nextDialogName, source);
                        DialogManager.switchDialog(activity, RelationTipDialog.class, params, true);
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.hg_sdk_dialog_public_tips;
    }

    public final void closeOrBindEmail() {
        // When the dialog came from the email-binding flow, skipping the bind reopens
        // EmailBindDialog with forceBindKey true instead of closing.
        if (ExtraKeys.bindEmailDialog.equals(source)) {
            ParamMap<String, Object> p = DialogManager.newParams();
            p.with("key_overlay", true);
            p.with(ExtraKeys.forceBindKey, true);
            DialogManager.showDialog(getHostActivity(), EmailBindDialog.class, p);
        } else {
            DialogManager.closeAll(activity);
        }
    }

    @Override
    public void onBackPressed() {
        // Every way of declining, including back, goes through closeOrBindEmail.
        closeOrBindEmail();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == cancelButton) {
            closeOrBindEmail();
        } else if (view == confirmButton) {
            showLoading();
            // The suid is read from the per-game config before the request is sent. The spinner
            // shown here is hidden in both callbacks.
            bindTouristAccount(ConfigUtil.getSuid(activity, Global.getInstance().getGameId()),
                    Global.getInstance().getLoginResult().getAccessToken());
        } else if (view == closeLayout) {
            closeOrBindEmail();
        }
    }

    @Override
    public void setContentView(View view) {
        // Fills the parent and sets the window to MATCH_PARENT (-1) in both directions, centred.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.width = -1;
        layoutParams.height = -1;
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void parseArguments(Map<String, Object> map) {
        super.parseArguments(map);
        source = getStringArg(ExtraKeys.nextDialogName, "");
    }

    @Override
    public void initViews() {
        titleView = findView(R.id.txt_title);
        titleView.setText(getString(R.string.hg_str_save_account));

        contentView = findView(R.id.txt_content_gravity_left_default);
        contentView.setText(getString(R.string.hg_str_save_content));

        closeLayout = findView(R.id.img_close);
        // The close view is set invisible but keeps its listener; cancel, labelled with the
        // new-game string, is the visible way to skip binding.
        closeLayout.setVisibility(View.INVISIBLE);
        closeLayout.setOnClickListener(this);

        cancelButton = findView(R.id.btn_cancel);
        cancelButton.setText(getString(R.string.hg_str_new_game));
        cancelButton.setOnClickListener(this);

        confirmButton = findView(R.id.btn_confirm);
        confirmButton.setText(getString(R.string.hg_str_relation));
        confirmButton.setOnClickListener(this);

        agreementView = findView(R.id.txt_user_agreement);
        // The agreement line is filled by StringUtils.setLoginProtocol here, whereas
        // RelationFailedDialog hides it.
        StringUtils.setLoginProtocol(activity, agreementView);
    }

    @Override
    public void adjustLayout() {
        super.adjustLayout();
        // Sizes the root layout to the dialog's width and height and centres it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight());
        params.gravity =Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(params);
    }
}
