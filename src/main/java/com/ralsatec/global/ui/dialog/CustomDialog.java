/*
 * Builds a plain platform Dialog on the shared tips layout, configured through chainable setters
 * instead of the SDK's BaseDialog. The constructor captures the display metrics and inflates and
 * trims the views at once, so setMessage, hideTitle and the button setters can be called before
 * show. show sizes the window after super.show, using a width cached in a static field and a
 * wrap-content height. The width is computed from screen size and density, then widened to fit the
 * measured login layout.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatec.global.R;
import com.ralsatec.global.utils.ResUtils;
import com.ralsatec.global.widget.fancybuttons.FancyButton;

public class CustomDialog extends Dialog {

    /**
     * Static, so the first positive width computed is reused by every later instance, whatever its
     * content.
     */
    public static int cachedWidth = 0;
    public static int cachedHeight = 0;
    public final DisplayMetrics displayMetrics;
    public Context context;
    public TextView titleView;
    public TextView contentView;
    public FancyButton negativeButton;
    public FancyButton positiveButton;

    public CustomDialog(Activity activity){
        super(activity, ResUtils.id(activity, R.style.HgThemeAppDialog));
        this.context = activity;
        // Must be set before initViews runs, because initViews converts margins with dpToPx.
        this.displayMetrics = activity.getResources().getDisplayMetrics();
        initViews();
    }

    public CustomDialog setNegativeButton(String name, final DialogInterface.OnClickListener click){
        setupButton(negativeButton, name, click); return this;
    }

    public CustomDialog setPositiveButton(String name, final DialogInterface.OnClickListener click){
        setupButton(positiveButton, name, click); return this;
    }

    /**
     * With no listener, a click just dismisses. With a listener, that listener receives which = 0
     * and the dialog stays open unless the listener dismisses it.
     */
    private void onButtonClicked(DialogInterface.OnClickListener clickListener, View ignored) {
        if (clickListener != null) clickListener.onClick(this, 0);
        else dismiss();
    }

    public final void setupButton(FancyButton button, CharSequence text, DialogInterface.OnClickListener listener){
        // A null or empty label hides the button, so passing "" to setNegativeButton gives a
        // single-button dialog.
        if (text == null || text.length() == 0){
            button.setVisibility(View.GONE);
        } else {
            button.setText(text);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(v -> onButtonClicked(listener, v));
        }
    }

    public CustomDialog setMessage(String msg){  if (contentView != null)contentView.setText(msg); return this; }

    public CustomDialog hideTitle(){  if (titleView != null) titleView.setVisibility(View.GONE);return this; }

    public int getDialogWidth(){
        if (cachedWidth > 0) return cachedWidth;
        // Worked example: at 480 dpi (density 3) with a 1080 x 1920 screen, ratio = 1.0,
        // percentVal = 1080 * 0.9 = 972, and dpToPx(360) = 1080, so the width is 972. Above 480
        // dpi the ratio shrinks; for example, 640 dpi gives 0.75.
        final float ratio = Math.min(480f / displayMetrics.densityDpi, 1.0f);

        //calculate by screen width
        int shortestWidth = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int percentVal = (int) (shortestWidth * ratio * 0.9);
        cachedWidth = Math.min(percentVal, dpToPx(360));

        //calculate by content width
        int contentWidth = measureContentWidth();
        // If the login layout measures wider than the computed width, the result becomes 1.1 times
        // that width. For example, a content width of 1000 gives 1100, which the next check then
        // caps at the 1080 shortest side.
        if (cachedWidth < contentWidth){
            cachedWidth = (int) (contentWidth* 1.1f);
        }

        if (cachedWidth > shortestWidth){
            cachedWidth = shortestWidth;
        }
        return cachedWidth;
    }

    public final int dpToPx(float dp){
        return (int) (dp * displayMetrics.density);
    }

    public int getDialogHeight(){
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void show(){
        super.show();
        // The window size is applied after super.show, once the window has been created and shown.
        getWindow().setLayout(getDialogWidth(), getDialogHeight());
    }

    @Override
    public View findViewById(int id) {
        // The given id is resolved through ResUtils, and the resulting view is tagged with the
        // originally passed id under the resolved id as key.
        int resId = ResUtils.id(context,id);
        View view = super.findViewById(resId);
        view.setTag(resId, id);
        return view;
    }

    private int measureContentWidth(){
        // Measures the login layout without constraints to get its natural width. The result is
        // not cached here; getDialogWidth caches the width it derives from it.
        View layout = View.inflate(context, ResUtils.id(context, R.layout.hg_sdk_dialog_login), null);
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return layout.getMeasuredWidth();
    }

    /**
     * Measures the same layout's height once and keeps it in the static cachedHeight for all
     * instances.
     */
    public final int measureContentHeight(){
        if (cachedHeight <= 0){
            View contentView = View.inflate(context, ResUtils.id(context, R.layout.hg_sdk_dialog_login), null);
            contentView.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
            cachedHeight = contentView.getMeasuredHeight();
        }
        return cachedHeight;
    }

    public void initViews() {
        setContentView(ResUtils.id(context, R.layout.hg_sdk_dialog_public_tips));

        // Not cancelable, so the back key and outside touches do not close it; only the buttons,
        // or an explicit dismiss, do.
        setCancelable(false);

        LinearLayout contentLayout = (LinearLayout) findViewById(ResUtils.id(context, R.id.layout_content));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The content area spans the full width, with a 10 dp top margin and a 20 dp bottom
        // margin.
        layoutParams.setMargins(0, dpToPx(10), 0, dpToPx(20));
        contentLayout.setLayoutParams(layoutParams);

        findViewById(ResUtils.id(context, R.id.img_close)).setVisibility(View.GONE);

        titleView = (TextView) findViewById(ResUtils.id(context, R.id.txt_title));

        // The left-aligned content text is hidden and the centered one is shown, so setMessage
        // writes into the centered view.
        findViewById(ResUtils.id(context, R.id.txt_content_gravity_left_default)).setVisibility(View.GONE);
        contentView = (TextView) findViewById(ResUtils.id(context, R.id.txt_content_gravity_center));
        contentView.setVisibility(View.VISIBLE);

        negativeButton = (FancyButton) findViewById(ResUtils.id(context, R.id.btn_cancel));
        positiveButton = (FancyButton) findViewById(ResUtils.id(context, R.id.btn_confirm));
    }
}
