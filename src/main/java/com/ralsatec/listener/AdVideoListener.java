/*
 * Decorates an optional IAdVideoListener for video ad events in the same pattern as the banner
 * wrapper. Each callback logs and posts a Runnable via ThreadUtils.runOnMainThread. That Runnable
 * forwards to the wrapped listener if present, then calls the AD_OPERATION plugin node with the
 * SdkManager activity.
 */
package com.ralsatec.listener;

import android.util.Log;

import com.ralsatec.common.PluginNode;
import com.ralsatec.common.PluginStatus;
import com.ralsatec.common.PluginUtils;
import com.ralsatec.utils.SdkManager;
import com.ralsatec.utils.ThreadUtils;

public class AdVideoListener implements IAdVideoListener {
    private static String TAG = "frameLib.AVL";
    /**
     * May be null; then only logging and plugin notification happen.
     */
    private IAdVideoListener mAdVideoListener = null;

    public AdVideoListener(IAdVideoListener adVideoListener) {
        mAdVideoListener = adVideoListener;
    }

    @Override
    public void onPlayComplete() {
        Log.d(TAG, "onPlayComplete");
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mAdVideoListener != null) {
                    mAdVideoListener.onPlayComplete();
                }
                // Completion maps to PluginStatus.AD_PLAY_COMPLETE with no payload.
                PluginUtils.getInstance().invokePlugin(PluginNode.AD_OPERATION, SdkManager.getInstance().getActivity(), PluginStatus.AD_PLAY_COMPLETE);
            }
        });
    }

    @Override
    public void onPlayFailed(final String msg) {
        Log.d(TAG, "onPlayFailed:" + msg);
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mAdVideoListener != null) {
                    mAdVideoListener.onPlayFailed(msg);
                }
                // A playback failure is reported to plugins under PluginStatus.AD_SHOW_FAIL, the
                // same status a banner show failure uses, with the message as payload.
                PluginUtils.getInstance().invokePlugin(PluginNode.AD_OPERATION, SdkManager.getInstance().getActivity(), PluginStatus.AD_SHOW_FAIL, msg);
            }
        });
    }

    @Override
    public void onClicked() {
        Log.d(TAG, "onClicked");
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mAdVideoListener != null) {
                    mAdVideoListener.onClicked();
                }
                PluginUtils.getInstance().invokePlugin(PluginNode.AD_OPERATION, SdkManager.getInstance().getActivity(), PluginStatus.AD_CLICK);
            }
        });
    }

    @Override
    public void onClosed() {
        Log.d(TAG, "onClosed");
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mAdVideoListener != null) {
                    mAdVideoListener.onClosed();
                }
                // Forwarding comes before the plugin call, so the wrapped listener sees the close
                // event before plugins do.
                PluginUtils.getInstance().invokePlugin(PluginNode.AD_OPERATION, SdkManager.getInstance().getActivity(), PluginStatus.AD_CLOSE);
            }
        });
    }
}
