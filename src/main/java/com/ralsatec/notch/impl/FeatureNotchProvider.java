package com.ralsatec.notch.impl;

import android.app.Activity;

import com.ralsatec.notch.NotchProvider;

/**
 * Vendor notch lookup on Android O (8.0/8.1). The vendor's notch query is not part of this tree, so
 * it reports no notch.
 */
public class FeatureNotchProvider implements NotchProvider {

    @Override
    public boolean hasNotch(Activity activity) {
        return false;
    }

    @Override
    public void detectNotch(Activity activity, RectsCallback callback) {
        callback.onResult(null);
    }

    @Override
    public void release(Activity activity) {
    }
}
