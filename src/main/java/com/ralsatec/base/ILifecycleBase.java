package com.ralsatec.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 生命周期
 */
public interface ILifecycleBase {

    /**
     * Runs at application start, before any Activity exists, so it only gets a Context.
     */
    void onApplicationInit( Context ctx );

    /**
     * 请在同名方法中调用以下代码(注意是在onCreate之后):
     *
     * @param activity
     */
    void onCreate( Activity activity );

    /**
     * 请在同名方法中调用以下代码
     *
     * @param activity
     */
    void onStart( Activity activity );

    /**
     * 请在同名方法中调用以下代码
     *
     * @param activity
     */
    void onRestart( Activity activity );

    /**
     * 请在同名方法中调用以下代码
     *
     * @param activity
     */
    void onResume( Activity activity );

    /**
     * 请在同名方法中调用以下代码
     *
     * @param activity
     */
    void onPause( Activity activity );

    /**
     * 请在同名方法中调用以下代码
     *
     * @param activity
     */
    void onStop( Activity activity );

    /**
     * 请在同名方法中调用以下代码
     *
     * @param activity
     */
    void onDestroy( Activity activity );

    /**
     * 请在同名方法中调用以下代码(注意是在super之前)
     *
     * @param requestCode
     * @param resultCode
     */
    void onActivityResult( Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * 请在同名方法中调用以下代码
     * @param intent
     */
    void onNewIntent(Activity activity, Intent intent);

}
