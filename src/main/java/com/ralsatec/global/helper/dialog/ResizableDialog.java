/*
 * Base dialog that sizes its window from the screen's display metrics when shown. Width and height
 * start from the smaller screen side times a factor capped at 1. They are then bounded by fixed dp
 * limits, a measured layout height and the smaller side itself. The results go into static fields,
 * so the first size worked out is reused by every later instance, whatever its screen.
 */
package com.ralsatec.global.helper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.ralsatec.global.R;
import com.ralsatec.global.utils.ResUtils;

public class ResizableDialog extends Dialog {

    public Context context;
    public final DisplayMetrics metrics;
    public static int cachedContentHeight = 0;
    public static int cachedHeight = 0;
    public static int cachedWidth = 0;

    public ResizableDialog(Context context) {
        super(context);

        this.context = context;
        this.metrics = context.getResources().getDisplayMetrics();
        setupWindow();
    }

    /**
     * Truncates toward zero, e.g. 250 dp at density 2.625 gives 656.25, returned as 656.
     */
    public final int dpToPx(float dp) {
        return (int) (dp * metrics.density);
    }

    public int getDialogHeight() {
        if (cachedHeight > 0) {
            return cachedHeight;
        }

        // Example: densityDpi 480, density 3.0 and a 1080x2340 screen give a factor of 1 and a
        // calculated 864, which is capped at dpToPx(250) = 750. That is raised to the measured
        // minimum if the minimum is larger, but never above 1080. At densityDpi 640 the factor
        // would be 0.75.
        float density = 480f / metrics.densityDpi;
        if (density > 1f) density = 1f;

        int smallestSide = Math.min(metrics.widthPixels, metrics.heightPixels);

        // Calculate height based on density
        int calculatedHeight = (int) (smallestSide * density * 0.8);

        cachedHeight = Math.min(calculatedHeight, dpToPx(250f));

        int minHeight = measureContentHeight();
        if (cachedHeight < minHeight) {
            cachedHeight = minHeight;
        }

        if (cachedHeight > smallestSide) {
            cachedHeight = smallestSide;
        }

        return cachedHeight;
    }

    public int getDialogWidth() {
        if (cachedWidth > 0) {
            return cachedWidth;
        }

        float density = 480f / metrics.densityDpi;
        if (density > 1f) density = 1f;

        int smallestSide = Math.min(metrics.widthPixels, metrics.heightPixels);

        // Calculate width based on density
        int calculatedWidth = (int) (smallestSide * density * 0.9);

        // For the same screen, 1080 * 0.9 = 972, which is below dpToPx(350) = 1050, so 972 is kept
        // before the checks that follow.
        cachedWidth = Math.min(calculatedWidth, dpToPx(350f));

        int minWidth = measureContentHeight();
        if (cachedWidth < minWidth) {
            cachedWidth = (int) (minWidth * 1.1f);
        }

        if (cachedWidth > smallestSide) {
            cachedWidth = smallestSide;
        }

        return cachedWidth;
    }

    public final int measureContentHeight() {
        if (cachedContentHeight <= 0) {
            View view = View.inflate(context, ResUtils.id(context, R.layout.hg_sdk_dialog_login), null);
            // Measured with no constraints, then 30 dp are added. The result is computed once and
            // shared by all instances.
            view.measure(0, 0);
            cachedContentHeight = view.getMeasuredHeight() + dpToPx(30f);
        }
        return cachedContentHeight;
    }

    public final void setupWindow() {
        // Runs in the constructor, before any content view is set: the soft keyboard starts hidden
        // and the window is fullscreen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
    }

    @Override
    public void show() {
        super.show();
        // The size is applied after super.show(). On the first call the getters may inflate and
        // measure a layout.
        getWindow().setLayout(getDialogWidth(), getDialogHeight());
    }
}
