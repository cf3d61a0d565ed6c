/*
 * Base for the payment screens: a `LinearLayout` that inflates a shared root with toolbar and
 * content slots, and joins a layout stack through `LayoutLifecycle`. Construction inflates the
 * root. `setParams` stores the parameter map and reads the title and order data. `initLayout`
 * fills both slots from `getToolbarId` and `getContentViewId`, applies the title, then calls
 * `initViews` and `onViewsReady`, so subclasses read params in `setParams` and look up views in
 * `initViews`. The class also owns one reusable loading dialog, which is restored across pause and
 * resume, plus toast helpers and exits that report through `Global` before `LayoutStackManager`
 * closes every layout.
 */
package com.ralsatec.global.ui.layout.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsatec.global.OrderInfo;
import com.ralsatec.global.R;
import com.ralsatec.global.dialog.LoadingDialog;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.h.c.stack.LayoutLifecycle;
import com.ralsatec.global.h.c.stack.LayoutStackManager;
import com.ralsatec.global.utils.ResUtils;

import java.util.Map;

public abstract class BaseLayout extends LinearLayout implements LayoutLifecycle {
    /**
     * 暂停时等待弹窗是否正在显示
     */
    public boolean dialogWasShowing = false;

    /**
     * 持有的父级Activity
     */
    public Activity activity;

    public FrameLayout toolbarContainer;
    public FrameLayout contentContainer;

    public Map<String, Object> params;


    public Toast toast;
    public LoadingDialog progressDialog;
    public CharSequence title;

    public ImageView backButton;
    public TextView titleView;

    /**
     * Set by `finish()`; `isClosed` reports it and `showToast` stops showing toasts once it is
     * true.
     */
    public boolean finished = false;
    public OrderInfo orderInfo;

    public BaseLayout(Activity activity) {
        this(activity, null);
    }

    public BaseLayout(Activity activity, AttributeSet attrs) {
        this(activity, attrs, 0);
    }

    public BaseLayout(Activity activity, AttributeSet attrs, int defStyleAttr) {
        super(activity, attrs, defStyleAttr);
        attachActivity(activity);
    }

