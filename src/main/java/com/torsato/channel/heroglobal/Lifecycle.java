/*
 * Forwards every activity and application lifecycle event to the delegate lifecycle object after
 * logging the event name. One instance is created lazily around the lifecycle obtained from
 * Factory.getDelegateFactory(), so the first call here can also build the shared delegate factory
 * and its SdkListener. No method changes its arguments or adds logic beyond the log line.
 */
package com.torsato.channel.heroglobal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torsato.base.ILifecycleBase;

/**
 * 参考：{@link com.torsato.channel.heroglobal.Factory}
 */


public class Lifecycle implements ILifecycleBase {

    //这里使用单例对象
    private static volatile Lifecycle instance;
    /**
     * Reading Sdk.TAG_PRE loads the Sdk class. Loading Sdk calls TorsaTo.getInstance().getCcn(),
     * so TorsaTo must be reachable before this class is first touched.
     */
    public static String TAG = Sdk.TAG_PRE + "lifecycle";

    /**
     * Fixed at construction from the delegate factory; every override passes its arguments to it
     * unchanged.
     */
    private final com.ralsatec.base.ILifecycleBase mDelegate;

    private Lifecycle(com.ralsatec.base.ILifecycleBase delegate) {
        mDelegate = delegate;
    }



    /**
     * Double-checked locking: the unsynchronized check keeps later calls lock-free, and the
     * volatile field makes the fully built instance visible to other threads once the second check
     * under the lock has run.
     */
    public static Lifecycle getInstance() {
        if (instance == null) {

            synchronized (Lifecycle.class) {
                if (instance == null) {
                    instance = new Lifecycle(Factory.getDelegateFactory().getLifecycle());
                }
            }
        }
        return instance;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
        mDelegate.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onApplicationInit(Context context) {
        Log.d(TAG, "onApplicationInit");
        mDelegate.onApplicationInit(context);
    }

    @Override
    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
        mDelegate.onCreate(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
        mDelegate.onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "onNewIntent");
        mDelegate.onNewIntent(activity, intent);
    }

    @Override
    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
        mDelegate.onPause(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
        mDelegate.onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
        mDelegate.onResume(activity);
    }

    @Override
    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
        mDelegate.onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
        mDelegate.onStop(activity);
    }
}
