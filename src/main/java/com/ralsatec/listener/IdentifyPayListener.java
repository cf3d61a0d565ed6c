/*
 * Relays an identity check result for a payment to the wrapped IIdentifyPayListener through
 * ThreadUtils.runOnMainThread. The result carries the pay listener, order, role, extra data,
 * status code and message. Without a wrapped listener the result is only logged.
 */
package com.ralsatec.listener;

import android.util.Log;

import com.ralsatec.bean.OrderInfo;
import com.ralsatec.bean.RoleInfo;
import com.ralsatec.utils.ThreadUtils;

public class IdentifyPayListener implements IIdentifyPayListener {
    private static String TAG = "frameLib.IPL";
    private IIdentifyPayListener mIdentifyPayListener = null;

    public IdentifyPayListener(IIdentifyPayListener identifyPayListener) {
        mIdentifyPayListener = identifyPayListener;
    }

    @Override
    public void onResult(final IPayListener payListener, final OrderInfo orderInfo, final RoleInfo roleInfo, final String extra, final int idenStatus, final String idenStatMsg) {
        // All six arguments are final so the anonymous Runnable can capture them unchanged.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mIdentifyPayListener != null) {
                    Log.d(TAG, "onResult...if");
                    mIdentifyPayListener.onResult(payListener, orderInfo, roleInfo, extra, idenStatus, idenStatMsg);
                } else {
                    Log.d(TAG, "onResult...else");
                }
            }
        });
    }
}
