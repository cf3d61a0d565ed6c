package com.ralsatec.global.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 设备网络信息
 */
public class ContextInfoUtils {

    /**
     * 当前网络类型（ConnectivityManager 的类型值：1 为 wifi，0 为移动网络），无网络或无法获取时为 -1。
     */
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return -1;
            }
            return info.getType();
        } catch (Exception e) {
            return -1;
        }
    }
}
