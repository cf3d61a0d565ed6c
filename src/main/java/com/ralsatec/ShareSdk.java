/*
 * Provides one lazily created shared instance that reports the SDK version and passes share
 * requests to ShareUtil's shared instance, after first checking the calling activity with
 * AppState.
 */
package com.ralsatec;

import android.app.Activity;

import com.ralsatec.bean.ShareInfo;
import com.ralsatec.listener.IShareListener;
import com.ralsatec.utils.AppState;
import com.ralsatec.utils.ShareUtil;

/**
 * 分享SDK及函数调用入口。
 */
public class ShareSdk {
    private static final String TAG = "frameLib.ShareSdk";
    /**
     * Volatile is needed for the double-checked locking in getInstance, so that other threads see
     * the instance only once it is fully constructed.
     */
    private static volatile ShareSdk instance;

    private ShareSdk() {
    }

    public static ShareSdk getInstance() {
        if (instance == null) {
            synchronized (ShareSdk.class) {
                // The second check stops two threads that both passed the unlocked check from each
                // creating an instance.
                if (instance == null) {
                    instance = new ShareSdk();
                }
            }
        }
        return instance;
    }

    /**
     * ShareSdk版本号
     */
    public int getVersionCode() {
        return 46102;
    }


    /**
     * 版本信息
     */
    public String getVersionDesc() {
        return getVersionName() + "_" + getVersionCode() + "_20240226_1056";
    }

    /**
     * ShareSdk版本名称
     */
    public String getVersionName() {
        return "4.6.1.2";
    }

    /**
     * 执行分享操作。
     *
     * @param activity    触发分享操作的Activity实例。
     * @param shareMode   分享的方式
     * @param shareInfo   分享的信息内容
     * @param iShareListener 分享的状态回调
     */
    public void share(Activity activity, int shareMode, ShareInfo shareInfo, IShareListener iShareListener) {
        // AppState.check runs before the request is handed on, and the arguments are passed
        // through as given.
        AppState.check(activity);
        ShareUtil.getInstance().share(activity, shareMode, shareInfo, iShareListener);
            }
}
