/*
 * Keeps one shared instance that caches the Application, a Context and the MkConfig for the whole
 * SDK. Each field starts null and its getter returns it unchanged, so a setter must run before the
 * matching getter gives anything useful.
 */
package com.syvinor.market.context;

import android.app.Application;
import android.content.Context;

import com.syvinor.market.MkConfig;

/**
 * SDK，单例全局缓存
 */
public class SdkContext {

    private static SdkContext instance;

    private Application application;

    private Context context;

    private MkConfig config;

    public static SdkContext getInstance() {

        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (SdkContext.class) {
                if (instance == null) {
                    instance = new SdkContext();
                }
            }
        }

        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setConfig(MkConfig config) {
        this.config = config;
    }

    public MkConfig getConfig() {
        return config;
    }

    public Context getContext() {
        return context;
    }
}