    /**
     * 关联父级的Activity对象并加载根布局
     */
    public final void attachActivity(Activity activity) {
        this.activity = activity;
        try {
            // Each resource id in this class passes through `ResUtils.id` before use. An inflation
            // failure is printed and leaves this layout without a root.
            View root = View.inflate(activity, ResUtils.id(activity, R.layout.hg_sdk_layout_pay_layout), null);
            if (root != null) {
                addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化root
     */
    public final void initLayout() {
        // `findViewByResId` dereferences its result, so any of these ids missing from the root
        // layout throws `NullPointerException`.
        LinearLayout rootView = findViewByResId(R.id.root);
        toolbarContainer = findViewByResId(R.id.toolbar);
        contentContainer = findViewByResId(R.id.contentview);
        View toolbar = getToolbar();
        if (toolbar != null) {
            // The toolbar spans the width and wraps its height; the content fills the remaining
            // container.
            toolbarContainer.addView(toolbar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        View contentView = getContentView();
        if (contentView != null) {
            contentContainer.addView(contentView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        // `titleView` is bound only when a toolbar inflated, so without one the title from
        // `setParams` is not shown.
        setTitle(title);
        initViews();
        onViewsReady();
    }

    private View getToolbar() {
        try {
            // Any exception, including one from `bindToolbar` when a back or title view is
            // missing, makes this return null, so no toolbar is added.
            View root = View.inflate(activity, ResUtils.id(activity, getToolbarId()), null);
            if (root != null) {
                bindToolbar(root);
            }

            return root;
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * 绑定ToolBar上的基础视图对象
     */
    public final void bindToolbar(View toolbar) {
        backButton = toolbar.findViewById(ResUtils.id(activity, R.id.back));
        titleView = toolbar.findViewById(ResUtils.id(activity, R.id.title));
        // The toolbar back button calls the same `handleBack` as the back key, so subclass
        // overrides such as web-history navigation apply to it as well.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
    }

    /**
     * 获取页面内容布局ID
     */
    public abstract int getContentViewId();

    /**
     * 加载页面内容视图
     */
    public View getContentView() {
        View root = null;
        try {
            root = View.inflate(activity, ResUtils.id(activity, getContentViewId()), null);
        } catch (Exception e) {

        }
        return root;
    }

    /**
     * 获取页面内容视图
     */
    public View getContent() {
        return null;
    }

    /**
     * 获取页头部分布局ID
     */
    public int getToolbarId() {
        return R.layout.hg_sdk_layout_pay_toolbar;
    }

    /**
     * 视图初始化完成后调用
     */
    public void onViewsReady() {

    }

    /**
     * 初始化ContentView中的其他视图
     */
    public abstract void initViews();

    /**
     * 设置页面参数
     */
    public void setParams(Map<String, Object> params) {
        this.params = params;
        // The title defaults to "" when absent; the order info under "data" is the value
        // `buildParams` passes on to the next layout.
        title = getParamOr("key_title", "");
        orderInfo = getParam("data");
    }

    /**
     * 获取参数
     */
    public <T> T getParam(String key) {
        return getParamOr(key, null);
    }

    /**
     * 获取参数，不存在时返回默认值
     */
    public <T> T getParamOr(String key, T def) {
        // A null map or a missing key returns `def`. The cast is unchecked, so a value of the
        // wrong type fails only at the caller's assignment, with `ClassCastException`.
        if (params == null) {
            return def;
        }
        Object v = params.get(key);
        if (v == null) {
            return def;
        }

        T t = (T) v;
        return t;
    }

    /**
     * 获取View对应ID
     */
    public int getViewId(View view) {
        // Reads the tag stored under the view's own id. For views found through `findViewByResId`,
        // that tag holds the id before `ResUtils` mapping: if 3 resolved to 7, this returns 3. A
        // missing or non-numeric tag gives 0.
        Object o = view.getTag(view.getId());
        if (o == null) {
            return 0;
        }
        try {
            String s = o + "";
            return Integer.parseInt(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 通过资源ID查找View
     */
    public <T extends View> T findViewByResId(int id) {
        int rid = ResUtils.id(activity, id);
        T t = (T) super.findViewById(rid);
        // Stores the unresolved id under the resolved id as key; Android rejects keys that are not
        // application resource ids.
        t.setTag(rid, id);
        return t;
    }

    /**
     * 展示浮窗
     */
    @Override
    public void show() {

    }

    public void startPay() {

    }

    /**
     * 关闭Layout
     */
    public void finishLayout() {
        // Closes every layout held for this activity, not just this one; `handleBack` closes only
        // the top one.
        LayoutStackManager.finishAllLayouts(activity);
    }

    @Override
    public boolean isClosed() {
        return finished;
    }

    @Override
    public boolean handleBack() {
        LayoutStackManager.closeTopLayout(activity);
        return true;
    }

    @Override
    public void finish() {
        finished = true;
    }

    public void setFinish(boolean finish) {
        finished = finish;
    }

    @Override
    public void onPause() {
        // Records whether the loading dialog was visible at pause, so `onResume` can bring it
        // back.
        if (progressDialog != null && progressDialog.isShowing()) {
            dialogWasShowing = true;
        } else {
            dialogWasShowing = false;
        }
    }

    @Override
    public void onResume() {
        if (dialogWasShowing) {
            if (progressDialog != null) {
                // Redisplays a dialog that was visible at pause; the flag stays set until
                // `dismissProgress` or the next `onPause`.
                progressDialog.dismiss();
                progressDialog.show();
            }
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * 显示弹窗等待
     */
    public Dialog showProgress() {
        return showProgress(null);
    }

    /**
     * 显示弹窗等待
     */
    public Dialog showProgress(CharSequence message) {
        return showProgressDialog(message, false);
    }

    public Dialog showProgressDialog(CharSequence message, boolean allowBack) {
        try {
            // A single dialog is created once and reused on every later call.
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(activity);
            } else {
                progressDialog.setTitle(message);
            }
            // Clears any listeners set by an earlier caller; `allowBack` decides whether the back
            // key may cancel the dialog.
            progressDialog.setOnCancelListener(null);
            progressDialog.setOnDismissListener(null);
            progressDialog.setOnKeyListener(null);
            progressDialog.setCancelable(allowBack);
            //点击外部区域不能关闭弹窗
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If creating the dialog threw, this returns null.
        return progressDialog;
    }

    /**
     * 关闭弹窗等待
     */
    public void dismissProgress() {
        // Cleared before the null check, so `onResume` will not restore a dialog after any dismiss
        // request.
        dialogWasShowing = false;
        if (progressDialog == null) {
            return;
        }
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取等待弹窗
     */
    public Dialog getShowProgress() {
        return progressDialog;
    }

    public void showMessageFor(CharSequence message, int duration) {
        showToast(message, Toast.LENGTH_SHORT, false);
    }

    public void showToast(CharSequence message, int duration, boolean forceShow) {
        // Nothing is shown after `finish()` or for a null or empty message. `forceShow` shows an
        // independent toast; otherwise the previous toast is cancelled and replaced.
        if (finished) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (forceShow) {
            Toast.makeText(activity, message, duration).show();
        } else {
            if (toast != null) {
                toast.cancel();
            }

            toast = Toast.makeText(activity, message, duration);
            toast.show();
        }
    }

    public void showMessage(CharSequence messageId) {
        showMessageFor(messageId, Toast.LENGTH_SHORT);
    }

    public String getStringRes(int resId) {
        return activity.getString(ResUtils.id(activity, resId));
    }

    public CharSequence getTextRes(int resId) {
        return activity.getText(ResUtils.id(activity, resId));
    }

    public void setTitle(int titleId) {
        setTitle(getTextRes(titleId));
    }

    public void setTitle(CharSequence title) {
        // Does nothing when no toolbar title view was bound.
        if (titleView != null) titleView.setText(title);
    }


    public void finishWithSuccess(String orderNum ,double amount ,String currency) {
        // Reports success with the order number, amount and currency, then closes every layout.
        Global.getInstance().noticePaySuccess(orderNum,amount,currency);
        finishLayout();
    }

    /**
     * 支付结束通知
     */
    public void finishWithResult(int code, String extra) {
            // Subclasses pass -1 for cancel and -2 for failure; the stack is closed after
            // reporting.
            Global.getInstance().noticePayResult(code, extra);
            finishLayout();
    }

    /**
     * 通知结果
     */
    public void notifyResult(int code, String extra) {
        // Reports a result without closing any layout.
        Global.getInstance().noticePayResult(code, extra);
    }


    /**
     * 构建参数
     */
    public LayoutStackManager.ParamMap<String, Object> buildParams() {
        LayoutStackManager.ParamMap<String, Object> params = LayoutStackManager.createParamMap();
        // Only the order info is carried, under the key "data" that `setParams` reads back, so the
        // target layout keeps the order but not the title.
        params.put("data", orderInfo);

        return params;
    }

    /**
     * 跳转界面接口
     */
    public void navigateTo(Class<? extends BaseLayout> layout, Map<String, Object> params, boolean forceNew) {
        // `forceNew` is passed unchanged to `LayoutStackManager.showLayoutWithOptions`.
        LayoutStackManager.showLayoutWithOptions(activity, layout, params, forceNew);
    }

    /**
     * 跳转界面接口
     */
    public void navigateToKeepData(Class<? extends BaseLayout> layout, boolean forceNew) {
        navigateTo(layout, buildParams(), forceNew);
    }
}
