package com.ralsatec.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * SDK
 */
public interface ISdkBase {

    /**
     * 渠道是否有退出对话框
     *
     * @return true:有 false:无
     */
    boolean isChannelHasExitDialog();

    /**
     * 初始化
     *
     * @param activity activity
     */
    void init( Activity activity );

    /**
     * 退出SDK
     *
     * @param activity activity
     */
    void exit( Activity activity );

    /**
     * 获得渠道版本号
     *
     * @return 版本号
     */
    String getChannelVersion();


    /**
     * Returns a boolean so callers can tell whether the channel handled the code.
     */
    boolean callExtendApi(Activity activity, int code);


    /**
     * Variable-argument form of the extension call; its params have no fixed types.
     */
    boolean callExtendApiNew(int code, Object... params);

    /**
     * 调用扩展功能
     *
     * @param activity activity
     * @param code     扩展功能代码
     * @param params   参数包
     */
    boolean callExtendApiForResult(Activity activity, int code, Bundle params);

}
