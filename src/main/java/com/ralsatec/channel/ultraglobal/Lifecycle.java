/*
 * Passes Android activity callbacks on to SDKManager. Activity results go to both the general and
 * the FB handlers, onResume is forwarded, and permission results go through a static helper. The
 * remaining callbacks only log. Callers reach the single instance through a double-checked-locking
 * getInstance.
 */
package com.ralsatec.channel.ultraglobal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralsatec.base.ILifecycleBase;
import com.ralsatec.global.SDKManager;

public class Lifecycle implements ILifecycleBase {

    public static String TAG = Sdk.TAG_PRE + "lifecycle";
    /**
     * volatile makes sure a thread that sees a non-null instance also sees it fully constructed,
     * which double-checked locking needs.
     */
    private static volatile Lifecycle instance;

    private Lifecycle() {
    }

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both passed the outer check from each creating one.
     */
    public static Lifecycle getInstance() {
        if (instance == null) {
            synchronized (Lifecycle.class) {
                if (instance == null) {
                    instance = new Lifecycle();
                }
            }
        }
        return instance;
    }

    /**
     * This is static and not an interface override, so callers invoke it on the class directly.
     */
    public static void onRequestPermissionsResults(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult");
        SDKManager.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
        SDKManager.onActivityResult(activity, requestCode, resultCode, data);
        // Every result goes to both handlers, the general one first.
        SDKManager.onFBActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onApplicationInit(Context application) {
        Log.d(TAG, "onApplicationInit");
    }

    @Override
    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void onNewIntent(Activity activity, Intent data) {
        Log.d(TAG, "onNewIntent");
    }

    @Override
    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    @Override
    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    @Override
    public void onResume(Activity activity) {
        // Forwards to SDKManager before logging.
        SDKManager.onResume(activity);
        Log.d(TAG, "onResume");
    }

    @Override
    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    @Override
    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

}
