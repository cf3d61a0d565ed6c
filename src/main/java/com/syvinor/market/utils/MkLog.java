/*
 * Logs SDK messages to Logcat and, after init, also through a java.util.logging Logger that can
 * append to a dated per-package file. info and warning both go through log, which writes to the
 * Logger when it exists and then to Logcat as a debug or error line. init builds the Logger once
 * and attaches a file handler whose formatter replaces each message with CryptoUtils.sign output.
 * It also chains an uncaught-exception handler that records crashes before passing them to the
 * previous handler.
 */
package com.syvinor.market.utils;

import android.content.Context;
import android.util.Log;

import com.syvinor.market.MarketSDK;
import com.syvinor.market.constant.Constants;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * 描述：日志输出类
 */
public class MkLog {


    private static Logger logger = null;

    /**
     * Package com.a.b maps to PATH_LOG/com.a.b/yyyy-MM-dd.log. The name is computed once in init,
     * so a process keeps writing to the file for the day it started.
     */
    private static File getLogFile(Context context) {
        File dir = new File(com.syvinor.market.constant.Constants.Path.PATH_LOG);
        dir = new File(dir, context.getPackageName());
        String simple = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(new Date());
        return new File(dir, simple + ".log");
    }

    public static void info(String message) {
        log("mksdk", message, Level.INFO);
    }

    private static void log(String tag, String msg, Level level) {
        if (logger != null) {
            logger.log(level, tag + " " + msg);
        }

        // Only WARNING maps to Log.e; any other level goes to Log.d.
        if (level == Level.WARNING) {
            Log.e(tag, msg + "");
        } else {
            Log.d(tag, msg + "");
        }
    }

    private static void installUncaughtHandler() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable ex) {
                // The crash is recorded as a WARNING frame listing, which is also sent to Logcat.
                // When the Logger exists, it is also recorded as a SEVERE record carrying the
                // throwable.
                MkLog.logThrowable(String.valueOf(t), ex);
                if (logger != null) {
                    logger.log(Level.SEVERE, String.valueOf(t), ex);
                }

                // Chaining keeps the previously installed default handler running after this one.
                if (previous != null) {
                    previous.uncaughtException(t, ex);
                }

            }
        });
    }

    public static void init(Context context) {
        // A non-null logger means init already ran, so later calls return at once without
        // installing a second crash handler.
        if (logger != null) {
            return;
        }
        Formatter formatter = new Formatter() {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);

            @Override
            public String format(LogRecord record) {
                // Each file line holds a signed form of the message rather than its text; Logcat
                // output stays plain.
                String message = CryptoUtils.sign(record.getMessage(), "mksdk");

                return dateFormat.format(new Date(record.getMillis())) + "-" + record.getLevel() + ":" + message + "\n";
            }
        };

        Logger logger = Logger.getLogger("mksdk");
        try {
            File logFile = getLogFile(context);
            boolean isDirectory = logFile.isDirectory();
            // Parent handlers are used only when the log path is a directory, and in that case no
            // file handler is added.
            logger.setUseParentHandlers(isDirectory);
            logger.setLevel(Level.ALL);


            // FileHandler does not create directories. Without an existing package folder, the
            // Logger has no handler and its records go nowhere.
            if (!isDirectory && logFile.getParentFile().exists()) {

                FileHandler handler = new FileHandler(logFile.getAbsolutePath(), true);
                handler.setLevel(Level.ALL);
                handler.setFormatter(formatter);
                logger.addHandler(handler);
            }
        } catch (IOException e) {
        }
        // The logger is assigned even after an IOException, so log still calls it.
        MkLog.logger = logger;

        Log.d("mksdk", MarketSDK.getVersionDesc() + ", pkg:" + context.getPackageName());
        installUncaughtHandler();
    }


    public static void warning(String message) {
        log("mksdk", message, Level.WARNING);
    }

    private static void logThrowable(String tag, Throwable e) {

        StackTraceElement[] stackTrackElement = e.getStackTrace();

        StringBuilder sb = new StringBuilder();
        sb.append(e.getMessage());
        // Each stack frame becomes one line with its file, class, method and line number,
        // following the exception message.
        for (StackTraceElement temp : stackTrackElement
                ) {
            sb.append("file:").append(temp.getFileName()).append(" class:")
                    .append(temp.getClassName()).append(" method:").append(temp.getMethodName())
                    .append(" line:").append(temp.getLineNumber()).append("\n");

        }

        log("mksdk", sb.toString(), Level.WARNING);
    }
}
