/*
 * Separate bit flags for auto-tracked event types, so they combine with bitwise OR.
 */
package com.syvinor.analytics.android.sdk;

public interface AnalyticsAutoTrackEventType {

    int TYPE_NONE = 0;

    int APP_START = 1 << 0;

    int APP_END = 1 << 1;

    int APP_CLICK = 1 << 2;

    int APP_VIEW_SCREEN = 1 << 3;
}
