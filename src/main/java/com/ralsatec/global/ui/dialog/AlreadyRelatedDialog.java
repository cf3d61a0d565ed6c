/*
 * Shows the signed-in player's account-linking panel: one row per login method that is both
 * enabled in the global config and supported, each showing whether it is linked to the current
 * account. Rows are built once by loadRelatedItems, then filled in by queryBindStatus from the
 * server reply and refreshed through the adapter. Tapping a row's status text calls startBind or
 * startUnbind; these set mode and either open another dialog or start a third-party login. Its
 * OnLoginListener callbacks read mode to send the bind or unbind request. pendingLogin,
 * loginCheckTask and onResume together clear the loading spinner when the player returns without a
 * login callback.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsatec.global.CustomWebActivity;
import com.ralsatec.global.HgActivity;
import com.ralsatec.global.R;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.bean.SdkUser;
import com.ralsatec.global.common.SdkErrorCode;
import com.ralsatec.global.constants.ExtraKeys;
import com.ralsatec.global.constants.ServerAddresses;
import com.ralsatec.global.domain.AccountBinding;
import com.ralsatec.global.domain.UserInfo2;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.h.b.result.ApiResult;
import com.ralsatec.global.httplibrary.ResponseCallback;
import com.ralsatec.global.recycler.RecyclerAdapter;
import com.ralsatec.global.recycler.RecyclerViewHolder;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.ThirdController;
import com.ralsatec.global.third.domain.LoginResult;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.ui.dialog.email.EmailSendVerifyCodeDialog;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.utils.LoginFlow;
import com.ralsatec.global.utils.ResUtils;
import com.ralsatec.global.utils.RequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each row is an ApiResult whose type is a ThirdChannel value, 6 for the UID/password entry or
 * -100 for the mail entry; bindState is -1 after a failed bind, 0 when unlinked and 1 when linked.
 */
public class AlreadyRelatedDialog extends BaseDialog implements OnLoginListener {
    /**
     * Created in the constructor around relatedItems, so rows added or changed in that list appear
     * after a notify call.
     */
    public RecyclerAdapter<ApiResult> adapter;
    public ImageView closeButton;
    public ImageView copyUidButton;
    public TextView deleteAccountButton;
    /**
     * Row models in display order; cleared and refilled only by loadRelatedItems, then changed in
     * place by the query and bind callbacks.
     */
    public List<ApiResult> relatedItems;
    public TextView switchAccountButton;
    /**
     * Runs onLoginTimeout; onResume posts it with a one-second delay and each login callback
     * removes it, so the spinner is hidden only if no callback arrives in that time.
     */
    public Runnable loginCheckTask;
    /**
     * Set from the mail-change field of the bind-status reply; startBind opens the mail bind
     * dialog only when it equals "1" and otherwise shows the value itself as a toast. It starts as
     * an empty string, which never equals "1", so before the first successful query the mail entry
     * only shows a toast.
     */
    public String failReason;
    // 0: bind, 1: unbind
    public int mode = 0;
    /**
     * Set just before a login flow leaves this dialog; onResume clears it and arms loginCheckTask,
     * so the timeout is armed once per flow.
     */
    public boolean pendingLogin = false;
    /**
     * Read from the "type" param, -1 when absent; the value 1 makes the switch-account button open
     * HgActivity instead of a dialog.
     */
    public int dialogType;
    public TextView uidText;

    /**
     * Only hides the spinner; row states stay as they were, so the player can tap again.
     */
    private void onLoginTimeout() {
        hideLoading();
    }

