/*
 * Turns a throwable's stack trace into a string through StringWriter and PrintWriter, logs it at
 * error level between start and end markers, then passes the same throwable to
 * DataAnalyzeUtils.trackException under the label "ErrorUtils".
 */
package com.ralsatec.global.utils;

import android.util.Log;

import com.ralsatec.global.analyze.DataAnalyzeUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ErrorUtils {
    private static final String TAG = "hgsdk.ExUtils";

    public static String getExceptionInfo(Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);

        t.printStackTrace(pw);

        return sw.toString();
    }

    public static void printExceptionInfo(Throwable t){
        Log.e(TAG, "=>printExceptionInfo");
        Log.e(TAG, ErrorUtils.getExceptionInfo(t));
        Log.e(TAG, "<=printExceptionInfo");
        DataAnalyzeUtils.trackException("ErrorUtils", t);
    }
}
