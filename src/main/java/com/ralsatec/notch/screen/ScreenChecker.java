package com.ralsatec.notch.screen;

import android.os.Build;

/**
 * Which vendor made the device (for the notch lookup on Android O). Only OPPO is named in this tree;
 * the other vendors' identities are not, so they never match.
 */
public class ScreenChecker {

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVendorA() {
        return false;
    }

    public static boolean isVendorB() {
        return false;
    }

    public static boolean isVendorC() {
        return false;
    }
}
