/*
 * Declares the contract each device-specific notch provider implements, plus the result and
 * callback types that NotchHelper uses to pass notch data back to callers.
 */
package com.ralsatec.notch;

import android.app.Activity;
import android.graphics.Rect;

import java.util.List;

public interface NotchProvider {


    /**
     * The defaults describe a screen without a notch, and NotchHelper changes them only when a
     * provider returns rectangles.
     */
    class NotchInfo {
        public boolean hasNotch = false;
        public List<Rect> rects = null;
    }

    interface NotchInfoCallback {
        void onNotchInfo(NotchInfo info);
    }
/**
 * 判断是否可以获取刘海数据
 */
boolean hasNotch(Activity activity);

    interface NotchStateCallback
    {
        void onStateChanged(boolean isNotchShown);
    }
    interface RectsCallback {
        void onResult(List<Rect> rects);
    }
/**
 * 获取刘海区域
 */
    void detectNotch(Activity activity, RectsCallback callback);
/**
 * 释放资源
 */
    void release(Activity activity);
}
