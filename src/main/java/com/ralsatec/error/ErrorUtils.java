package com.ralsatec.error;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Logs caught exceptions of the core.
 */
public class ErrorUtils {
    private static final String TAG = "frameLib.error";

    public static void printExceptionInfo(Throwable e) {
        if (e == null) {
            return;
        }
        Log.e(TAG, getExceptionInfo(e));
    }

    public static String getExceptionInfo(Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
