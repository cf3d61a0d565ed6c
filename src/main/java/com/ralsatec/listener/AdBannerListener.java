/*
 * Decorates an optional IAdBannerListener for banner ad events. Each callback logs, then posts a
 * Runnable through ThreadUtils.runOnMainThread. That Runnable first forwards the event to the
 * wrapped listener when one exists. It then invokes the AD_OPERATION plugin node with the current
 * SdkManager activity and a matching PluginStatus, whether or not a wrapped listener exists.
 */
package com.ralsatec.listener;

import android.util.Log;

import com.ralsatec.common.PluginNode;
import com.ralsatec.common.PluginStatus;
import com.ralsatec.common.PluginUtils;
import com.ralsatec.utils.SdkManager;
import com.ralsatec.utils.ThreadUtils;

public class AdBannerListener implements IAdBannerListener {
    private static String TAG = "frameLib.ABL";
    /**
     * Set only in the constructor and may be null; it is read when each posted Runnable runs.
     */
    private IAdBannerListener mAdBannerListener = null;

    public AdBannerListener(IAdBannerListener adBannerListener) {
        mAdBannerListener = adBannerListener;
    }

    @Override
    public void onShowSuccess(final String ad) {
        Log.d(TAG,"onShowSuccess:" + ad);
        // Parameters are final so the anonymous Runnable can capture them for later execution.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mAdBannerListener != null)
                {
                    mAdBannerListener.onShowSuccess(ad);
                }
                // The ad string is passed on as the plugin payload; click and close events send
                // only a status.
                PluginUtils.getInstance().invokePlugin(PluginNode.AD_OPERATION, SdkManager.getInstance().getActivity(), PluginStatus.AD_SHOW_SUCCESS, ad);
            }
        });
    }

    @Override
    public void onShowFailed(final String msg) {
        Log.d(TAG,"onShowFailed:"+msg);
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mAdBannerListener != null)
                {
                    mAdBannerListener.onShowFailed(msg);
                }
                // Failures reach plugins as PluginStatus.AD_SHOW_FAIL with the failure message as
                // payload.
                PluginUtils.getInstance().invokePlugin(PluginNode.AD_OPERATION, SdkManager.getInstance().getActivity(), PluginStatus.AD_SHOW_FAIL, msg);
            }
        });
    }

    @Override
    public void onClicked() {
        Log.d(TAG,"onClicked");
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mAdBannerListener != null)
                {
                    mAdBannerListener.onClicked();
                }
                PluginUtils.getInstance().invokePlugin(PluginNode.AD_OPERATION, SdkManager.getInstance().getActivity(), PluginStatus.AD_CLICK);
            }
        });
    }

    @Override
    public void onClosed() {
        Log.d(TAG,"onClosed");
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mAdBannerListener != null) {
                    mAdBannerListener.onClosed();
                }
                PluginUtils.getInstance().invokePlugin(PluginNode.AD_OPERATION,SdkManager.getInstance().getActivity(), PluginStatus.AD_CLOSE);
            }
        });
    }
}
