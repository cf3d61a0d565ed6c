package com.ralsatec.global.utils;

import android.content.Context;

/**
 * 应用目录
 */
public class PathUtils {

    /**
     * 应用缓存目录路径
     */
    public static String getCacheDir(Context context) {
        return context.getCacheDir().getPath();
    }
}
