package com.torsato;

import android.content.Context;

import com.torsato.listener.IGlobalIDListener;
import com.torsato.listener.IResultListener;

/**
 * Facade for global identifiers and language settings that forwards every call to the ralsatec
 * GlobalSdk singleton, which is captured once at construction.
 */
public class GlobalSdk {

    private static volatile GlobalSdk instance;

    private final com.ralsatec.GlobalSdk baseSdk = com.ralsatec.GlobalSdk.getInstance();

    private GlobalSdk() {
    }

    public static GlobalSdk getInstance() {
        if (instance == null) {
            synchronized (GlobalSdk.class) {
                if (instance == null) {
                    instance = new GlobalSdk();
                }
            }
        }
        return instance;
    }

    /**
     * 切换语言
     * @param language 语言种类
     */
    public void changeLanguage(Context context, int language) {
        baseSdk.changeLanguage(context, language);
    }

    /**
     * 获取 App Set ID
     */
    public void getAppSetId(Context context, IResultListener listener) {
        baseSdk.getAppSetId(context, listener);
    }

    /**
     * 获取本地的 App Set ID
     */
    public void getAppSetIdLocal(Context context, IGlobalIDListener listener) {
        baseSdk.getAppSetIdLocal(context, listener);
    }

    /**
     * 获取Facebook安装来源参数
     */
    public String getFacebookInstallReferer(Context context) {
        return baseSdk.getFacebookInstallReferer(context);
    }

    /**
     * 获取 GAID
     */
    public void getGAID(Context context, IResultListener listener) {
        baseSdk.getGAID(context, listener);
    }

    /**
     * 获取本地的 GAID
     */
    public void getGAIDLocal(Context context, IGlobalIDListener listener) {
        baseSdk.getGAIDLocal(context, listener);
    }

}
