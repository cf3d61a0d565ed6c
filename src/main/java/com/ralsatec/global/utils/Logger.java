/*
 * Every level method funnels into logHandler, which stores each message as a row in LogDatabase
 * once init has supplied a Context. It also forwards the message to a java.util.logging logger
 * once created and echoes it to logcat only when SdkConfig.enabled is set. Before init, messages
 * reach logcat at most. init also chains a default uncaught-exception handler that logs the
 * crash's stack trace and then hands off to the previous handler.
 */
package com.ralsatec.global.utils;

import android.content.Context;
import android.util.Log;

import com.ralsatec.global.SDKManager;
import com.ralsatec.global.SdkConfig;
import com.ralsatec.global.bean.SdkAccountInfo;
import com.ralsatec.global.oversea.LogDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class Logger {

    private static final String TAG = "hgsdk";
    private static java.util.logging.Logger logger;
    /**
     * Replaced on every init call, even after the first, and held statically for database writes.
     */
    private static Context mContext;

    /**
     * d, i, v and w all log at INFO; only e uses WARNING.
     */
    public static void d(String msg) {
        logHandler(TAG, msg, Level.INFO);
    }

    public static void d(String tag, String msg) {
        logHandler(tag, msg, Level.INFO);
    }

    public static void e(String msg) {
        logHandler(TAG, msg, Level.WARNING);
    }

    public static void e(String tag, String msg) {
        logHandler(tag, msg, Level.WARNING);
    }

    public static void i(String msg) {
        logHandler(TAG, msg, Level.INFO);
    }

    public static void i(String tag, String msg) {
        logHandler(tag, msg, Level.INFO);
    }

    public static void v(String msg) {
        logHandler(TAG, msg, Level.INFO);
    }

    public static void v(String tag, String msg) {
        logHandler(tag, msg, Level.INFO);
    }

    public static void w(String msg) {
        logHandler(TAG, msg, Level.INFO);
    }

    public static void w(String tag, String msg) {
        logHandler(tag, msg,  Level.INFO);
    }

    /**
     * The Context is updated on each call, but everything after the null check runs only once per
     * process.
     */
    public static void init(Context context) {
        mContext = context;
        if (logger != null) {
            return;
        }
        Formatter f = new Formatter(){
            public SimpleDateFormat dateFormat;
            {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
            }

            @Override
            public String format(LogRecord record) {
                String text = DesCryptoUtils.encodeSigned(record.getMessage(), TAG);
                return dateFormat.format(new Date(record.getMillis()))
                        + "-" + record.getLevel() + ":" + text + "\n";
            }
        };
        logger = java.util.logging.Logger.getLogger(TAG);
        // logger is already set here, so this version line reaches both the database and the JUL
        // logger.
        d("", SDKManager.getVersionDesc() + ", pkg:" + context.getPackageName());

        android.util.Log.d(TAG, SDKManager.getVersionDesc() + ", pkg:" + context.getPackageName());

        initDefaultExceptionHandler();
    }

    /**
     * Chaining the earlier handler keeps the default crash behaviour after this one has logged.
     */
    private static void initDefaultExceptionHandler(){
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                thread(String.valueOf(t), e);
                if(logger != null){
                    logger.log(Level.SEVERE, String.valueOf(t), e);
                }

                if (previousHandler != null) {
                    previousHandler.uncaughtException(t, e);
                }
            }
        });
    }

    /**
     * The log row reuses SdkAccountInfo fields: access token holds the tag, third token the
     * message, open id the level name.
     */
    private static void logHandler(String tag, String msg, Level level) {

        if(mContext != null){
            SdkAccountInfo info = new SdkAccountInfo();
            info.setTimestamp(System.currentTimeMillis());
            info.setAccessToken(tag);
            info.setThirdToken(msg);
            info.setOpenId(level.getName());
            LogDatabase.getInstance(mContext).addLog(info);
        }

        if(logger != null) {
            logger.log(level, tag + " " + msg);
        }
        if (SdkConfig.enabled) {
            // INFO (800) and WARNING (900) are both at or below 900, so every message from the
            // public methods goes to Log.e; only higher levels such as SEVERE take the Log.d
            // branch.
            if (level != null && level.intValue() <= Level.WARNING.intValue()) {
                android.util.Log.e(tag, "" + msg);
            } else {
                android.util.Log.d(tag, "" + msg);
            }
        }
    }

    /**
     * Builds the exception message followed by one line per stack frame; the first frame follows
     * the message with no newline between them.
     */
    private static void thread(String thread, Throwable e) {
        StackTraceElement[] stackTraceElements = e.getStackTrace();
        StringBuilder builder = new StringBuilder();

        builder.append(e.getMessage());
        String file, cls, method;
        int line;


        for(StackTraceElement ele : stackTraceElements) {
            file = ele.getFileName();
            cls = ele.getClassName();
            method = ele.getMethodName();
            line = ele.getLineNumber();

            builder.append("file:").append(file)
                    .append(" class:").append(cls)
                    .append(" method:").append(method)
                    .append(" line:").append(line).append("\n");
        }
        logHandler(TAG, builder.toString(), Level.WARNING);
    }
}
