/*
 * Logs the result string and then hands it unchanged through ThreadUtils.runInBackground to the
 * wrapped result listener, if one is set.
 */
package com.ralsatec.listener;

import android.util.Log;

import com.ralsatec.utils.ThreadUtils;

public class ResultListener implements IResultListener {
    private static String TAG = "frameLib.RL";
    private IResultListener mResultListener = null;

    public ResultListener(IResultListener listener) {
        mResultListener = listener;
    }

    @Override
    public void onRet(final String ret) {
        Log.d(TAG, "getOaid result 01:" + ret);
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (mResultListener != null) {
                    mResultListener.onRet(ret);
                }
            }
        });
    }
}