    public AlreadyRelatedDialog(Activity activity) {
        super(activity);
        // The same list object goes to the adapter and to relatedItems, so later changes to
        // relatedItems reach the adapter without handing it a new list.
        ArrayList list = new ArrayList();
        this.relatedItems = list;
        this.adapter = new RecyclerAdapter<ApiResult>(this.activity, list) {
            // Called from the status text's click listener; rows the query has not marked
            // clickable ignore the tap.
            private void onItemClick(ApiResult itemData, View caller) {
                if (itemData.isClickable()) {
                    // The UID entry (type 6) and the mail entry (-100) always go to startBind, even
                    // when they show as bound, because those dialogs handle both setting and changing.
                    if (itemData.getType() == 6 || itemData.getType() == -100) {
                        AlreadyRelatedDialog.this.startBind(itemData.getType());
                    } else if (itemData.getBindState() == 1) {
                        if (Global.getInstance().isEnableUnbind()) {
                            AlreadyRelatedDialog.this.startUnbind(itemData.getType());
                        }
                    } else {
                        AlreadyRelatedDialog.this.startBind(itemData.getType());
                    }
                }
            }

            @Override // com.ralsatec.global.recycler.RecyclerAdapter
            public int getLayoutRes(int i) {
                return ResUtils.getLayoutId(this.context, "hg_sdk_dialog_already_relate_item");
            }

            @Override // com.ralsatec.global.recycler.RecyclerAdapter
            public void bindItem(RecyclerViewHolder recyclerViewHolder, int position, final ApiResult data) {
                recyclerViewHolder.getImageView(ResUtils.getViewId(this.context, "iv"))
                        .setImageResource(data.getIconRes());
                recyclerViewHolder.getTextView(ResUtils.getViewId(this.context, "tv_name"))
                        .setText(data.getName());
                recyclerViewHolder.getImageView(ResUtils.getViewId(this.context, "iv_current"))
                        .setVisibility(data.isCurrent() ? View.VISIBLE : View.GONE);
                // The listener is set again on every bind, so a recycled view always calls back
                // with the row it currently shows.
                TextView textView = recyclerViewHolder.getTextView(ResUtils.getViewId(this.context, "tv_to_relation"));
                switch (data.getBindState()) {
                    case -1:
                        textView.setText(SdkErrorCode.BIND_FAILED.getLocalizedTip(this.context));
                        textView.setTextColor(this.context.getResources().getColor(ResUtils.getColorId(this.context, "hg_sdk_bind_failed_text_color")));
                        break;
                    default:
                        textView.setText(AlreadyRelatedDialog.this.getResString(R.string.hg_sdk_go_to_bind));
                        textView.setTextColor(this.context.getResources().getColor(ResUtils.getColorId(this.context, "hg_sdk_not_bind_text_color")));
                        break;
                    case 1:
                        textView.setText(data.getActionText());
                        textView.setTextColor(this.context.getResources().getColor(ResUtils.getColorId(this.context, "hg_sdk_has_bind_text_color")));
                        break;
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public final void onClick(View view) {
                        onItemClick(data, view);
                    }
                });
            }
        };
        this.failReason = "";
        this.loginCheckTask = new Runnable() {
            @Override
            public final void run() {
                onLoginTimeout();
            }
        };
    }

    @Override 
    public void initView() {
        this.closeButton = (ImageView) findView(R.id.img_close);
        this.closeButton.setOnClickListener(this);
        this.copyUidButton = (ImageView) findView(R.id.img_uid_copy);
        this.copyUidButton.setOnClickListener(this);
        this.uidText = (TextView) findView(R.id.txt_uid);
        this.switchAccountButton = (TextView) findView(R.id.txt_switch_account);
        this.switchAccountButton.setBackground(
                CommonUtils.createRoundDrawable(
                        this.activity,
                        "#666666", "#00000000", 30.0f));
        this.switchAccountButton.setOnClickListener(this);
        ((LinearLayout) findView(R.id.layout_bind))
                .setBackground(CommonUtils.createRoundDrawable(
                        this.activity,
                        "#00000000", "#F4F6F8", 15.0f));
        this.deleteAccountButton = (TextView) findView(R.id.txt_delete_account);
        // Paint flag 8 is the underline flag, so the delete-account label is drawn underlined.
        this.deleteAccountButton.getPaint().setFlags(8);
        this.deleteAccountButton.setOnClickListener(this);
        loadRelatedItems();
        RecyclerView recyclerView = (RecyclerView) findView(R.id.rv_related_list);
        recyclerView.setAdapter(this.adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false));
        // The delete-account button starts hidden; queryBindStatus shows it only when a logout URL
        // is configured.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void initLayout() {
        super.initLayout();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getBaseWidth(), (int) (getBaseHeight() * 1.077d));
        layoutParams.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(layoutParams);
    }

    @Override
    public void initData() {
        super.initData();
        if (Global.getInstance().getLoginResult() != null) {
            queryBindStatus(Global.getInstance().getLoginResult().getAccessToken());
        }
    }

    /**
     * Posts the session token to the bind-status endpoint and shows the spinner until the reply.
     * On success it sets the UID label, fills each channel row, the mail row and the UID row, then
     * refreshes the whole list. On failure it only hides the spinner, leaving the rows as they
     * were. unbindThirdAccount calls it again after a successful unlink.
     */
    public final void queryBindStatus(String str) {
        showLoading();
        HashMap hashMap = new HashMap();
        hashMap.put("accessToken", str);
        RequestHelper.post(this.activity, ServerAddresses.Endpoint.QUERY_BIND.getFullUrl(), hashMap, new ResponseCallback<AccountBinding>() {
            @Override
            public AccountBinding getResponseResultObject() {
                return new AccountBinding();
            }

            @Override
            public void onSuccess(AccountBinding accountBinding, boolean z) {
                AlreadyRelatedDialog.this.hideLoading();
                // The reply handler reads the login result again without a null check, so it
                // relies on the session still existing when the reply arrives.
                String suid = Global.getInstance().getLoginResult().getSuid();
                AlreadyRelatedDialog.this.uidText.setText("UID : " + suid);
                if (!TextUtils.isEmpty(Global.getInstance().getLogoutUrl())) {
                    AlreadyRelatedDialog.this.deleteAccountButton.setVisibility(View.VISIBLE);
                }
                // Kept for startBind, which reads it when the mail row is tapped.
                AlreadyRelatedDialog.this.failReason = accountBinding.getMailChangeBind();
                // Channels whose rows were not added by loadRelatedItems are skipped inside
                // applyChannelInfo, except that a linked channel still triggers the tourist-hiding
                // call.
                AlreadyRelatedDialog.this.applyChannelInfo(ThirdChannel.GOOGLE.getValueInt(), accountBinding.getGoogleBind() == 1, accountBinding.getGoogleNickName(), AlreadyRelatedDialog.this.getResString(R.string.hg_str_google));
                AlreadyRelatedDialog.this.applyChannelInfo(ThirdChannel.PLAY_GAME.getValueInt(), accountBinding.getGooglePlayBind() == 1, accountBinding.getGooglePlayNickName(), AlreadyRelatedDialog.this.getResString(R.string.hg_str_play_game));
                AlreadyRelatedDialog.this.applyChannelInfo(ThirdChannel.FB.getValueInt(), accountBinding.getFbBind() == 1, accountBinding.getFbNickName(), AlreadyRelatedDialog.this.getResString(R.string.hg_str_facebook));
                AlreadyRelatedDialog.this.applyChannelInfo(ThirdChannel.TWITTER.getValueInt(), accountBinding.getTwitterBind() == 1, accountBinding.getTwitterNickName(), AlreadyRelatedDialog.this.getResString(R.string.hg_str_twitter));
                AlreadyRelatedDialog.this.applyChannelInfo(ThirdChannel.LINE.getValueInt(), accountBinding.getLineBind() == 1, accountBinding.getLineNickName(), AlreadyRelatedDialog.this.getResString(R.string.hg_str_line));
                AlreadyRelatedDialog.this.applyChannelInfo(ThirdChannel.HMS_LOGIN.getValueInt(), accountBinding.getHuaweiBind() == 1, accountBinding.getHuaweiNickName(), AlreadyRelatedDialog.this.getResString(R.string.hg_str_hms));
                AlreadyRelatedDialog.this.applyChannelInfo(ThirdChannel.OPPO_LOGIN.getValueInt(), accountBinding.getOppoBind() == 1, accountBinding.getOppoNickName(), AlreadyRelatedDialog.this.getResString(R.string.hg_str_oppo));
                AlreadyRelatedDialog.this.applyChannelInfo(ThirdChannel.GAMEWITH.getValueInt(), accountBinding.getGameWithBind() == 1, accountBinding.getGameWithNickName(), AlreadyRelatedDialog.this.getResString(R.string.hg_str_gamewith));
                AlreadyRelatedDialog.this.applyChannelInfo(ThirdChannel.EMAIL_LOGIN.getValueInt(), accountBinding.getEmailBind() == 1, accountBinding.getEmailNickName(), AlreadyRelatedDialog.this.getResString(R.string.hg_str_email));
                // The mail row is marked clickable whether linked or not, since startBind handles
                // both setting and changing the mail.
                ApiResult findItemByType = AlreadyRelatedDialog.this.findItemByType(-100);
                if (findItemByType != null) {
                    findItemByType.setClickable(true);
                    if (accountBinding.getMailBind() == 1) {
                        findItemByType.setName(accountBinding.getMailNickName());
                        findItemByType.setBindState(1);
                        findItemByType.setActionText(AlreadyRelatedDialog.this.getResString(R.string.ht_str_change_bound));
                    } else {
                        findItemByType.setName(AlreadyRelatedDialog.this.getResString(R.string.hg_str_mail));
                        findItemByType.setBindState(0);
                    }
                }
                ApiResult findItemByType2 = AlreadyRelatedDialog.this.findItemByType(6);
                if (findItemByType2 != null) {
                    findItemByType2.setClickable(true);
                    // A password status of 1 means the UID entry is set up: the row shows the UID
                    // with a change-password action. Otherwise it offers to set a password.
                    if (Global.getInstance().getLoginResult().getPwdStatus() == 1) {
                        findItemByType2.setName(suid);
                        findItemByType2.setActionText(AlreadyRelatedDialog.this.getResString(R.string.hg_str_suid_modify_psd));
                        findItemByType2.setBindState(1);
                    } else {
                        findItemByType2.setName(AlreadyRelatedDialog.this.getResString(R.string.hg_str_relation_suid_login));
                        findItemByType2.setActionText(AlreadyRelatedDialog.this.getResString(R.string.hg_sdk_account_center_set_pwd));
                        findItemByType2.setBindState(0);
                    }
                }
                AlreadyRelatedDialog.this.adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, String str2) {
                AlreadyRelatedDialog.this.hideLoading();
            }
        });
    }

    /**
     * Linear search by type; returns the first match, or null when that row was not added because
     * its channel is hidden or unsupported.
     */
    public final ApiResult findItemByType(int i) {
        for (ApiResult itemData : this.relatedItems) {
            if (itemData.getType() == i) {
                return itemData;
            }
        }
        return null;
    }

    /**
     * The stored auto-login user; applyChannelInfo compares its loginType to a channel value to
     * spot the method used for the current session.
     */
    public final SdkUser getCurrentUser() {
        return LoginFlow.getAutoLoginUser(this.activity);
    }

    /**
     * Maps a row type back to its ThirdChannel, or null when no channel has that value (for
     * example -100 or 6).
     */
    public final ThirdChannel findChannelByValue(int i) {
        for (ThirdChannel thirdChannel : ThirdChannel.values()) {
            if (thirdChannel.getValueInt() == i) {
                return thirdChannel;
            }
        }
        return null;
    }

    // Item type -100 is the mail binding entry, 6 is the UID account entry; others are channel values.
    public final void loadRelatedItems() {
        // Clearing first makes repeated calls rebuild the list instead of adding duplicates. Every
        // item is created, but only those whose global show flag is on, and for channels whose
        // isSupport also holds, are added. The add order below is the display order, so moving an
        // if block moves the row.
        this.relatedItems.clear();
        ApiResult emailItem = new ApiResult(ResUtils.getDrawableId(this.activity, "hg_sdk_icon_email_login"), ThirdChannel.EMAIL_LOGIN.getTag(), ThirdChannel.EMAIL_LOGIN.getValueInt());
        ApiResult mailItem = new ApiResult(ResUtils.getDrawableId(this.activity, "hg_sdk_icon_mail"), ResUtils.getStringByName(this.activity, "hg_str_mail"), -100);
        ApiResult googleItem = new ApiResult(ResUtils.getDrawableId(this.activity, "hg_sdk_icon_google"), ThirdChannel.GOOGLE.getTag(), ThirdChannel.GOOGLE.getValueInt());
        ApiResult playGameItem = new ApiResult(ResUtils.getDrawableId(this.activity, "hg_sdk_icon_play_game"), ThirdChannel.PLAY_GAME.getTag(), ThirdChannel.PLAY_GAME.getValueInt());
        ApiResult facebookItem = new ApiResult(ResUtils.getDrawableId(this.activity, "hg_sdk_icon_facebook"), ThirdChannel.FB.getTag(), ThirdChannel.FB.getValueInt());
        ApiResult twitterItem = new ApiResult(ResUtils.getDrawableId(this.activity, "hg_sdk_icon_twitter"), ThirdChannel.TWITTER.getTag(), ThirdChannel.TWITTER.getValueInt());
        ApiResult uidItem = new ApiResult(ResUtils.getDrawableId(this.activity, "hg_sdk_icon_suid"), ResUtils.getStringByName(this.activity, "hg_str_relation_suid_login"), 6);
        ApiResult lineItem = new ApiResult(ResUtils.getDrawableId(this.activity, "hg_sdk_icon_line"), ThirdChannel.LINE.getTag(), ThirdChannel.LINE.getValueInt());
        ApiResult hmsItem = new ApiResult(ResUtils.getDrawableId(this.activity, "hg_sdk_icon_login_hms"), ThirdChannel.HMS_LOGIN.getTag(), ThirdChannel.HMS_LOGIN.getValueInt());
        ApiResult oppoItem = new ApiResult(ResUtils.getDrawableId(this.activity, "hg_sdk_icon_login_oppo"), ThirdChannel.OPPO_LOGIN.getTag(), ThirdChannel.OPPO_LOGIN.getValueInt());
        ApiResult gameWithItem = new ApiResult(ResUtils.getDrawableId(this.activity, "hg_sdk_icon_gamewith"), ThirdChannel.GAMEWITH.getTag(), ThirdChannel.GAMEWITH.getValueInt());
        // For example, Google shows only when isShowGp and GOOGLE.isSupport are both true; the
        // mail and UID rows depend on their global flag alone.
        if (Global.getInstance().isShowEmailLogin() && ThirdChannel.EMAIL_LOGIN.isSupport()) {
            this.relatedItems.add(emailItem);
        }
        if (Global.getInstance().isShowMailBindCenter()) {
            this.relatedItems.add(mailItem);
        }
        if (Global.getInstance().isShowGp() && ThirdChannel.GOOGLE.isSupport()) {
            this.relatedItems.add(googleItem);
        }
        if (Global.getInstance().isShowPlayGame() && ThirdChannel.PLAY_GAME.isSupport()) {
            this.relatedItems.add(playGameItem);
        }
        if (Global.getInstance().isShowFb() && ThirdChannel.FB.isSupport()) {
            this.relatedItems.add(facebookItem);
        }
        if (Global.getInstance().isShowTwitter() && ThirdChannel.TWITTER.isSupport()) {
            this.relatedItems.add(twitterItem);
        }
        if (Global.getInstance().isShowUname()) {
            this.relatedItems.add(uidItem);
        }
        if (Global.getInstance().isShowLine() && ThirdChannel.LINE.isSupport()) {
            this.relatedItems.add(lineItem);
        }
        if (Global.getInstance().isShowHmsLogin() && ThirdChannel.HMS_LOGIN.isSupport()) {
            this.relatedItems.add(hmsItem);
        }
        if (Global.getInstance().isShowOPPOLogin() && ThirdChannel.OPPO_LOGIN.isSupport()) {
            this.relatedItems.add(oppoItem);
        }
        if (Global.getInstance().isShowGameWith() && ThirdChannel.GAMEWITH.isSupport()) {
            this.relatedItems.add(gameWithItem);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.hg_sdk_dialog_already_relate;
    }

    @Override
    public void initParams(Map<String, Object> map) {
        super.initParams(map);
        this.dialogType = getIntParam("type", -1).intValue();
    }

    /**
     * Updates one channel row from the status reply. A linked row takes the nickname and bindState
     * 1, then gets one of three actions: "current login" if it matches the current user's login
     * type (not made clickable here, so it cannot be unlinked), "unbind" and clickable if
     * unbinding is enabled, or a plain "linked" label. An unlinked row shows defaultTip, gets
     * bindState 0 and becomes clickable so it can be linked.
     */
    public final void applyChannelInfo(int channelValue, boolean isBound, String nickName, String defaultTip) {
        ApiResult findItemByType = findItemByType(channelValue);
        SdkUser currentUser = getCurrentUser();
        if (isBound) {
            // Any linked channel means the account is no longer a guest, so this runs even when
            // the row itself is hidden.
            CommonUtils.setHideTourist();
            if (findItemByType != null) {
                findItemByType.setName(nickName);
                findItemByType.setBindState(1);
                if (currentUser.loginType == channelValue) {
                    findItemByType.setCurrent(true);
                    findItemByType.setActionText(getResString(R.string.hg_sdk_current_login));
                    return;
                } else if (Global.getInstance().isEnableUnbind()) {
                    findItemByType.setActionText(getResString(R.string.hg_str_unbind));
                    findItemByType.setClickable(true);
                    return;
                } else {
                    findItemByType.setActionText(getResString(R.string.hg_sdk_has_binded));
                    return;
                }
            }
            return;
        } else if (findItemByType != null) {
            findItemByType.setName(defaultTip);
            findItemByType.setClickable(true);
            findItemByType.setBindState(0);
            return;
        } else {
            return;
        }
    }

    /**
     * Sets mode to 0 first so the login callbacks send a bind request. Mail (-100) is checked in
     * order: guests (userType 0) get a toast, then a failReason other than "1" is shown as a
     * toast, and only then is EmailBindDialog opened. Email login opens the code dialog in
     * function 2 with this dialog as bind listener. Any other channel except 6 starts that
     * channel's login, and the UID row opens AccountBindDialog.
     */
    public final void startBind(int itemType) {
        this.mode = 0;
        if (itemType == -100) {
            if (Global.getInstance().getLoginResult().userType == 0) {
                Log.i("AlreadyRelatedDialog", "tourists can not bind mail.");
                CommonUtils.showToast(this.activity, SdkErrorCode.TOURISTS_BIND_FAILED.getLocalizedTip(this.activity), 0);
            } else if (!this.failReason.equals("1")) {
                Log.i("AlreadyRelatedDialog", "reason:" + this.failReason);
                CommonUtils.showToast(this.activity, this.failReason, 0);
            } else {
                Log.i("AlreadyRelatedDialog", "start to bind mail.");
                DialogManager.ParamMap<String, Object> newParams = DialogManager.newParams();
                newParams.with("key_overlay", true);
                newParams.with(ExtraKeys.forceBindKey, false);
                DialogManager.showDialog(this.activity, EmailBindDialog.class, newParams);
            }
        } else if (itemType == ThirdChannel.EMAIL_LOGIN.getValueInt()) {
            // The spinner is shown before leaving, and pendingLogin makes onResume arm the
            // one-second timeout if no callback clears it first.
            this.pendingLogin = true;
            showLoading();
            DialogManager.ParamMap<String, Object> newParams2 = DialogManager.newParams();
            newParams2.with("key_overlay", true);
            newParams2.with("bind_listener", this);
            newParams2.with("func_type", 2);
            DialogManager.showDialogWithDelay(this.activity, EmailSendVerifyCodeDialog.class, newParams2, false);
        } else if (itemType != 6) {
            this.pendingLogin = true;
            showLoading();
            ThirdChannel findChannelByValue = findChannelByValue(itemType);
            if (findChannelByValue != null) {
                // When the type maps to no channel, no login starts and the spinner stays up until
                // the timeout runs after a resume.
                ThirdController.loginThird(getHostActivity(), findChannelByValue, this);
            }
        } else {
            DialogManager.ParamMap<String, Object> params = createParams();
            params.with("key_overlay", true);
            DialogManager.showDialog(this.activity, AccountBindDialog.class, params);
        }
    }

    /**
     * Sets mode to 1 so the login callbacks send an unbind request instead. The mail row (-100)
     * does nothing here, and the UID row opens the same AccountBindDialog as binding. Email login
     * uses the code dialog in function 3 with an unbind listener. Other channels log in again so
     * the unbind request carries that channel's token and user id.
     */
    public final void startUnbind(int itemType) {
        this.mode = 1;
        if (itemType != -100) {
            if (itemType == 6) {
                DialogManager.ParamMap<String, Object> params = createParams();
                params.with("key_overlay", true);
                DialogManager.showDialog(this.activity, AccountBindDialog.class, params);
                return;
            }
            int valueInt = ThirdChannel.EMAIL_LOGIN.getValueInt();
            this.pendingLogin = true;
            showLoading();
            if (itemType == valueInt) {
                DialogManager.ParamMap<String, Object> newParams = DialogManager.newParams();
                newParams.with("key_overlay", true);
                newParams.with("unbind_listener", this);
                newParams.with("func_type", 3);
                DialogManager.showDialogWithDelay(this.activity, EmailSendVerifyCodeDialog.class, newParams, false);
                return;
            }
            ThirdChannel findChannelByValue = findChannelByValue(itemType);
            if (findChannelByValue != null) {
                ThirdController.loginThird(getHostActivity(), findChannelByValue, this);
            }
        }
    }

    @Override
    public void onLoginSucceed(ThirdChannel thirdChannel, LoginResult loginResult) {
        this.pendingLogin = false;
        this.handler.removeCallbacks(this.loginCheckTask);
        int i = this.mode;
        if (i == 0) {
            bindThirdAccount(thirdChannel, Global.getInstance().getLoginResult().getAccessToken(), loginResult);
        } else if (i == 1) {
            unbindThirdAccount(thirdChannel, Global.getInstance().getLoginResult().getAccessToken(), loginResult);
        }
    }

    @Override
    public void onLoginFailed(ThirdChannel thirdChannel, String str) {
        this.pendingLogin = false;
        this.handler.removeCallbacks(this.loginCheckTask);
        hideLoading();
        showToast(str);
        if (this.mode == 0) {
            resetChannelState(thirdChannel);
            Global.getInstance().saveBindResult(-2, str, thirdChannel.getValueInt());
        }
    }

    @Override
    public void onLoginCancel(ThirdChannel thirdChannel) {
        this.pendingLogin = false;
        this.handler.removeCallbacks(this.loginCheckTask);
        hideLoading();
        if (this.mode == 0) {
            showToast(getResString(R.string.hg_str_login_cancle));
            resetChannelState(thirdChannel);
            Global.getInstance().saveBindResult(-1, null, thirdChannel.getValueInt());
        }
    }

    /**
     * Sets bindState -1 so bindItem shows the bind-failed text, then refreshes only the matching
     * positions instead of the whole list. The first line assumes the channel has a row.
     */
    public final void resetChannelState(ThirdChannel thirdChannel) {
        findItemByType(thirdChannel.getValueInt()).setBindState(-1);
        for (int i = 0; i < this.relatedItems.size(); i++) {
            if (this.relatedItems.get(i).getType() == thirdChannel.getValueInt()) {
                this.adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Sends the channel's credentials to the bind endpoint. Extras are copied into a JSON object
     * one entry at a time, so an entry that throws is printed and skipped while the rest are still
     * sent. The parameter named suid carries the session access token.
     */
    public final void bindThirdAccount(final ThirdChannel channel, String suid, final LoginResult result) {
        JSONObject extra = new JSONObject();
        for (Map.Entry<String, Object> entry : result.getExtra().entrySet()) {
            try {
                extra.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        HashMap params = new HashMap();
        params.put("userType", channel.getValueInt());
        params.put("accessToken", suid);
        params.put("cToken", result.getAccessToken());
        params.put("cUid", result.getOpenId());
        params.put("extra", extra.toString());
        RequestHelper.post(this.activity, ServerAddresses.Endpoint.THIRD_BIND.getFullUrl(), params, new ResponseCallback<UserInfo2>() {
            @Override
            public UserInfo2 getResponseResultObject() {
                return new UserInfo2();
            }

            @Override
            public void onSuccess(UserInfo2 userInfo2, boolean z) {
                // The reply is completed with the channel login result before it replaces the
                // stored login, so later reads of the session see the new account data.
                CommonUtils.emailSpecial(channel, userInfo2, result);
                userInfo2.setLoginResult(result);
                Global.getInstance().updateLoginResult(userInfo2, extra.toString());
                AlreadyRelatedDialog.this.hideLoading();
                // Clears the stored config for this game id, then shows RelationTipDialog. The
                // rows are not queried again here.
                ConfigUtil.clear(AlreadyRelatedDialog.this.activity, Global.getInstance().getGameId());
                DialogManager.ParamMap<String, Object> dialogParams = AlreadyRelatedDialog.this.createParams();
                dialogParams.with("key_overlay", true);
                DialogManager.showDialogWithDelay(AlreadyRelatedDialog.this.activity, RelationTipDialog.class, dialogParams, true);
                CommonUtils.setHideTourist();
                CommonUtils.removeTouristCacheAfterBind(AlreadyRelatedDialog.this.activity, userInfo2.getSuid());
                // Bind results saved here use 0 for success; the failure and cancel paths use -2
                // and -1.
                Global.getInstance().saveBindResult(0, userInfo2.getMsg(), channel.getValueInt());
            }

            @Override
            public void onFailure(int i, String str) {
                AlreadyRelatedDialog.this.hideLoading();
                // The row is shown as failed and RelationFailedDialog shows the server message,
                // which is also saved with code -2.
                AlreadyRelatedDialog.this.resetChannelState(channel);
                DialogManager.ParamMap<String, Object> dialogParams = AlreadyRelatedDialog.this.createParams();
                dialogParams.with("key_overlay", true);
                dialogParams.with("error_msg", str);
                DialogManager.showDialog(AlreadyRelatedDialog.this.activity, RelationFailedDialog.class, dialogParams);
                Global.getInstance().saveBindResult(-2, str, channel.getValueInt());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.pendingLogin) {
            this.pendingLogin = false;
            this.handler.postDelayed(this.loginCheckTask, 1000L);
        }
    }

    /**
     * Same request shape as bindThirdAccount but sent to the unbind endpoint. On success it shows
     * a toast and queries the status again, so the list is rebuilt from the server's view; on
     * failure it only hides the spinner and shows the message.
     */
    public final void unbindThirdAccount(final ThirdChannel channel, String suid, LoginResult result) {
        JSONObject extra = new JSONObject();
        for (Map.Entry<String, Object> entry : result.getExtra().entrySet()) {
            try {
                extra.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        HashMap params = new HashMap();
        params.put("userType", channel.getValueInt());
        params.put("accessToken", suid);
        params.put("cToken", result.getAccessToken());
        params.put("cUid", result.getOpenId());
        params.put("extra", extra.toString());
        RequestHelper.post(this.activity, ServerAddresses.Endpoint.THIRD_UNBIND.getFullUrl(), params, new ResponseCallback<UserInfo2>() {
            @Override // com.ralsatec.global.httplibrary.ResponseCallback
            public UserInfo2 getResponseResultObject() {
                return new UserInfo2();
            }

            @Override // com.ralsatec.global.httplibrary.ResponseCallback
            public void onSuccess(UserInfo2 UserInfo2, boolean z) {
                AlreadyRelatedDialog.this.hideLoading();
                AlreadyRelatedDialog alreadyRelatedDialog = AlreadyRelatedDialog.this;
                alreadyRelatedDialog.showToast(alreadyRelatedDialog.getResString(R.string.hg_str_unbind_success));
                AlreadyRelatedDialog.this.queryBindStatus(Global.getInstance().getLoginResult().getAccessToken());
            }

            @Override
            public void onFailure(int i, String str) {
                AlreadyRelatedDialog.this.hideLoading();
                AlreadyRelatedDialog.this.showToast(str);
            }
        });
    }

    @Override
    public void onActivityResult(int i, int resultCode, Intent intent) {
        super.onActivityResult(i, resultCode, intent);
        Logger.d("onActivityResult..requestCode:" + i);
        // Account deletion page finished successfully
        if (i == 567890 && resultCode == -1) {
            DialogManager.closeAllDialogs(this.activity);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == this.closeButton) {
            close();
        } else if (view == this.switchAccountButton) {
            if (this.dialogType == 1) {
                close();
                HgActivity.start(this.activity, 10);
                return;
            }
            ArrayList<SdkUser> historyUserList = CommonUtils.getHistoryUserList(this.activity);
            // With no saved history users (null or empty list) the player goes to IndexDialog;
            // otherwise LoginHistoryDialog lists the earlier accounts.
            Class stepTo = historyUserList == null || historyUserList.size() == 0 ? IndexDialog.class : LoginHistoryDialog.class;
            DialogManager.ParamMap<String, Object> newParams = DialogManager.newParams();
            newParams.with("key_overlay", true);
            DialogManager.showDialogWithDelay(this.activity, stepTo, newParams, true);
        } else if (view == this.deleteAccountButton) {
            // The analytics event is sent before the page opens; the result comes back in
            // onActivityResult with request code 567890.
            DataAnalyzeUtils.buriedPoint(this.activity, "g_click_close_account", "0", "", "");
            this.activity.startActivityForResult(new Intent(this.activity, CustomWebActivity.class), 567890);
        } else if (view == this.copyUidButton) {
            // Copies the label as shown, "UID : " prefix included; before a successful query the
            // label still holds its layout text.
            copyText(this.uidText.getText().toString());
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
        super.onBackPressed();
    }
}
