package com.ralsatec.global;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.bean.SdkUser;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.h.c.stack.LayoutLifecycle;
import com.ralsatec.global.h.c.stack.LayoutStackManager;
import com.ralsatec.global.helper.dialog.BackPressAware;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.helper.dialog.ManagedDialog;
import com.ralsatec.global.manager.LoginManager2;
import com.ralsatec.global.third.ThirdController;
import com.ralsatec.global.ui.dialog.AccountBindDialog;
import com.ralsatec.global.ui.dialog.AccountPsdLogin;
import com.ralsatec.global.ui.dialog.AlreadyRelatedDialog;
import com.ralsatec.global.ui.dialog.IndexDialog;
import com.ralsatec.global.ui.dialog.LoginHistoryDialog;
import com.ralsatec.global.ui.dialog.SuidPsdLogin;
import com.ralsatec.global.ui.dialog.XsollaIndexDialog;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.ui.layout.PayIndexLayout;
import com.ralsatec.global.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Transparent host of the SDK's dialogs and pay layouts. The mode picks the first screen;
 * host events go to the dialog stack, the layout stack and the third channels, and the
 * activity finishes once both stacks are empty.
 * Modes: 0 login UI, 1/11 account centre (11 from the auto-login banner), 2 pay, 3 third login,
 * 4 bind a third channel, 5 switch to a third channel, 6 switch account, 7 suid login,
 * 8 set password / bind, 9 account login, 10 login history, 12 Xsolla pay, 13 bind email.
 */
public class HgActivity extends Activity implements BackPressAware {

    public static final String KEY_MODE = "hg_mode";
    public static final String KEY_THIRD = "hg_third";
    public static final String KEY_DATA = "data";
    public static final String KEY_CP_UID = "cpUid";
    public static final String KEY_IS_OUT = "isOut";

    /**
     * Whether the suid screen (mode 7) is a login; set by SDKManager.suidLogin before starting.
     */
    public static boolean isLogin;

    public int mode = -1;

    public static void start(Activity activity, int mode) {
        activity.startActivity(intent(activity, mode));
    }

    public static void startWithData(Activity activity, int mode, OrderInfo orderInfo) {
        Intent intent = intent(activity, mode);
        intent.putExtra(KEY_DATA, orderInfo);
        activity.startActivity(intent);
    }

    public static void startWithThird(Activity activity, int mode, int thirdType) {
        Intent intent = intent(activity, mode);
        intent.putExtra(KEY_THIRD, thirdType);
        activity.startActivity(intent);
    }

    public static void startWithCpUid(Activity activity, int mode, OrderInfo orderInfo, String cpUid, boolean jumpOut) {
        Intent intent = intent(activity, mode);
        intent.putExtra(KEY_DATA, orderInfo);
        intent.putExtra(KEY_CP_UID, cpUid);
        intent.putExtra(KEY_IS_OUT, jumpOut);
        activity.startActivity(intent);
    }

