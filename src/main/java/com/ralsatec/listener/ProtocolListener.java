/*
 * Passes an onAgree callback through ThreadUtils.runInBackground to the wrapped protocol listener,
 * and skips it when the wrapped listener is null.
 */
package com.ralsatec.listener;

import android.util.Log;

import com.ralsatec.utils.ThreadUtils;

public class ProtocolListener implements IProtocolListener {
    private static String TAG = "frameLib.PTL";
    private IProtocolListener mProtocolListener = null;

    public ProtocolListener(IProtocolListener listener) {
        mProtocolListener = listener;
    }

    @Override
    public void onAgree() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (mProtocolListener != null) {
                    // Logs under "frameLib", not under this class's TAG.
                    Log.d("frameLib", "call onAgree");
                    mProtocolListener.onAgree();
                }
            }
        });
    }
}
