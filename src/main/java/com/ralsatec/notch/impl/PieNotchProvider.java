package com.ralsatec.notch.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.ralsatec.notch.NotchProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Android P and later: the notch is the window's display cutout.
 */
@TargetApi(28)
public class PieNotchProvider implements NotchProvider {

    private static DisplayCutout cutout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }

    @Override
    public boolean hasNotch(Activity activity) {
        try {
            DisplayCutout cutout = cutout(activity);
            return cutout != null && !cutout.getBoundingRects().isEmpty();
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    public void detectNotch(Activity activity, RectsCallback callback) {
        List<Rect> rects = null;
        try {
            DisplayCutout cutout = cutout(activity);
            if (cutout != null) {
                rects = new ArrayList<>(cutout.getBoundingRects());
            }
        } catch (Throwable t) {
            rects = null;
        }
        callback.onResult(rects);
    }

    @Override
    public void release(Activity activity) {
    }
}
