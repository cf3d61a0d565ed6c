package com.ralsatec.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the core's page dialogs (shown through ConsentHelper): a card with a title bar (back,
 * title, close) above the subclass's content, which is either the layout of getLayoutId() or the
 * view of createContentView()/buildContentView(). Arguments arrive before the dialog is shown.
 * Order when created: initView(), the content, then initViews().
 */
public abstract class BaseDialog2 extends Dialog {
    protected Activity activity;
    protected Activity context;
    protected DisplayMetrics displayMetrics;

    private final Map<String, Object> arguments = new HashMap<>();
    private TextView titleView;
    private TextView backButton;
    private TextView closeButton;

    public BaseDialog2(Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
        this.context = activity;
        this.displayMetrics = activity.getResources().getDisplayMetrics();
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDismissed();
            }
        });
    }

    public int dp2px(float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics) + 0.5f);
    }

    // -------------------- arguments --------------------

    public void bindArguments(Map<String, Object> args) {
        initParams(args);
    }

    public void initParams(Map<String, Object> params) {
        if (params != null) {
            arguments.putAll(params);
        }
    }

    public Object getArgument(String key) {
        return arguments.get(key);
    }

    public Object getParam(String key) {
        return getArgument(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T getArgumentOrDefault(String key, T def) {
        Object value = arguments.get(key);
        return value == null ? def : (T) value;
    }

    // -------------------- content --------------------

    /** A layout resource for the content, or 0 to build it in code. */
    public int getLayoutId() {
        return 0;
    }

    public View createContentView() {
        return buildContentView();
    }

    public View buildContentView() {
        return null;
    }

    public void initView() {
    }

    public void initViews() {
    }

    public int getMarginTop() {
        return dp2px(4);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp2px(8));
        root.setBackground(bg);
        root.addView(buildTitleBar());

        initView();

        View content;
        if (getLayoutId() != 0) {
            content = LayoutInflater.from(activity).inflate(getLayoutId(), root, false);
        } else {
            content = createContentView();
        }
        if (content != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
            lp.topMargin = getMarginTop();
            root.addView(content, lp);
        }
        setContentView(root);

        Boolean showClose = getArgumentOrDefault("key_show_close", null);
        Boolean showBack = getArgumentOrDefault("key_show_back", null);
        if (showClose != null) {
            setCloseButtonVisible(showClose);
        }
        if (showBack != null) {
            setBackButtonVisible(showBack);
        }
        initViews();
    }

    private View buildTitleBar() {
        FrameLayout bar = new FrameLayout(activity);
        bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(44)));
        titleView = new TextView(activity);
        titleView.setTextColor(Color.parseColor("#242424"));
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setGravity(Gravity.CENTER);
        bar.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        backButton = new TextView(activity);
        backButton.setText("<");
        backButton.setTextColor(Color.parseColor("#666666"));
        backButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        backButton.setGravity(Gravity.CENTER);
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        bar.addView(backButton, new FrameLayout.LayoutParams(dp2px(44), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));

        closeButton = new TextView(activity);
        closeButton.setText("X");
        closeButton.setTextColor(Color.parseColor("#666666"));
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitConfirm();
            }
        });
        bar.addView(closeButton, new FrameLayout.LayoutParams(dp2px(44), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        return bar;
    }

    // -------------------- title bar --------------------

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitleTextSize(float size) {
        if (titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    public void setTitleSize(int size) {
        setTitleTextSize(size);
    }

    public void setTitleColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    public void setBackButtonVisible(boolean visible) {
        if (backButton != null) {
            backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setCloseButtonVisible(boolean visible) {
        if (closeButton != null) {
            closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The close button: by default it just closes. */
    public void showExitConfirm() {
        dismissDialog();
    }

    public void dismissDialog() {
        ConsentHelper.dismissCurrent(activity);
    }

    // -------------------- size --------------------

    public int getMaxWidth() {
        return (int) (Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) * 0.9f);
    }

    public int getMaxHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getDialogWidth() {
        return getMaxWidth();
    }

    public int getDialogHeight() {
        return getMaxHeight();
    }

    @Override
    public void show() {
        super.show();
        if (getWindow() != null) {
            getWindow().setLayout(getDialogWidth(), getDialogHeight());
        }
    }

    // -------------------- lifecycle --------------------

    public void onDismissed() {
        onDismiss();
    }

    public void onDismiss() {
    }

    @Override
    protected void onStop() {
        super.onStop();
        onDialogStop();
    }

    public void onDialogStop() {
    }
}