    public static Intent intent(Activity activity, int mode) {
        Intent intent = new Intent(activity, HgActivity.class);
        intent.putExtra(KEY_MODE, mode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        Intent intent = getIntent();
        mode = intent.getIntExtra(KEY_MODE, -1);
        DataAnalyzeUtils.callHgActivityType(this, String.valueOf(mode));
        int third = intent.getIntExtra(KEY_THIRD, 0);
        DialogManager.ParamMap<String, Object> params = DialogManager.newParams();
        switch (mode) {
            case 0:
            case 10:
                showLoginUi(params);
                break;
            case 6:
                DialogManager.showDialog(this, IndexDialog.class, params);
                break;
            case 1:
            case 11:
                params.with("type", mode == 11 ? 1 : 0);
                DialogManager.showDialog(this, AlreadyRelatedDialog.class, params);
                break;
            case 2:
                LayoutStackManager.showLayout(this, PayIndexLayout.class,
                        LayoutStackManager.createParamMap().add(KEY_DATA, intent.getParcelableExtra(KEY_DATA)));
                break;
            case 3:
            case 5:
                LoginManager2.startThirdLoginByType(this, third);
                break;
            case 4:
                CommonUtils.loginBind(this, third);
                break;
            case 7:
                params.with("isLogin", isLogin);
                DialogManager.showDialog(this, SuidPsdLogin.class, params);
                break;
            case 8:
                DialogManager.showDialog(this, AccountBindDialog.class, params);
                break;
            case 9:
                DialogManager.showDialog(this, AccountPsdLogin.class, params);
                break;
            case 12:
                params.with(KEY_DATA, intent.getParcelableExtra(KEY_DATA));
                params.with(KEY_IS_OUT, intent.getBooleanExtra(KEY_IS_OUT, false));
                params.with(KEY_CP_UID, intent.getStringExtra(KEY_CP_UID));
                DialogManager.showDialog(this, XsollaIndexDialog.class, params);
                break;
            case 13:
                CommonUtils.bindEmail(this, Global.getInstance().getOnBindEmailListener());
                if (DialogManager.getDialogCount(this) == 0) {
                    // Not logged in: the listener has its answer and nothing is shown
                    finish();
                }
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * The saved accounts when there are any, else the login chooser.
     */
    public final void showLoginUi(DialogManager.ParamMap<String, Object> params) {
        ArrayList<SdkUser> history = CommonUtils.getHistoryUserList(this);
        Class<? extends BaseDialog> first = history == null || history.isEmpty() ? IndexDialog.class : LoginHistoryDialog.class;
        DialogManager.showDialog(this, first, params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DialogManager.onHostResumed(this);
        LayoutStackManager.onHostResume(this);
        ThirdController.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DialogManager.onHostPaused(this);
        LayoutStackManager.onHostPause(this);
        ThirdController.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ThirdController.onActivityResult(this, requestCode, resultCode, data);
        DialogManager.dispatchActivityResult(this, requestCode, resultCode, data);
        LayoutStackManager.dispatchActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ThirdController.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        DialogManager.dispatchPermissionResult(this, requestCode, permissions, grantResults);
        LayoutStackManager.dispatchPermissionResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ThirdController.onNewIntent(this, intent);
        DialogManager.dispatchNewIntent(this, intent);
        LayoutStackManager.dispatchNewIntent(this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DialogManager.dispatchConfigurationChanged(this, newConfig);
    }

    /**
     * Reached from the user and from the stacks when they run empty: a live dialog keeps the
     * host, the top layout handles its own back, and with both stacks empty the host finishes.
     * Checked once the step in hand is through: a flow that closes its last dialog and then shows
     * the next (a login that shows the undo dialog of an account being deleted) keeps the host.
     */
    @Override
    public void onBackPressed() {
        new Handler(Looper.getMainLooper()).post(this::finishIfEmpty);
    }

    private void finishIfEmpty() {
        Stack<ManagedDialog> dialogs = DialogManager.getStack(this);
        if (dialogs != null) {
            for (ManagedDialog dialog : dialogs) {
                if (dialog != null && !dialog.isFinished()) {
                    return;
                }
            }
        }
        Stack<LayoutLifecycle> layouts = LayoutStackManager.getLayoutStack(this);
        if (layouts != null && !layouts.isEmpty() && LayoutStackManager.hasBackHandler(this)) {
            return;
        }
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        DialogManager.destroyDialogs(this);
        LayoutStackManager.clearLayoutStack(this, false);
        ThirdController.onDestroy(this);
        super.onDestroy();
        if (Global.getInstance().isLoginClose()) {
            // The login screen was closed by the user without a login
            Global.getInstance().noticeLoginResultWithoutSuccess(-1, "login closed");
        }
        if (mode == 1 || mode == 11) {
            Global.getInstance().noticeBindResult();
        }
    }
}
