/*
 * Lets a signed-in user link their current account to a third-party login or to email, and reports
 * the result. initViews shows a clickable row for each channel that is both enabled in Global and
 * supported, then sizes a scroll indicator from the number of visible rows. A channel row click
 * calls ThirdController.loginThird with this dialog as the listener. onLoginSucceed passes the
 * third-party result to bindThirdAccount, which posts it to the bind endpoint and then switches to
 * RelationTipDialog on success or shows RelationFailedDialog on failure. pendingLogin,
 * dismissRunnable and onResume work together to hide the loading spinner one second after the
 * dialog resumes, unless a login callback arrives first.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatec.global.R;
import com.ralsatec.global.constants.ExtraKeys;
import com.ralsatec.global.constants.ServerAddresses;
import com.ralsatec.global.domain.UserInfo2;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.helper.dialog.DialogManager.ParamMap;
import com.ralsatec.global.httplibrary.ResponseCallback;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.ThirdController;
import com.ralsatec.global.third.domain.LoginResult;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.ui.dialog.email.EmailSendVerifyCodeDialog;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.RequestHelper;
import com.ralsatec.global.widget.CustomHorizontalScrollView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RelationDialog extends BaseDialog implements OnLoginListener {
    public ImageView closeButton;
    /**
     * Read from the ExtraKeys.nextDialogName argument and empty by default. When it equals
     * ExtraKeys.bindEmailDialog, the close button is hidden and back does not exit. It is also
     * forwarded to RelationTipDialog.
     */
    public String source;
    /**
     * Set by each row click. The login callbacks and onResume clear it, and onResume schedules the
     * delayed spinner hide only while it is still set.
     */
    public boolean pendingLogin = false;
    public LinearLayout facebookLayout, googleLayout, playGameLayout, twitterLayout, lineLayout, hmsLayout, oppoLayout;
    public LinearLayout gameWithLayout;
    public LinearLayout emailLoginLayout;
    /**
     * Read from the "type" argument and empty by default. "pay_layout" makes leaving return to the
     * payment flow instead of closing every dialog, and the value is forwarded to the tip and
     * failure dialogs.
     */
    public String dialogType;
    /**
     * Number of children in the login-way row that initViews left visible; more than four shows
     * the scroll indicator.
     */
    public int loginWayCount;
    public RelationDialog(Activity activity) {
        super(activity);
    }

    /**
     * dialogType "pay_layout" goes back to payment through DialogManager.backToPay, and any other
     * value, including the empty default, closes all dialogs. dialogType is set in parseArguments,
     * so this needs parseArguments to have run.
     */
    public final void exitDialog() {
        if (dialogType.equals("pay_layout")) {
            DialogManager.backToPay(activity);
        } else {
            DialogManager.closeAll(activity);
        }
    }

    /**
     * Links a finished third-party login to the current account. onLoginSucceed passes the current
     * login result's access token as suid.
     */
    public final void bindThirdAccount(ThirdChannel channel, String suid, final LoginResult loginResult) {
        // Copies the login result's extra map into JSON. An entry that JSONObject rejects is
        // printed and skipped, and the remaining entries are still sent.
        JSONObject extra = new JSONObject();
        for (Map.Entry<String, Object> entry : loginResult.getExtra().entrySet()) {
            try {
                extra.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // userType carries the channel's integer value, accessToken the current account's token,
        // cToken and cUid the third-party token and open id, and extra the JSON text built above.
        Map<String,Object> params = new HashMap<>();
        params.put("userType", channel.getValueInt());
        params.put("accessToken", suid);
        params.put("cToken", loginResult.getAccessToken());
        params.put("cUid", loginResult.getOpenId());
        params.put("extra", extra.toString());

        RequestHelper.post(activity, ServerAddresses.Endpoint.THIRD_BIND.getFullUrl(),
                params, new ResponseCallback<UserInfo2>() {
                    @Override
                    public UserInfo2 getResponseResultObject() {
                        return new UserInfo2();
                    }

                    @Override
                    public void onSuccess(UserInfo2 result, boolean isCache) {
                        CommonUtils.emailSpecial(channel, result, loginResult);
                        result.setLoginResult(loginResult);
                        // The same extra JSON string that was sent is stored with the updated
                        // login result.
                        Global.getInstance().updateLoginResult(result, extra.toString());
                        hideLoading();
                        // On success the saved config for this game id is cleared, and the flow
                        // moves to RelationTipDialog with dialogType and source. The tip dialog
                        // uses these to end the same way and to reopen email binding when needed.
                        ConfigUtil.clear(activity, Global.getInstance().getGameId());
                        ParamMap<String, Object> params = createParams();
                        params.with("key_overlay", true);
                        params.with("type", dialogType);
                        params.with(ExtraKeys.nextDialogName, source);
                        DialogManager.switchDialog(activity, RelationTipDialog.class, params, true);
                        // Tourist state is hidden and the tourist cache for the bound suid is
                        // removed only here, so a failed bind leaves both in place.
                        CommonUtils.setHideTourist();
                        CommonUtils.removeTouristCacheAfterBind(activity, result.getSuid());
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // The success path uses switchDialog, while failure uses showDialog to
                        // bring up RelationFailedDialog with the server message and dialogType.
                        hideLoading();
                        ParamMap<String, Object> params = createParams();
                        params.with("key_overlay", true);
                        params.with("error_msg", msg);
                        params.with("type", dialogType);
                        DialogManager.showDialog(activity, RelationFailedDialog.class, params);
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.hg_sdk_dialog_relate;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // When the dialog was opened from the email-binding flow, back skips exitDialog, which
        // matches the hidden close button.
        if (!ExtraKeys.bindEmailDialog.equals(source)) {
            exitDialog();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // Each channel row marks a login as pending, shows the spinner and starts that channel's
        // login with this dialog as the listener. The result comes back through the
        // OnLoginListener callbacks below.
        if (view == closeButton) {
            exitDialog();
        } else if (view == facebookLayout) {
            pendingLogin = true;
            showLoading();
            ThirdController.loginThird(activity, ThirdChannel.FB, this);
        } else if (view == googleLayout) {
            pendingLogin = true;
            showLoading();
            ThirdController.loginThird(activity, ThirdChannel.GOOGLE, this);
        } else if (view == playGameLayout) {
            pendingLogin = true;
            showLoading();
            ThirdController.loginThird(activity, ThirdChannel.PLAY_GAME, this);
        } else if (view == twitterLayout) {
            pendingLogin = true;
            showLoading();
            ThirdController.loginThird(activity, ThirdChannel.TWITTER, this);
        } else if (view == lineLayout) {
            pendingLogin = true;
            showLoading();
            ThirdController.loginThird(activity, ThirdChannel.LINE, this);
        }else if (view == hmsLayout) {
            pendingLogin = true;
            showLoading();
            ThirdController.loginThird(activity, ThirdChannel.HMS_LOGIN, this);
        }else if (view == oppoLayout) {
            pendingLogin = true;
            showLoading();
            ThirdController.loginThird(activity, ThirdChannel.OPPO_LOGIN, this);
        } else if(view==gameWithLayout){
            pendingLogin = true;
            showLoading();
            ThirdController.loginThird(activity, ThirdChannel.GAMEWITH, this);
        } else if (view == emailLoginLayout) {
            pendingLogin = true;
            showLoading();
            ParamMap<String, Object> p = DialogManager.newParams();
            p.with("key_overlay", true);
            p.with("bind_listener", this);
            p.with("func_type", 2);
            DialogManager.switchDialog(activity, EmailSendVerifyCodeDialog.class, p, false);
        }
    }

    /**
     * Posted by onResume one second after returning, and cancelled by each login callback.
     */
    public Runnable dismissRunnable=new Runnable() {
        public void run() {
            hideLoading();
        }
    };

    @Override
    public void onLoginCancel(ThirdChannel channel) {
        // Every login callback clears pendingLogin and removes dismissRunnable before acting. This
        // drops a hide that onResume has already posted, and a later onResume posts none.
        pendingLogin = false;
        uiHandler.removeCallbacks(dismissRunnable);
        hideLoading();
        showToast(getString(R.string.hg_str_login_cancle));
    }

    @Override
    public void onLoginFailed(ThirdChannel channel, String msg) {
        pendingLogin = false;
        uiHandler.removeCallbacks(dismissRunnable);
        hideLoading();
        showToast(msg);
    }

    @Override
    public void onLoginSucceed(ThirdChannel channel, LoginResult loginResult) {
        pendingLogin = false;
        // The spinner stays up here, and bindThirdAccount's callbacks hide it once the bind
        // request ends.
        uiHandler.removeCallbacks(dismissRunnable);
        bindThirdAccount(channel, Global.getInstance().getLoginResult().getAccessToken(), loginResult);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from an external login screen before any callback posts a spinner hide 1000 ms
        // later; a callback within that time cancels it.
        if (pendingLogin) {
            pendingLogin = false;
            uiHandler.postDelayed(dismissRunnable,1000);
        }
    }

    @Override
    public void parseArguments(Map<String, Object> map) {
        super.parseArguments(map);
        dialogType = getStringArg("type", "");
        source = getStringArg(ExtraKeys.nextDialogName, "");

    }

    @Override
    public void initViews() {
        closeButton = findView(R.id.img_close);
        closeButton.setOnClickListener(this);

        // When opened from the email-binding flow, no close button is offered.
        if (ExtraKeys.bindEmailDialog.equals(source)) {
            closeButton.setVisibility(View.GONE);
        }

        UserInfo2 userInfo = Global.getInstance().getLoginResult();
        TextView txtUid = findView(R.id.txt_uid);
        // Shows the masked UID of the current login result followed by the prompt text.
        txtUid.setText( "UID: " + userInfo.getMaskedSuid() + ", " + getString(R.string.hg_sdk_select_mode_to_save));

        // Each row is hidden unless its Global show flag is on and its channel reports support;
        // the click listener is attached in both cases.
        googleLayout = findView(R.id.layout_google);
        googleLayout.setOnClickListener(this);
        if (!Global.getInstance().isShowGp() || !ThirdChannel.GOOGLE.isSupport()) {
            googleLayout.setVisibility(View.GONE);
        }

        playGameLayout = findView(R.id.layout_play_game);
        playGameLayout.setOnClickListener(this);
        if (!Global.getInstance().isShowPlayGame() || !ThirdChannel.PLAY_GAME.isSupport()) {
            playGameLayout.setVisibility(View.GONE);
        }

        facebookLayout = findView(R.id.layout_facebook);
        facebookLayout.setOnClickListener(this);
        if (!Global.getInstance().isShowFb() || !ThirdChannel.FB.isSupport()) {
            facebookLayout.setVisibility(View.GONE);
        }

        twitterLayout = findView(R.id.layout_twitter);
        twitterLayout.setOnClickListener(this);
        if (!Global.getInstance().isShowTwitter() || !ThirdChannel.TWITTER.isSupport()) {
            twitterLayout.setVisibility(View.GONE);
        }

        lineLayout = findView(R.id.layout_line);
        lineLayout.setOnClickListener(this);
        if (!Global.getInstance().isShowLine() || !ThirdChannel.LINE.isSupport()) {
            lineLayout.setVisibility(View.GONE);
        }

        hmsLayout = findView(R.id.layout_hms);
        hmsLayout.setOnClickListener(this);
        if (!Global.getInstance().isShowHmsLogin() || !ThirdChannel.HMS_LOGIN.isSupport()) {
            hmsLayout.setVisibility(View.GONE);
        }

        oppoLayout = findView(R.id.layout_oppo);
        oppoLayout.setOnClickListener(this);
        if (!Global.getInstance().isShowOPPOLogin() || !ThirdChannel.OPPO_LOGIN.isSupport()) {
            oppoLayout.setVisibility(View.GONE);
        }

        gameWithLayout = findView(R.id.layout_gamewith);
        gameWithLayout.setOnClickListener(this);
        if (!Global.getInstance().isShowGameWith() || !ThirdChannel.GAMEWITH.isSupport()) {
            gameWithLayout.setVisibility(View.GONE);
        }


        emailLoginLayout = findView(R.id.layout_email_login);
        emailLoginLayout.setOnClickListener(this);
        if (!Global.getInstance().isShowEmailLogin() || !ThirdChannel.EMAIL_LOGIN.isSupport()) {
            emailLoginLayout.setVisibility(View.GONE);
        }
        // This count runs after every row's visibility has been decided above, so it equals the
        // number of rows actually shown.
        LinearLayout llLoginWay = findViewById(R.id.ll_login_way);
        for (int i = 0; i < llLoginWay.getChildCount(); i++) {
            View v = llLoginWay.getChildAt(i);
            if (v.getVisibility() == View.VISIBLE) {
                loginWayCount++;
            }
        }

        // the scroll bar is only needed when more than four login ways are shown
        FrameLayout rl_scroll_bar = findViewById(R.id.fl_scroll_bar);
        if (loginWayCount > 4) {
            rl_scroll_bar.setVisibility(View.VISIBLE);
        } else {
            rl_scroll_bar.setVisibility(View.GONE);
        }

        ImageView img_scroll_bar = findViewById(R.id.img_scroll_bar);
        ImageView backView = findViewById(R.id.backView);

        CustomHorizontalScrollView horizontal_scroll_login_way = findViewById(R.id.horizontal_scroll_login_way);
        // Moves the indicator along with the scroll. Its start margin is the free track width
        // scaled by scrollX/scrollMax using integer division: a track of 300, an indicator of 100,
        // scrollX 50 and scrollMax 200 give (200*50)/200 = 50.
        horizontal_scroll_login_way.setOnScrollListener((scrollX, scrollMax) -> {
            if (rl_scroll_bar.getVisibility() == View.VISIBLE) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) img_scroll_bar.getLayoutParams();
                FrameLayout.LayoutParams childLayoutParams = (FrameLayout.LayoutParams) backView.getLayoutParams();
                int imgStartMargin = ((childLayoutParams.width - layoutParams.width) * scrollX) / scrollMax;
                layoutParams.setMarginStart(imgStartMargin);
                img_scroll_bar.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void adjustLayout() {
        super.adjustLayout();
        // Sizes the root layout to the dialog's width and height and centres it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight());
        params.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(params);
    }
}
