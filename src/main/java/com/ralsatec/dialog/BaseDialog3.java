package com.ralsatec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the core's simple dialogs: keeps its context and sizes its window when shown (width 80%
 * of the short screen side unless getWindowWidth says otherwise; height from getHeight).
 */
public class BaseDialog3 extends Dialog {
    protected Context baseContext;

    public BaseDialog3(Context context, int theme) {
        super(context, theme);
        this.baseContext = context;
    }

    public int dpToPx(float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, baseContext.getResources().getDisplayMetrics()) + 0.5f);
    }

    /** Window width in px, or a LayoutParams constant. */
    public int getWindowWidth() {
        DisplayMetrics dm = baseContext.getResources().getDisplayMetrics();
        return (int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.8f);
    }

    /** Window height in px, or a LayoutParams constant. */
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = getWindowWidth();
            lp.height = getHeight();
            window.setAttributes(lp);
        }
    }
}
