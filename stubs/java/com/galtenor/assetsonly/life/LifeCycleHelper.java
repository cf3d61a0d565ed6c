/*
 * Stand-in for the Lebian SDK shell (com.galtenor.assetsonly.*), written from the calls of
 * com.galtenor.assetsonly.LBSdkHelper (which nothing in the program calls).
 * Follows the application's activities unless the shell's lifecycle tracking is turned off (meta-data
 * LEBIAN_DISABLE_LIFECYCLE).
 */
package com.galtenor.assetsonly.life;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class LifeCycleHelper {
    private static volatile LifeCycleHelper instance;
    private final Context context;
    private boolean disabled;
    private boolean registered;

    private LifeCycleHelper(Context context) {
        this.context = context;
    }

    public static LifeCycleHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LifeCycleHelper.class) {
                if (instance == null) {
                    instance = new LifeCycleHelper(context);
                }
            }
        }
        return instance;
    }

    public void checkDisableLifeCycle() {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            disabled = info.metaData != null && info.metaData.getBoolean("LEBIAN_DISABLE_LIFECYCLE", false);
        } catch (PackageManager.NameNotFoundException e) {
            disabled = false;
        }
    }

    public void registerLifeCycle(Application application) {
        if (disabled || registered) {
            return;
        }
        registered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.d("LifeCycleHelper", "created " + activity.getClass().getName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.d("LifeCycleHelper", "destroyed " + activity.getClass().getName());
            }
        });
    }
}
