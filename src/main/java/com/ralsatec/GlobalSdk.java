/*
 * Exposes the global build's device-identifier, install-referer and language calls through one
 * lazily created singleton. Each method forwards a fixed code from 1001 to 1006, the context and a
 * result holder to callExtendApiNew on the SDK reached through SdkManager's components. Any
 * Throwable from that chain is printed. For the listener-based calls it also becomes a callback
 * with empty strings, so a caller that passes a listener still gets an answer when the lookup
 * cannot run.
 */
package com.ralsatec;

import android.content.Context;

import com.ralsatec.error.ErrorUtils;
import com.ralsatec.listener.IGlobalIDListener;
import com.ralsatec.listener.IResultListener;
import com.ralsatec.utils.SdkManager;

public class GlobalSdk {
    /**
     * volatile makes the fully constructed instance visible to other threads once getInstance
     * publishes it.
     */
    private volatile static GlobalSdk instance = null;

    private GlobalSdk() {

    }

    public static GlobalSdk getInstance() {
        // The unlocked null test skips locking after creation. The second test inside the lock
        // stops two racing threads from each creating an instance.
        if (instance == null) {
            synchronized (GlobalSdk.class) {
                if (instance == null) {
                    instance = new GlobalSdk();
                }
            }
        }

        return instance;
    }

    public void getGAID(Context applicationContext, IResultListener resultListener) {
        try {
            // 1001 matches ExtendType.GLOBAL_GET_GAID; the listener is handed on to the callee to
            // deliver the result.
            SdkManager.getInstance().getComponents().getSdk().callExtendApiNew(1001, applicationContext, resultListener);
        } catch (Throwable e) {
            ErrorUtils.printExceptionInfo(e);
            // This is the fallback reply: an empty string stands for no GAID, and a null listener
            // gets nothing.
            if (resultListener != null) {
                resultListener.onRet("");
            }
        }
    }

    public void getGAIDLocal(Context applicationContext, IGlobalIDListener resultListener) {
        try {
            SdkManager.getInstance().getComponents().getSdk().callExtendApiNew(1003, applicationContext, resultListener);
        } catch (Throwable e) {
            ErrorUtils.printExceptionInfo(e);
            if (resultListener != null) {
                // IGlobalIDListener takes two values, so the failure reply passes an empty string
                // for both.
                resultListener.onResult("", "");
            }
        }
    }


    public String getFacebookInstallReferer(Context applicationContext) {
        // The builder acts as an out-parameter for code 1005. The method returns its contents,
        // which are empty when the call throws or appends nothing.
        StringBuilder builder = new StringBuilder();
        try {
            SdkManager.getInstance().getComponents().getSdk().callExtendApiNew(1005, applicationContext, builder);
        } catch (Throwable e) {
            ErrorUtils.printExceptionInfo(e);
        }

        return builder.toString();

    }

    public void changeLanguage(Context applicationContext, int languageType) {
        try {
            // The int language type is boxed and passed as the call's argument. Failures are only
            // printed, since there is no listener to notify.
            SdkManager.getInstance().getComponents().getSdk().callExtendApiNew(1006, applicationContext, languageType);
        } catch (Throwable e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }


    /**
     * 获取 AppSetId<p>
     *
     * @param resultListener 回调
     */
    public void getAppSetId(Context context, IResultListener resultListener) {
        try {
            // Same pattern as getGAID, using code 1002.
            SdkManager.getInstance().getComponents().getSdk().callExtendApiNew(1002, context, resultListener);
        } catch (Throwable e) {
            ErrorUtils.printExceptionInfo(e);
            if (resultListener != null) {
                resultListener.onRet("");
            }
        }
    }

    /**
     * 获取本地 AppSetId<p>
     *
     * @param resultListener 回调
     */
    public void getAppSetIdLocal(Context context, IGlobalIDListener resultListener) {
        try {
            SdkManager.getInstance().getComponents().getSdk().callExtendApiNew(1004, context, resultListener);
        } catch (Throwable e) {
            ErrorUtils.printExceptionInfo(e);
            if (resultListener != null) {
                resultListener.onResult("", "");
            }
        }
    }
}
