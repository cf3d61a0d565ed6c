/*
 * Turns event names and flat key/value argument lists into JSONObject properties and hands them to
 * DataAnalyzeUtils for reporting. Every public track method builds its properties through
 * buildParams with null values dropped. The exception variants append an "exception" key holding
 * the Throwable, which buildParams turns into stack-trace text through stackTraceToString.
 */
package com.ralsatec.global.analyze;

import android.content.Context;
import android.view.View;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跟数据统计相关的工具集合类，统计数据通过{@link DataAnalyzeUtils}上报。
 */
public class AnalyticsHelper {

    /**
     * properties alternate key and value, e.g. ("level", 3, "map", null) reports {"level":3}
     * because the null value is skipped.
     */
    public static void trackEvent(Context context, String eventName, Object... properties) {
        DataAnalyzeUtils.track(context, eventName, buildParams(true, properties));
    }

    public static void trackActivity(Context context, String eventName, String activityName) {
        DataAnalyzeUtils.track(context, eventName, AnalyticsHelper.buildParams(true, "activity_name", activityName));
    }

    public static void trackDialogClick(Context context, View view, String dialogName) {
        JSONObject properties = buildParams(true, "dialog_name", dialogName);
        DataAnalyzeUtils.trackViewAppClick(context, view, properties);
    }

    public static void trackDialog(Context context, String eventName, String dialogName) {
        DataAnalyzeUtils.track(context, eventName, buildParams(true, "dialog_name", dialogName));
    }

    /**
     * The suffix is joined with a double underscore, e.g. eventName "pay" with suffix "fail"
     * reports the event "pay__fail".
     */
    public static void trackEventWithSuffix(Context context, String eventName, String suffix, Object... properties) {
        DataAnalyzeUtils.track(context, eventName + "__" + suffix, buildParams(true, properties));
    }

    public static void trackExceptionEvent(Context context, String eventName, String suffix, Throwable throwable, Object... properties) {
        // Copies the arguments into an array two slots longer so the caller's array is left
        // untouched, then fills the last two slots with the key and the Throwable.
        properties = Arrays.copyOf(properties, properties.length + 2);
        properties[properties.length - 2] = "exception";
        properties[properties.length - 1] = throwable;
        DataAnalyzeUtils.track(context, eventName + "__" + suffix, buildParams(true, properties));
    }

    public static void trackException(Context context, String eventName, Throwable throwable, Object... properties) {
        properties = Arrays.copyOf(properties, properties.length + 2);
        properties[properties.length - 2] = "exception";
        properties[properties.length - 1] = throwable;
        DataAnalyzeUtils.track(context, eventName, buildParams(true, properties));
    }

    public static JSONObject buildParams(boolean excludeNullValue, Object... keyValues) {
        JSONObject obj = new JSONObject();
        String key;
        Object value;
        if (keyValues != null && keyValues.length > 0) {
            // Starts at the first value index and steps by pairs, so a trailing key with no value
            // is ignored; e.g. length 5 handles pairs (0,1) and (2,3) only.
            for (int i = 1, j = keyValues.length; i < j; i += 2) {
                key = null;
                // A non-String or empty key skips its whole pair instead of failing.
                if (keyValues[i - 1] instanceof String) {
                    key = (String) keyValues[i - 1];
                }
                if (key == null || key.length() == 0) {
                    continue;
                }
                value = keyValues[i];
                // The Throwable is turned into text before the null check, so it is stored as a
                // string rather than as an object.
                if (value instanceof Throwable)
                    value = stackTraceToString((Throwable) value);
                if (excludeNullValue && value == null) {
                    continue;
                }
                // A repeated key keeps the last value. A put that throws, as for a non-finite
                // double, drops only that pair and the loop goes on.
                try {
                    obj.put(key, value);
                } catch (JSONException e) {

                }
            }
        }
        return obj;
    }

    public static String stackTraceToString(Throwable e) {
        StringWriter sout = new StringWriter();
        PrintWriter pout = new PrintWriter(sout);
        Throwable cause = e;
        // The do-while prints the top throwable even when it has no cause, then walks getCause and
        // prints each level in turn.
        do {
            cause.printStackTrace(pout);
        } while ((cause = cause.getCause()) != null);//loop all
        // Closing flushes the PrintWriter so the returned string is complete.
        pout.close();
        return sout.toString();
    }
}
