/*
 * Shows the locally saved login history and lets the user sign in again with the current account,
 * pick another from a drop-down, delete one, add a new one or open help. The history is read from
 * the cache into the static sdkUsers; the entry flagged latestLoginUser becomes current, and
 * handleData sorts the list newest first and rebuilds the adapter used by the drop-down. doLogin
 * dispatches on loginType: stored-credential types go through LoginManager2, and other channels go
 * through ThirdController with this dialog as the OnLoginListener, after first trying a
 * token-based auto-login request. loginInProgress and closeTask let refreshData schedule the
 * dialog's own dismissal while a login is pending. The login callbacks cancel that dismissal. When
 * no usable account is left, IndexDialog is shown.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsatec.global.OnResultListener;
import com.ralsatec.global.R;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.bean.SdkUser;
import com.ralsatec.global.constants.ServerAddresses;
import com.ralsatec.global.domain.UserInfo2;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.adapter.LoginHistoryAdapter;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.httplibrary.ResponseCallback;
import com.ralsatec.global.manager.LoginManager2;
import com.ralsatec.global.oversea.AccountProvider;
import com.ralsatec.global.reflect.AiHelpUtil;
import com.ralsatec.global.service.OrderFeedbackManager;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.ThirdController;
import com.ralsatec.global.third.domain.LoginResult;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.utils.CacheStore;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.utils.RequestHelper;
import com.ralsatec.global.utils.ResUtils;
import com.ralsatec.global.utils.StringUtils;
import com.ralsatec.global.widget.fancybuttons.FancyButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class LoginHistoryDialog extends BaseDialog implements OnLoginListener {
    /**
     * Static, so every instance shares one list; findDefaultUser replaces it with the cached
     * history, handleData sorts it in place and removeUser deletes from it.
     */
    public static ArrayList<SdkUser> sdkUsers = new ArrayList<>();

    public ImageView accountIcon;
    public TextView userTypeName;
    public TextView lastLoginText;
    public TextView commonUseText;
    public LinearLayout moreAccountLayout;
    public FancyButton loginButton;
    public LinearLayout addAccountLayout;
    public LinearLayout helpButton;

    public SdkUser currentUser;
    public FrameLayout itemRoot;

    public LoginHistoryAdapter adapter;
    /**
     * Set just before a login starts; refreshData consumes it to schedule closeTask, and each
     * login callback clears it.
     */
    public boolean loginInProgress = false;
    /**
     * Created anew on each "more accounts" click; onAccountItemClick dismisses it, so item clicks
     * rely on it having been created first.
     */
    public PopupWindow accountPopup = null;
    /**
     * Kept as one Runnable instance so handler.removeCallbacks in the login callbacks can cancel
     * exactly the close posted by refreshData.
     */
    public Runnable closeTask = () -> closeDialog();


    public LoginHistoryDialog(Activity activity) {
        super(activity);
        DataAnalyzeUtils.showLoginWindow(this.activity);
    }

    private void onAccountItemClick(AdapterView<?> parent, View view, int position, long id) {
        SdkUser sdkUser = adapter.getItem(position);
        // The popup is dismissed before the choice is handled, so the dialog underneath shows the
        // newly picked account.
        accountPopup.dismiss();
        // A null adapter item opens LoginDialog with dialog_back set; any real user becomes
        // current through handleData, which also re-sorts the list and replaces the adapter.
        if (sdkUser == null) {
            DialogManager.Params<String, Object> params = newDialogParams();
            params.with("key_overlay", true);
            params.with("dialog_back", true);
            DialogManager.showDialog(activity, LoginDialog.class, params);
        } else {
            handleData(sdkUser);
        }
    }

    /**
     * callback when deleting history has a user
     */
    private void onUserDeleted(SdkUser deletedUser) {
        // Without a current user, removeUser would return early anyway, so the cache is left
        // untouched too.
        if (currentUser == null || deletedUser == null) {
            return;
        }

        // The persisted cache is updated first, then the in-memory list, so the shown list and the
        // stored history stay in step.
        removeSdkUserCache(deletedUser);
        removeUser(deletedUser);
    }

    /**
     * ask for confirmation before deleting a history login account
     */
    private void showDeleteTip(final SdkUser sdkUser) {
        DialogManager.Params<String, Object> params = newDialogParams();
        // Deletion runs only from this callback, that is, after the user confirms in
        // DeleteTipDialog.
        params.with("callback", (DeleteTipDialog.DeleteCallback) () -> onUserDeleted(sdkUser));
        DialogManager.showDialog(activity, DeleteTipDialog.class, params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hg_sdk_layout_login_history;
    }

    @Override
    public void initViews() {
        Logger.d("hgsdk.LoginHistoryDialog", "initView");

        itemRoot = findViewById(R.id.item_root);

        helpButton = findView(R.id.img_help);
        helpButton.setOnClickListener(this);
        // The help entry is still wired to onClick but hidden when the global setting disables the
        // help dialog.
        if (!Global.getInstance().isShowHelpDialog()) {
            helpButton.setVisibility(View.GONE);
        }

        accountIcon = findView(R.id.imgAcIcon);
        userTypeName = findView(R.id.txtName);
        lastLoginText = findView(R.id.txtTime);
        commonUseText = findView(R.id.txtCommon);
        moreAccountLayout = findView(R.id.layout_more_account);
        moreAccountLayout.setVisibility(View.VISIBLE);
        moreAccountLayout.setOnClickListener(this);

        loginButton = findViewById(R.id.btnLogin);
        loginButton.setOnClickListener(this);

        addAccountLayout = findView(R.id.layout_add_new_account);
        addAccountLayout.setOnClickListener(this);
        ImageView log = findView(R.id.img_logo);
        CommonUtils.setImageLogo(activity, log);

        // Loading the history here fills the current-account row before the dialog is first shown.
        refreshData();
    }

    /**
     * refresh the data of current user
     */
    public final void refreshData() {
        Logger.d("hgsdk.LoginHistoryDialog", "refreshData");
        loadAccountData();
        ThirdController.onResume(activity);
        // When a login was started earlier, the flag is cleared and the dialog closes 1000 ms
        // later unless a login callback removes closeTask first.
        if (loginInProgress) {
            loginInProgress = false;
            handler.postDelayed(closeTask, 1000);
        }
    }

    /**
     * remove user from local
     */
    public final void removeUser(SdkUser sdkUser) {
        Logger.d("hgsdk.LoginHistoryDialog", "remove");
        if (currentUser == null) {
            return;
        }

        // A match needs both sdkUserId and loginType, so the same id saved under two login types
        // counts as two entries; only the first match is removed.
        for (int i = 0; i < sdkUsers.size(); i++) {
            if (sdkUsers.get(i).sdkUserId.equals(sdkUser.sdkUserId) && sdkUsers.get(i).loginType == sdkUser.loginType) {
                Logger.d("hgsdk", "remove");
                sdkUsers.remove(i);
                break;
            }
        }

        // With no history left, the user is sent to IndexDialog to choose a new login method.
        if (sdkUsers.size() == 0) {
            DialogManager.Params<String, Object> params = DialogManager.newParams();
            params.with("key_overlay", true);
            DialogManager.showDialog(getHostActivity(), IndexDialog.class, params);
        } else {
            //前一个账号和删除的账号一致，重置当前账号
            boolean equal = sdkUser.sdkUserId.equals(currentUser.sdkUserId) && sdkUser.loginType == currentUser.loginType;
            // sdkUsers was sorted newest first by the last handleData, so index 0 is the most
            // recent remaining account; otherwise handleData keeps the existing current user and
            // only rebuilds the adapter.
            handleData(equal ? sdkUsers.get(0) : currentUser);
        }
    }

    @Override
    public void onLayoutChanged() {
        super.onLayoutChanged();
        // The root is 1.077 times the base dialog height; for example, a height of 600 gives (int)
        // 646.2 = 646, centred in the full-screen window.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getDialogWidth(), (int) (getDialogHeight() * 1.077));
        lp.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(lp);
    }

    @Override
    public void setArguments(Map<String, Object> map) {
        super.setArguments(map);
    }

    @Override
    public void setContentView(View view) {
        // The window is stretched to the full screen and centred; the visible panel's size is set
        // separately in onLayoutChanged.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.CENTER;
        getWindow().setAttributes(attributes);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The toast tells the user to log in first; it is shown after the base class has handled
        // the back press.
        CommonUtils.showToast(activity, activity.getString(ResUtils.id(activity, R.string.hg_str_please_login_first)), 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == moreAccountLayout) {
            // The drop-down is built only when at least one saved account exists.
            if (sdkUsers.size() >= 1) {
                accountPopup = createAccountPopupWindow();
                // A y offset of minus itemRoot's measured height aligns the popup's top with
                // itemRoot's top, so it opens over the current-account row instead of below it.
                accountPopup.showAsDropDown(itemRoot, 0, -itemRoot.getMeasuredHeight());
            }
        } else if (v == loginButton) {
            doLogin(currentUser);
        } else if (v == addAccountLayout) {
            DialogManager.Params<String, Object> params = DialogManager.newParams();
            params.with("key_overlay", true);
            params.with("dialog_back", true);
            DialogManager.showDialog(getHostActivity(), IndexDialog.class, params);
        } else if (v == helpButton) {
            AiHelpUtil.updateUserInfo(activity);

            // showBotSupport reports whether the bot page opened; if not, HelpSupportDialog is
            // shown instead, and the analytics event records which path was taken.
            boolean showPage = AiHelpUtil.showBotSupport();
            if (!showPage) {
                DialogManager.Params<String, Object> params = newDialogParams();
                params.with("key_overlay", true);
                DialogManager.showDialog(activity, HelpSupportDialog.class, params);
            }
            DataAnalyzeUtils.clickLoginHelp(activity, showPage);
        }
    }

    /**
     * 账号列表弹窗
     *
     * @return 账号列表弹窗
     */
    public final PopupWindow createAccountPopupWindow() {
        Logger.d("hgsdk.LoginHistoryDialog", "getAccountPopupWindow");

        int userLength = sdkUsers.size();
        int with = itemRoot.getMeasuredWidth();
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // With more than two accounts, the height is two and a half rows, so the cut-off row
        // signals that the list scrolls; for example, a 120 px row gives 300 px. With two or
        // fewer, it wraps its content.
        if (userLength > 2) {
            //超过两条时显示两条半的高度
            int itemHeight = itemRoot.getMeasuredHeight();
            height = (int) (itemHeight * 2.5);
        }
        // Width and row height come from itemRoot's measured size, so this must run after itemRoot
        // has been laid out, or both can be 0.
        accountPopup = new AccountPopupWindow(this, itemRoot, with, height, true);
        accountPopup.setClippingEnabled(true);
        accountPopup.setTouchable(true);
        accountPopup.setOutsideTouchable(true);
        // A BitmapDrawable with no bitmap gives the popup a non-null, empty background, which
        // PopupWindow relies on for outside-touch dismissal on older platform versions.
        accountPopup.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        View itemView = View.inflate(activity, ResUtils.id(activity, R.layout.hg_sdk_layout_login_history_popwindow), null);
        accountPopup.setContentView(itemView);

        ListView listView = itemView.findViewById(ResUtils.id(activity, R.id.listView));
        listView.setOnItemClickListener((parent, view, pos, id) -> onAccountItemClick(parent, view, pos, id));
        // Reuses the adapter built by the last handleData; its per-item listener passes a user to
        // showDeleteTip to confirm deletion.
        adapter.setItemClickListener(sdkUser -> showDeleteTip(sdkUser));
        listView.setAdapter(adapter);
        accountPopup.setFocusable(true);
        return accountPopup;
    }

    /**
     * 获取本地所有账号
     */
    public final void loadAccountData() {
        Logger.d("hgsdk.LoginHistoryDialog", "getAccountData");
        // findDefaultUser replaces the list from the cache right away, so clearing only matters
        // when that call changes nothing else.
        sdkUsers.clear();
        SdkUser sdkUser = findDefaultUser();
        // If no cached entry is flagged latestLoginUser, IndexDialog opens even when history
        // exists, and the adapter is not rebuilt.
        if (sdkUser != null) {
            setCurrentUser(sdkUser);
            handleData(currentUser);
        } else {
            DialogManager.Params<String, Object> params = DialogManager.newParams();
            params.with("key_overlay", true);
            DialogManager.showDialog(getHostActivity(), IndexDialog.class, params);
        }
    }

    /**
     * find default login user from the sdkUsers list
     *
     * @return default login user
     */
    public final SdkUser findDefaultUser() {
        // Reassigns the static list; a null cache result becomes an empty list so later size() and
        // loop calls do not fail.
        sdkUsers = CommonUtils.getHistoryUserList(activity);
        if (sdkUsers == null) {
            Logger.d("hgsdk", "removeSdkUserCache remove");
            sdkUsers = new ArrayList<>();
            return null;
        }

        // The first entry flagged latestLoginUser wins; later flagged entries are ignored.
        for (int i = 0; i < sdkUsers.size(); i++) {
            if (sdkUsers.get(i).latestLoginUser) {
                return sdkUsers.get(i);
            }
        }
        return null;
    }

    /**
     * sort the local accounts and build the list adapter
     */
    public final void handleData(SdkUser defaultUser) {
        Logger.d("hgsdk.LoginHistoryDialog", "handleData");

        // put latest logged in user to data's first index
        Collections.sort(sdkUsers, (t1, t2) -> {
            long lastLoginTime1 = t1.lastLoginTime;
            long lastLoginTime2 = t2.lastLoginTime;
            return Long.compare(lastLoginTime2, lastLoginTime1);
        });

        // 设置常用标识
        Logger.d("hgsdk.LoginHistoryDialog", "handleData sdkUsers.size：" + sdkUsers.size());
        if (sdkUsers.size() != 0) {
            // The newest entry is marked as the commonly used account; commonUse is only ever set
            // to true in this class.
            sdkUsers.get(0).commonUse = true;
        }
        ArrayList<SdkUser> users = new ArrayList<>();
        for (int i = 0; i < sdkUsers.size(); i++) {
            if (defaultUser != null) {
                // Matched by toString at index 0, so a defaultUser that is a separate object equal
                // in text to the newest entry also gets the common label shown by setCurrentUser.
                if (sdkUsers.get(i).toString().equals(defaultUser.toString()) && i == 0) {
                    defaultUser.commonUse = true;
                }
            }

            users.add(sdkUsers.get(i));
        }

        if (users.size() != 0) {
            if (users.get(0).commonUse) {
                //按时间排序
                ArrayList<SdkUser> hisArrayList = new ArrayList<>();
                for (SdkUser sdkUser : users) {
                    // Entries already flagged commonUse are left out of the rebuilt list,
                    // including the head, which is re-added at index 0 below.
                    if (sdkUser.commonUse) continue;
                    hisArrayList.add(sdkUser);
                }

                Collections.sort(hisArrayList, new Comparator<SdkUser>() {
                    @Override
                    public int compare(SdkUser t1, SdkUser t2) {
                        long l = t2.lastLoginTime;
                        long l1 = t1.lastLoginTime;
                        return Long.compare(l, l1);
                    }
                });

                // Example: A(300, common), B(200), C(100) gives [A] + sorted [B, C] = [A, B, C].
                hisArrayList.add(0, users.get(0));
                users.clear();
                users.addAll(hisArrayList);
            } else {
                Collections.sort(users, new Comparator<SdkUser>() {
                    @Override
                    public int compare(SdkUser t1, SdkUser t2) {
                        long l = t2.lastLoginTime;
                        long l1 = t1.lastLoginTime;
                        return Long.compare(l, l1);
                    }
                });
            }
        }

        // Each call builds a new adapter; the next createAccountPopupWindow picks it up.
        adapter = new LoginHistoryAdapter(activity, users);
        // A null defaultUser keeps the current user and header row unchanged.
        if (defaultUser != null) {
            setCurrentUser(defaultUser);
        }
    }

    /**
     * set text value
     */
    public final void setCurrentUser(SdkUser sdkUser) {
        Logger.d("hgsdk.LoginHistoryDialog", "setCurSdkUser");
        currentUser = sdkUser;
        CommonUtils.setUserTypeName(activity, userTypeName, sdkUser);
        CommonUtils.setUserTypeDrawable(accountIcon, sdkUser.loginType);
        // INVISIBLE keeps the label's space, so the header layout does not shift between accounts.
        commonUseText.setVisibility(sdkUser.commonUse ? View.VISIBLE : View.INVISIBLE);
        String loginTime = AccountProvider.formatTimeAgo(activity, sdkUser.lastLoginTime);

        if (!TextUtils.isEmpty(loginTime)) {
            lastLoginText.setText(activity.getString(ResUtils.id(activity, R.string.hg_str_last_login)) + "\uff1a" + loginTime);
        }
    }

    /**
     * do login
     *
     * @param sdkUser switch account
     */
    public final void doLogin(SdkUser sdkUser) {
        // No current user: the invalid-account message is shown and the flow moves to IndexDialog.
        if (sdkUser == null) {
            Logger.d("hgsdk", "doLogin loginType:null");

            showMessage(getResString(ResUtils.id(activity, R.string.hg_str_login_account_invalid)));

            DialogManager.Params<String, Object> params = DialogManager.newParams();
            params.with("key_overlay", true);
            DialogManager.showDialog(getHostActivity(), IndexDialog.class, params);
        } else {
            int loginType = sdkUser.loginType;
            Logger.d("hgsdk", "doLogin loginType:" + loginType);
            // create can return null for a type it does not know; such a type reaches the final
            // branch and only logs.
            ThirdChannel thirdChannel = ThirdChannel.create(loginType);

            // Types 9 and 6 and the email type sign in with stored credentials through
            // LoginManager2; each result callback hides the loading state and passes the result
            // intent to CommonUtils.onLoginBack with its own tag.
            if (loginType == 9) {
                // account login
                loginInProgress = true;
                showLoading();
                LoginManager2.loginWithAccount(activity, sdkUser.loginName, sdkUser.password, new OnResultListener() {
                    @Override
                    public void onResult(Intent data) {
                        dismissDialog();
                        CommonUtils.onLoginBack(activity, data, "acount");
                    }
                });
            } else if (loginType == 6) {
                // login with the sdk user id
                loginInProgress = true;
                showLoading();
                LoginManager2.loginWithUserName(activity, sdkUser.sdkUserId, sdkUser.password, new OnResultListener() {
                    @Override
                    public void onResult(Intent data) {
                        dismissDialog();
                        CommonUtils.onLoginBack(activity, data, "suid");
                    }
                });

            } else if (loginType == ThirdChannel.EMAIL_LOGIN.getValueInt()) {
                loginInProgress = true;
                showLoading();
                LoginManager2.loginWithEmail(activity, sdkUser.loginName, sdkUser.password, new OnResultListener() {
                    @Override
                    public void onResult(Intent data) {
                        dismissDialog();
                        CommonUtils.onLoginBack(activity, data, ThirdChannel.EMAIL_LOGIN.getTag());
                    }
                });

            } else if (loginType == 11) {
                showLoading();
                loginInProgress = true;
                ThirdController.loginThird(activity, ThirdChannel.OPPO_LOGIN, this);
            } else if (thirdChannel != null) {
                showLoading();
                // When a token request was posted, the method returns without setting
                // loginInProgress; the interactive login runs only if that request fails.
                if (tryThirdAutoLogin(sdkUser, thirdChannel)) {
                    return;
                }
                loginInProgress = true;
                ThirdController.loginThird(activity, thirdChannel, this);
            } else {
                Logger.d("hgsdk", "doLogin thirdChannel is null");
            }
        }
    }

    /**
     * For third-party accounts, try to login automatically
     *
     * @param sdkUser      history account info
     * @param thirdChannel login type
     * @return true if an auto-login request was sent
     */
    public final boolean tryThirdAutoLogin(SdkUser sdkUser, ThirdChannel thirdChannel) {
        DataAnalyzeUtils.track(activity, "thirdAutoLogin");
        // channel tag
        String channelStr = thirdChannel.getTag();

        // The token fields are read from a fresh copy of the cached history, matched by sdkUserId
        // alone.
        ArrayList<SdkUser> getSdkUsers = CommonUtils.getHistoryUserList(activity);
        String thirdToken = "";
        String openid = "";
        String extra = "";
        String name = "";
        if (getSdkUsers != null) {
            int index = 0;
            for (int i = 0; i < getSdkUsers.size(); i++) {
                if (getSdkUsers.get(i).sdkUserId.equals(sdkUser.sdkUserId)) {
                    index = i;
                    break;
                }
            }
            thirdToken = getSdkUsers.get(index).thirdToken;
            openid = getSdkUsers.get(index).openid;
            extra = getSdkUsers.get(index).extra;
            name = getSdkUsers.get(index).loginName;
        }

        // No stored token means no auto-login; doLogin then starts the interactive third-party
        // login.
        if (!StringUtils.isEmpty(thirdToken)) {
            DataAnalyzeUtils.chooseLoginType(activity, "0", channelStr, "0");

            // The UserInfo2 built from the stored token is what getResponseResultObject hands to
            // the HTTP callback.
            UserInfo2 userInfo = CommonUtils.getAutoLoginResult(thirdChannel.getValueInt(), thirdToken, openid, extra, name);
            // http request interface
            RequestHelper.post(getHostActivity(),
                    ServerAddresses.Endpoint.THIRD_LOGIN.getFullUrl(),
                    CommonUtils.getParams(thirdChannel.getValueInt(), thirdToken, openid, extra),
                    new ResponseCallback<UserInfo2>() {
                        @Override
                        public UserInfo2 getResponseResultObject() {
                            return userInfo;
                        }

                        @Override
                        public void onSuccess(UserInfo2 data, boolean shouldCache) {
                            finishLoginSuccess(channelStr, data);
                        }

                        @Override
                        public void onFailure(int errorCode, String des) {
                            // On failure, the attempt is logged, and then the user falls back to
                            // the interactive login of the same channel, with loginInProgress set
                            // so refreshData can close the dialog later.
                            DataAnalyzeUtils.loginCheckCallBack(LoginHistoryDialog.this.activity, "1", channelStr, "0", "0", des);
                            loginInProgress = true;
                            LoginHistoryDialog.this.showLoading();
                            ThirdController.loginThird(LoginHistoryDialog.this.activity, thirdChannel, LoginHistoryDialog.this);
                        }
                    });

            // true means only that the request was posted; success or failure arrives later
            // through the callback.
            return true;
        } else {
            return false;
        }

    }

    public final void finishLoginSuccess(String channel, UserInfo2 userInfo) {
        // The dialog is dismissed before the shared success handling runs for the channel tag.
        dismissDialog();
        CommonUtils.onLoginSuccess(getHostActivity(), channel, userInfo, true);
    }

    @Override
    public void onLoginCancel(ThirdChannel loginType) {
        DataAnalyzeUtils.loginCallBack(activity, "1", loginType.getTag(), "0", "0", "cancel");
        loginInProgress = false;
        // Cancels the close that refreshData may have posted, so a cancelled login leaves only
        // this dismissal.
        handler.removeCallbacks(closeTask);
        showMessage(getResString(R.string.hg_str_login_cancle));
        dismissDialog();
    }

    @Override
    public void onLoginSucceed(ThirdChannel loginType, LoginResult loginResult) {
        DataAnalyzeUtils.loginCallBack(activity, "1", loginType.getTag(), "0", "1", "success");
        loginInProgress = false;
        handler.removeCallbacks(closeTask);
        // On success the pending close is cancelled and an order-feedback check runs before the
        // third-party result is validated.
        OrderFeedbackManager.getInstance(activity).checkFeedback();

        // TOURIST results go through touristCheck; every other channel goes through
        // checkThirdData, both with this dialog as the listener.
        if (loginType == ThirdChannel.TOURIST) {
            CommonUtils.touristCheck(activity, loginType, loginResult, this);
        } else {
            CommonUtils.checkThirdData(activity, loginType, loginResult, this);
        }
    }

    @Override
    public void onLoginFailed(ThirdChannel loginType, String msg) {
        DataAnalyzeUtils.loginCallBack(activity, "1", loginType.getTag(), "0", "0", msg);
        loginInProgress = false;
        handler.removeCallbacks(closeTask);
        showMessage(msg);
        dismissDialog();
    }

    /**
     * Target of closeTask.
     */
    public void closeDialog() {
        dismissDialog();
    }

    public final void removeSdkUserCache(SdkUser sdkUser) {
        Logger.d("hgsdk", "removeSdkUserCache suid:" + sdkUser.sdkUserId);
        // Works on its own copy read from the cache; a null result means there is no stored
        // history, so nothing is written.
        ArrayList<SdkUser> userArrayList = CommonUtils.getHistoryUserList(getHostActivity());
        if (userArrayList == null) {
            Logger.d("hgsdk", "removeSdkUserCache remove");
            return;
        }

        Logger.d("hgsdk", "removeSdkUserCache userArrayList size:" + userArrayList.size());
        boolean remove = false;
        int index = 0;
        for (int i = 0; i < userArrayList.size(); i++) {
            // Uses the same id-and-loginType match as removeUser, so the cache and the in-memory
            // list drop the same entry.
            if (userArrayList.get(i).sdkUserId.equals(sdkUser.sdkUserId) && userArrayList.get(i).loginType == sdkUser.loginType) {
                Logger.d("hgsdk", "removeSdkUserCache return");
                remove = true;
                index = i;
                break;
            }
        }

        // The shortened list is written back under loginSwitchAccount only when an entry was
        // actually removed.
        if (remove) {
            userArrayList.remove(index);
            CacheStore.getSwitchCache(activity).put("loginSwitchAccount", userArrayList);
        }
    }
}
