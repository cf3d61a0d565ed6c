/*
 * Tracks the SDK initialization outcome. Each result callback hops through
 * ThreadUtils.runOnMainThread and records the status in SdkManager (1 success, 2 failure). It then
 * sends an analytics event, may notify the wrapped IInitListener, runs the AFTER_INIT plugin node
 * and writes a JSON record to two SdkFileManager directories. The wrapped listener is reached only
 * when mNotifyResult is armed, and the first delivered success or failure consumes it.
 */
package com.ralsatec.listener;

import android.app.Activity;
import android.util.Log;

import com.ralsatec.analyze.AnalyticsTracker;
import com.ralsatec.common.PluginNode;
import com.ralsatec.common.PluginStatus;
import com.ralsatec.common.PluginUtils;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.utils.SdkFileManager;
import com.ralsatec.utils.SdkManager;
import com.ralsatec.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class InitListener implements IInitListener {

    private static String TAG = "frameLib.IL";
    private IInitListener mInitListener = null;
    /**
     * One-shot gate for the wrapped listener: false until armed, reset to false by whichever
     * result consumes it.
     */
    private final AtomicBoolean mNotifyResult = new AtomicBoolean(false);

    public InitListener(IInitListener initListener) {
        mInitListener = initListener;
    }

    /**
     * Only moves the flag away from false, so once armed it cannot be disarmed here; passing false
     * never changes anything.
     */
    public void setNotifyResult(boolean canNotify) {
        mNotifyResult.compareAndSet(false, canNotify);
    }

    public void notifySuccessResult() {
        // The null check runs first, so with no wrapped listener the flag stays armed. Example:
        // arm with true, then onSuccess calls the wrapped onSuccess once and clears the flag; a
        // second call does nothing.
        if (null != mInitListener && mNotifyResult.compareAndSet(true, false)) {
            mInitListener.onSuccess();
        }
    }

    @Override
    public void onSuccess() {
        Log.d(TAG, "onSuccess");
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // An exception stops the remaining steps, so a throw before notifySuccessResult
                // also skips the plugin call and both file records.
                try {
                    SdkManager.getInstance().setInitStatus(1);
                    Activity act = SdkManager.getInstance().getActivity();
                    AnalyticsTracker.trackMessageEvent(act, "u_cpInit_end", "");
                    notifySuccessResult();
                    PluginUtils.getInstance().invokePlugin(PluginNode.AFTER_INIT, act, PluginStatus.INIT_SUCCESS);

                    // 记录 init 成功状态
                    JSONObject json = new JSONObject();
                    // Record shape is
                    // {"action":"init","info":{"status":"success","deviceId":...,"timestamp":...}},
                    // written as the same string to both directories.
                    json.put("action", "init");
                    JSONObject info = new JSONObject();
                    info.put("status", "success");
                    info.put("deviceId", SdkManager.getInstance().getDeviceId(act));
                    info.put("timestamp", System.currentTimeMillis());
                    json.put("info", info);
                    SdkFileManager.getInstance(act).saveToLogDir(json.toString());
                    SdkFileManager.getInstance(act).saveToDsDir(json.toString());
                } catch (Exception e) {
                    ErrorUtils.printExceptionInfo(e);
                }

            }
        });
    }

    @Override
    public void onFailed(final String msg) {
        Log.d(TAG, "onFailed");
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SdkManager.getInstance().setInitStatus(2);
                    Activity act = SdkManager.getInstance().getActivity();
                    AnalyticsTracker.trackMessageEvent(act, "u_cpInit_end_fail", msg);
                    // Shares the gate with notifySuccessResult, so after a success has consumed it
                    // the wrapped onFailed is skipped while status, analytics, plugin and file
                    // steps still run.
                    if (null != mInitListener && mNotifyResult.compareAndSet(true, false)) {
                        mInitListener.onFailed(msg);
                    }
                    PluginUtils.getInstance().invokePlugin(PluginNode.AFTER_INIT, act, PluginStatus.INIT_FAILED);

                    // 记录 init 失败状态
                    JSONObject json = new JSONObject();
                    json.put("action", "init");
                    JSONObject info = new JSONObject();
                    info.put("status", "failed");
                    info.put("deviceId", SdkManager.getInstance().getDeviceId(act));
                    info.put("msg", msg);
                    info.put("timestamp", System.currentTimeMillis());
                    json.put("info", info);
                    SdkFileManager.getInstance(act).saveToLogDir(json.toString());
                    SdkFileManager.getInstance(act).saveToDsDir(json.toString());
                } catch (Exception e) {
                    ErrorUtils.printExceptionInfo(e);
                }
            }
        });
    }
}
