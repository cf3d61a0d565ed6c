/*
 * Reads notch geometry on Oppo devices from a vendor system property and a package-manager feature
 * flag. hasNotch checks the feature flag, and detectNotch parses the property into one Rect,
 * swapping axes in landscape. The property is read through reflection because SystemProperties is
 * not part of the public SDK.
 */
package com.ralsatec.notch.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;

import com.ralsatec.notch.NotchProvider;
import com.ralsatec.notch.screen.ScreenUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@TargetApi(26)
public class OppoNotchProvider implements NotchProvider {

    /**
     * The get method is static, so invoke takes a null receiver; any reflection failure is
     * swallowed and the empty default is returned.
     */
    private static String readOppoProperty() {
        String ret = "";
        try {
            Class<?> fClass = Class.forName("android.os.SystemProperties");
            Method method = fClass.getMethod("get", String.class);
            Object f = null;
            ret = (String) method.invoke(f, "ro.oppo.screen.heteromorphism");
        } catch (Throwable e) {
        }
        return ret;
    }

    @Override
    public boolean hasNotch(Activity activity) {
        boolean ret = false;
        try {
            // An exception from the package manager is swallowed and reported as no notch.
            ret = activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        }catch (Throwable t){
        }

        return ret;
    }

    @Override
    public void detectNotch(Activity activity, RectsCallback callback) {
        try {
            String prop = readOppoProperty();
            // An empty property ends the call here without invoking the callback.
            if (TextUtils.isEmpty(prop)) {
                return;
            }
            // The expected format is two comma pairs separated by a colon; for example,
            // "10,0:90,80" gives Rect(10,0,90,80) in portrait and Rect(0,10,80,90) in landscape,
            // where each pair is read in reverse.
            String[] idx = prop.split(":");
            String[] pos1 = idx[0].split(",");
            String[] pos2 = idx[1].split(",");
            int left, top, right, bottom;
            if (ScreenUtils.isPortrait(activity)) {
                left = Integer.valueOf(pos1[0]);
                top = Integer.valueOf(pos1[1]);
                right = Integer.valueOf(pos2[0]);
                bottom = Integer.valueOf(pos2[1]);
            } else {
                left = Integer.valueOf(pos1[1]);
                top = Integer.valueOf(pos1[0]);
                right = Integer.valueOf(pos2[1]);
                bottom = Integer.valueOf(pos2[0]);
            }
            Rect rect = new Rect(left, top, right, bottom);
            List<Rect> rects = new ArrayList<>();
            rects.add(rect);
            callback.onResult(rects);
        }catch (Throwable t){
            // A malformed property, such as a missing colon or a non-numeric part, lands here and
            // reports null, which NotchHelper treats as no notch.
            callback.onResult(null);
        }
    }

    /**
     * This provider holds nothing, so there is nothing to free.
     */
    @Override
    @Deprecated
    public void release(Activity activity) {
    }
}
