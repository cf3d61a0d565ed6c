/*
 * Chooses one notch provider for the device when the singleton is built, and reports what it finds
 * to callers as a NotchInfo through a callback. Callers use requestNotchInfo to get the cut-out
 * rectangles and later call release with an activity. When no provider fits the device,
 * requestNotchInfo reports a notch-free result straight away and release does nothing.
 */
package com.ralsatec.notch;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;

import com.ralsatec.notch.impl.FeatureNotchProvider;
import com.ralsatec.notch.impl.LegacyNotchProvider;
import com.ralsatec.notch.impl.OppoNotchProvider;
import com.ralsatec.notch.impl.PieNotchProvider;
import com.ralsatec.notch.screen.ScreenChecker;

import java.util.List;

public class NotchHelper {
    private static final NotchHelper instance = new NotchHelper();
    /**
     * Built once while the static instance is constructed, so the device checks run a single time
     * per process; the field may stay null.
     */
    private final NotchProvider provider = createProvider();

    private NotchHelper() {
    }

    public static NotchHelper getInstance() {
        return instance;
    }

    /**
     * Android P and above use PieNotchProvider regardless of vendor, while on O the ScreenChecker
     * tests pick a provider in the order shown; below O, or for a vendor no test matches, this
     * returns null.
     */
    private NotchProvider createProvider(){
        NotchProvider provider = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            provider = new PieNotchProvider();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ScreenChecker.isVendorA()) {
                provider = new FeatureNotchProvider();
            } else if (ScreenChecker.isOppo()) {
                provider = new OppoNotchProvider();
            } else if (ScreenChecker.isVendorB()) {
                provider = new FeatureNotchProvider();
            } else if (ScreenChecker.isVendorC()) {
                provider = new LegacyNotchProvider();
            }
        }

        return provider;
    }

    public void requestNotchInfo(Activity activity, final NotchProvider.NotchInfoCallback callback){
        final NotchProvider.NotchInfo info = new NotchProvider.NotchInfo();
        // Without a provider, or when hasNotch is false, the callback gets the default NotchInfo
        // (hasNotch false, rects null) immediately.
        if (provider != null && provider.hasNotch(activity)) {
            provider.detectNotch(activity, new NotchProvider.RectsCallback() {
                @Override
                public void onResult(List<Rect> rects) {
                    // A null or empty list keeps the defaults, so hasNotch becomes true only when
                    // at least one rectangle came back.
                    if (rects != null && rects.size() > 0) {
                        info.hasNotch = true;
                        info.rects = rects;
                    }
                    callback.onNotchInfo(info);
                }
            });
        } else {
            callback.onNotchInfo(info);
        }
    }

    /**
     * Has no effect when no provider was chosen.
     */
    public void release(Activity activity) {
        if (provider != null) {
            provider.release(activity);
        }
    }
}
