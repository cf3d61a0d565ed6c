/*
 * Relays an identity status code and message to the wrapped IIdentifyOnlineListener through
 * ThreadUtils.runOnMainThread. When no wrapped listener was supplied, the posted Runnable only
 * logs and the result is dropped.
 */
package com.ralsatec.listener;

import android.util.Log;

import com.ralsatec.utils.ThreadUtils;

public class IdentifyOnlineListener implements IIdentifyOnlineListener {
    private static String TAG = "frameLib.IOL";
    private IIdentifyOnlineListener mIdentifyOnlineListener = null;

    public IdentifyOnlineListener(IIdentifyOnlineListener identifyOnlineListener) {
        mIdentifyOnlineListener = identifyOnlineListener;
    }

    @Override
    public void onResult(final int idenStatus, final String idenStatMsg) {
        // The wrapped listener is read when the Runnable runs, not at call time.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mIdentifyOnlineListener != null) {
                    Log.d(TAG, "onResult...if");
                    mIdentifyOnlineListener.onResult(idenStatus, idenStatMsg);
                } else {
                    Log.d(TAG, "onResult...else");
                }
            }
        });
    }
}
