/*
 * Static logging helper that gates Android log output behind two package-set flags and splits long
 * messages across several Log.i calls. The d methods print only when debug is set, and the i
 * methods and printStackTrace only when enableLog is set. df and info print regardless. Every
 * message path ends in info, which falls back to the default tag and cuts messages over 4000 bytes
 * at newlines where it can.
 */
package com.syvinor.analytics.android.sdk;

import android.text.TextUtils;
import android.util.Log;

@SuppressWarnings({"UnusedDeclaration"})
public class SALog {
    private static boolean debug = false;
    private static boolean enableLog = false;

    private static final String TAG = "dataSdk";

    private static final int CHUNK_SIZE = 4000;

    public static void df(String tag, String msg) {
        info(tag, msg, null);
    }

    public static void df(String tag, String msg, Throwable tr) {
        info(tag, msg, tr);
    }

    public static void d(String msg) {
        SALog.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (debug) {
            info(tag, msg, null);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (debug) {
            info(tag, msg, tr);
        }
    }

    public static void i(String tag, String msg) {
        if (enableLog) {
            info(tag, msg, null);
        }
    }

    public static void i(String tag, Throwable tr) {
        if (enableLog) {
            info(tag, "", tr);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (enableLog) {
           info(tag,msg,tr);
        }
    }
    public static void info(String tag, String msg, Throwable tr) {
        try {
            if (TextUtils.isEmpty(tag)) {
                tag = TAG;
            }
            if (null != msg) {
                byte[] mBytes = msg.getBytes();
                int length = mBytes.length;
                if (length <= CHUNK_SIZE) {
                    Log.i(tag, msg, tr);
                } else {
                    int start = 0;
                    while (start < length - CHUNK_SIZE) {
                        int last = lastIndexOfLF(mBytes, start);
                        Log.i(tag, new String(mBytes, start, last - start), null);
                        // A chunk shorter than CHUNK_SIZE ended at a newline, so the next chunk
                        // starts after it and the newline is dropped. Otherwise the window held no
                        // newline and the next chunk starts at the cut. 9000 bytes with no
                        // newlines give 0–4000, 4000–8000 and a tail of 8000–9000 that alone
                        // carries tr.
                        start = last - start < CHUNK_SIZE ? last + 1 : last;
                    }
                    if (length > start) {
                        Log.i(tag, new String(mBytes, start, length - start), tr);
                    }
                }
            } else {
                Log.i(tag, null, tr);
            }
        } catch (Exception e) {
            printStackTrace(e);
        }

    }

    private static int lastIndexOfLF(byte[] bytes, int curPosition) {
        // Inside the caller's loop start + CHUNK_SIZE stays below bytes.length, so right is start
        // + CHUNK_SIZE. The scan runs backwards over start+1..right and returns right when it
        // finds no newline.
        int right = Math.min(curPosition + CHUNK_SIZE, bytes.length - 1);
        int left = right - CHUNK_SIZE;
        for (int i = right; i > left; i--) {
            if (bytes[i] == '\n') {
                return i;
            }
        }
        return right;
    }

    public static void printStackTrace(Exception e) {
        if (isLogEnabled() && e != null) {
            Log.e("DA.Exception", "", e);
        }
    }

    static void setDebug(boolean isDisplay) {
        debug = isDisplay;
    }

    static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    static boolean isLogEnabled() {
        return enableLog;
    }
}
