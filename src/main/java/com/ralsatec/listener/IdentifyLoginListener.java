/*
 * Relays an identity check result for login to the wrapped IIdentifyLoginListener through
 * ThreadUtils.runOnMainThread. The result carries the login listener, user info, extra data,
 * status code and message. Without a wrapped listener, the posted Runnable only logs and the
 * result is dropped.
 */
package com.ralsatec.listener;

import android.util.Log;

import com.ralsatec.bean.UserInfo;
import com.ralsatec.utils.ThreadUtils;

public class IdentifyLoginListener implements IIdentifyLoginListener {
    private static String TAG = "frameLib.ILL";
    private IIdentifyLoginListener mIdentifyLoginListener = null;

    public IdentifyLoginListener(IIdentifyLoginListener identifyLoginListener) {
        mIdentifyLoginListener = identifyLoginListener;
    }

    @Override
    public void onResult(final ILoginListener loginListener, final UserInfo userInfo, final String extra, final int idenStatus, final String idenStatMsg) {
        // The wrapped listener is read when the Runnable runs, not when onResult is called.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mIdentifyLoginListener != null) {
                    Log.d(TAG, "onResult...if");
                    mIdentifyLoginListener.onResult(loginListener, userInfo, extra, idenStatus, idenStatMsg);
                } else {
                    Log.d(TAG, "onResult...else");
                }
            }
        });
    }
}
