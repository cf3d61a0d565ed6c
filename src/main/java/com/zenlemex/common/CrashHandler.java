package com.zenlemex.common;

import android.app.Application;

import com.zenlemex.until.MLog;
import com.zenlemex.until.saveData;

/**
 * 崩溃捕获：记下崩溃信息（日志与本地存储）后交给原有的处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private volatile static CrashHandler mInstance;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Application application;

    public static CrashHandler getInstance() {
        if (mInstance == null) {
            synchronized (CrashHandler.class) {
                if (mInstance == null) {
                    mInstance = new CrashHandler();
                }
            }
        }
        return mInstance;
    }

    public void init(Application application) {
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            return;
        }
        this.application = application;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            MLog.error("BDCSDK捕获到崩溃", String.valueOf(ex));
            saveData.saveSettingNote(application, "bdc_last_crash", thread.getName() + ": " + ex);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
