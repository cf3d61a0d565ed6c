package com.ralsatec.global.ui.dialog.manger;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.ralsatec.global.R;
import com.ralsatec.global.dialog.LoadingDialog;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.helper.dialog.ManagedDialog;
import com.ralsatec.global.helper.dialog.ResizableDialog;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.ResUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the SDK's stacked dialogs. DialogManager builds a dialog through the (Activity)
 * constructor, then calls w (arguments), v (views), shows it, pushes it and calls I (shown).
 * Subclasses override the hooks; the several names of one hook are all called here.
 */
public abstract class BaseDialog extends Dialog implements ManagedDialog, View.OnClickListener {

    public Activity activity, mActivity, hostActivity, dialogActivity;
    public Context mContext;
    public Handler handler, mHandler, uiHandler;
    public View contentView;
    public Map<String, Object> arguments = new HashMap<>();
    public boolean finished, closeNotified;
    public LoadingDialog loadingDialog;
    public boolean loadingWasShowing;
    public ResizableDialog sizer;

    public BaseDialog(Activity activity) {
        super(activity, R.style.HgThemeAppDialog);
        this.activity = this.mActivity = this.hostActivity = this.dialogActivity = activity;
        this.mContext = activity;
        this.handler = this.mHandler = this.uiHandler = new Handler(Looper.getMainLooper());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        if (this instanceof DialogInterface.OnCancelListener) {
            setOnCancelListener((DialogInterface.OnCancelListener) this);
        }
        // The close hooks run after the window has gone, outside DialogManager's stack walk;
        // onDismiss only when the window went without DialogManager closing the dialog.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                boolean byManager = finished;
                prepareClose();
                if (!byManager) {
                    BaseDialog.this.onDismiss();
                }
            }
        });
    }

    public abstract int getLayoutId();

    // ---- entry points DialogManager calls ----

    public final void bindArguments(Map<String, Object> params) {
        if (params != null) {
            arguments = params;
        }
        if (Boolean.TRUE.equals(arguments.get("key_overlay"))) {
            // Shown over another SDK dialog: the one beneath already dims the screen
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        readArguments(arguments);
        readParams(arguments);
        parseArguments(arguments);
        initData(arguments);
        setArguments(arguments);
        onInitData(arguments);
        initParams(arguments);
        loadArguments(arguments);
    }

    public final void buildContent() {
        if (getLayoutId() != 0) {
            contentView = View.inflate(activity, ResUtils.id(activity, getLayoutId()), null);
            setContentView(contentView);
        }
        initViews();
        initView();
        onInit();
        layoutChanged();
        onPrepareData();
        initData();
    }

    public final void postDelayed(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    public final void notifyShown() {
        onDialogShow();
        onShown();
    }

    public final void layoutChanged() {
        adjustLayout();
        adjustLayoutSize();
        initLayoutParams();
        applyLayoutParams();
        onLayoutChanged();
        initLayout();
    }

    // ---- hooks ----

    public void readArguments(Map<String, Object> params) {
    }

    public void readParams(Map<String, Object> params) {
    }

    public void parseArguments(Map<String, Object> params) {
    }

    public void initData(Map<String, Object> params) {
    }

    public void setArguments(Map<String, Object> params) {
    }

    public void onInitData(Map<String, Object> params) {
    }

    public void initParams(Map<String, Object> params) {
    }

    public void loadArguments(Map<String, Object> params) {
    }

    public void initViews() {
    }

    public void initView() {
    }

    public void onInit() {
    }

    public void adjustLayout() {
    }

    public void adjustLayoutSize() {
    }

    public void initLayoutParams() {
    }

    public void applyLayoutParams() {
    }

    public void onLayoutChanged() {
    }

    public void initLayout() {
    }

    public void onPrepareData() {
    }

    public void initData() {
    }

    public void onDialogShow() {
    }

    public void onShown() {
    }

    public void onClosed() {
    }

    public void onDismiss() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Back stays with the subclass; the dialog is not cancelled here.
     */
    @Override
    public void onBackPressed() {
    }

    // ---- ManagedDialog ----

    @Override
    public View getContentView() {
        return contentView != null ? contentView : getWindow().getDecorView();
    }

    @Override
    public void finish() {
        finished = true;
        hideLoading();
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public void onResume() {
        if (loadingWasShowing) {
            loadingWasShowing = false;
            showLoading();
        }
    }

    @Override
    public void onPause() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingWasShowing = !finished;
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        layoutChanged();
    }

    // ---- host, views, strings ----

    public Activity getHostActivity() {
        return activity;
    }

    public Context getHostContext() {
        return activity;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(ResUtils.id(activity, id));
    }

    public String getString(int resId) {
        return activity.getString(ResUtils.id(activity, resId));
    }

    public String getResString(int resId) {
        return getString(resId);
    }

    public String getStringById(int resId) {
        return getString(resId);
    }

    public boolean isLandscape() {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public int dp2px(float dp) {
        return CommonUtils.dp2px(activity, dp);
    }

    public int dip2px(float dp) {
        return dp2px(dp);
    }

    // ---- sizes: one pair of numbers under several names, shared with ResizableDialog ----

    public int getDialogWidth() {
        if (sizer == null) {
            sizer = new ResizableDialog(activity);
        }
        return sizer.getDialogWidth();
    }

    public int getDialogHeight() {
        if (sizer == null) {
            sizer = new ResizableDialog(activity);
        }
        return sizer.getDialogHeight();
    }

    public int getContentWidth() {
        return getDialogWidth();
    }

    public int getContentHeight() {
        return getDialogHeight();
    }

    public int getLayoutWidth() {
        return getDialogWidth();
    }

    public int getLayoutHeight() {
        return getDialogHeight();
    }

    public int getBaseWidth() {
        return getDialogWidth();
    }

    public int getBaseHeight() {
        return getDialogHeight();
    }

    // ---- arguments ----

    public DialogManager.ParamMap<String, Object> createParams() {
        return DialogManager.newParams();
    }

    public DialogManager.ParamMap<String, Object> newParams() {
        return DialogManager.newParams();
    }

    public DialogManager.ParamMap<String, Object> newDialogParams() {
        return DialogManager.newParams();
    }

    public Map<String, Object> getParams() {
        return arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T getArgument(String key) {
        return (T) arguments.get(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T getArgument(String key, T def) {
        Object value = arguments.get(key);
        return value == null ? def : (T) value;
    }

    public <T> T getParam(String key) {
        return getArgument(key);
    }

    public <T> T getParam(String key, T def) {
        return getArgument(key, def);
    }

    public Object getExtra(String key) {
        return arguments.get(key);
    }

    public <T> T getExtraOrDefault(String key, T def) {
        return getArgument(key, def);
    }

    public String getStringArg(String key, String def) {
        Object value = arguments.get(key);
        return value == null ? def : String.valueOf(value);
    }

    public String getStringParam(String key, String def) {
        return getStringArg(key, def);
    }

    public Integer getIntParam(String key, int def) {
        return getArgument(key, def);
    }

    // ---- closing ----

    /**
     * Closes this dialog (the top one) and resumes the one beneath.
     */
    public void dismissDialog() {
        DialogManager.dismissTopDialog(activity);
    }

    public void dismissSelf() {
        dismissDialog();
    }

    public void goBack() {
        dismissDialog();
    }

    public void handleBack() {
        dismissDialog();
    }

    public void handleBackPressed() {
        dismissDialog();
    }

    public void close() {
        dismissDialog();
    }

    /**
     * Closes every dialog of the host.
     */
    public void closeDialog() {
        DialogManager.closeAllDialogs(activity);
    }

    /**
     * Runs the close hook now, before the caller closes the dialogs.
     */
    public void prepareClose() {
        if (!closeNotified) {
            closeNotified = true;
            onClosed();
        }
    }

    // ---- loading, messages, clipboard ----

    public void showLoading() {
        showLoading(null, false, null);
    }

    public void showLoading(CharSequence message, boolean cancelable) {
        showLoading(message, cancelable, null);
    }

    public void showLoading(CharSequence message, boolean cancelable, DialogInterface.OnCancelListener listener) {
        if (finished || activity.isFinishing()) {
            return;
        }
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity);
            }
            loadingDialog.setTitle(message);
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setOnCancelListener(listener);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoadingDialog(CharSequence message, boolean cancelable, DialogInterface.OnCancelListener listener) {
        showLoading(message, cancelable, listener);
    }

    public void hideLoading() {
        loadingWasShowing = false;
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void showToast(String msg) {
        CommonUtils.showToast(activity, msg, Toast.LENGTH_SHORT);
    }

    public void showToast(Context context, String msg, int duration) {
        CommonUtils.showToast(context, msg, duration);
    }

    public void showMessage(String msg) {
        showToast(msg);
    }

    public void showError(String msg) {
        showToast(msg);
    }

    public void copyToClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
            showToast(text);
        }
    }

    public void copyText(String text) {
        copyToClipboard(text);
    }
}
