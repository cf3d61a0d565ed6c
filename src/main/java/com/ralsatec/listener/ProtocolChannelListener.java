/*
 * Forwards a protocol-channel agreement to the wrapped listener through
 * ThreadUtils.runInBackground, and does nothing when that listener is null.
 */
package com.ralsatec.listener;

import android.util.Log;

import com.ralsatec.utils.ThreadUtils;

public class ProtocolChannelListener implements IProtocolChannelListener {
    private static String TAG = "frameLib.PCL";
    private IProtocolChannelListener mProtocolListener = null;

    public ProtocolChannelListener(IProtocolChannelListener listener) {
        mProtocolListener = listener;
    }

    @Override
    public void onAgree() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The null check runs inside the background task, not at call time.
                if (mProtocolListener != null) {
                    Log.d(TAG, "call onAgree1");
                    mProtocolListener.onAgree();
                }
            }
        });
    }
}
