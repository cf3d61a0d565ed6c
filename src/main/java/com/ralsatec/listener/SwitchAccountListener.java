package com.ralsatec.listener;

import android.util.Log;

import com.ralsatec.RalsaTec;
import com.ralsatec.bean.UserInfo;
import com.ralsatec.common.PluginNode;
import com.ralsatec.common.PluginStatus;
import com.ralsatec.common.PluginUtils;
import com.ralsatec.dialog.ActivateCodeDialog;
import com.ralsatec.utils.SdkFileManager;
import com.ralsatec.utils.SdkManager;
import com.ralsatec.utils.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the caller's switch-account listener and runs each callback on a background thread. Cancel
 * is forwarded and saved as a record. A failure has a numeric code parsed out of its message, and
 * code 1005 logs the user out instead of being forwarded. A success either shows the activation
 * dialog, or stores the user, refreshes login state, forwards, runs the AFTER_LOGIN plugin and
 * saves a record. Records are JSON objects with action "switchAccount", written to the ds
 * directory.
 */
public class SwitchAccountListener implements ISwitchAccountListener {
    /**
     * This code triggers a logout in place of forwarding the failure.
     */
    private static final int LOGIN_NEED_PROMPT = 1005;// 切换账号失败时，需要直接登出的错误码

    private static String TAG = "frameLib.SL";
    private ISwitchAccountListener mSwitchAccountListener = null;

    public SwitchAccountListener(ISwitchAccountListener listener) {
        mSwitchAccountListener = listener;
    }

    @Override
    public void onCancel() {
        Log.d(TAG, "onCancel");
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (mSwitchAccountListener != null) {
                    mSwitchAccountListener.onCancel();
                }
                // save action
                try {
                    // A JSONException is swallowed, so the record is simply not saved.
                    JSONObject actionSwitchAccount = new JSONObject();
                    actionSwitchAccount.put("action", "switchAccount");

                    JSONObject actionStatus = new JSONObject();
                    actionStatus.put("status", "cancel");
                    actionStatus.put("timestamp", System.currentTimeMillis());
                    actionSwitchAccount.put("info", actionStatus);

                    SdkFileManager.getInstance(SdkManager.getInstance().getActivity()).saveToDsDir(actionSwitchAccount.toString());
                } catch (JSONException ex) {
                }
            }
        });
    }

    @Override
    public void onFailed(final String msg) {
        Log.d(TAG, "onFailed msg:" + msg);
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // Takes the text between the first ':' and the first ','. For example,
                    // "x:1005,y" gives substring(2, 6), which is "1005". A missing ',', a ','
                    // before the ':', non-numeric text or a null msg throws, and the outer catch
                    // handles it.
                    String errorCode = msg.substring(msg.indexOf(":") + 1, msg.indexOf(","));
                    if (Integer.parseInt(errorCode) != LOGIN_NEED_PROMPT) {
                        Log.d(TAG, "onFailed if");
                        if (mSwitchAccountListener != null) {
                            mSwitchAccountListener.onFailed(msg);
                        }
                    } else {
                        Log.d(TAG, "onFailed else");
                        // On logout the wrapped listener is not told about the failure.
                        RalsaTec.getInstance().logout(SdkManager.getInstance().getActivity());
                    }
                    // save action
                    try {
                        JSONObject actionSwitchAccount = new JSONObject();
                        actionSwitchAccount.put("action", "switchAccount");

                        JSONObject actionStatus = new JSONObject();
                        // This record is skipped when parsing the code fails.
                        actionStatus.put("status", "failed");
                        actionStatus.put("msg", msg);
                        actionStatus.put("timestamp", System.currentTimeMillis());
                        actionSwitchAccount.put("info", actionStatus);

                        SdkFileManager.getInstance(SdkManager.getInstance().getActivity()).saveToDsDir(actionSwitchAccount.toString());
                    } catch (JSONException ex) {
                    }
                } catch (Exception ex) {
                    // On any parse error the raw msg is forwarded unchanged, so the caller still
                    // hears of the failure.
                    Log.d(TAG, "onFailed e");
                    if (mSwitchAccountListener != null) {
                        mSwitchAccountListener.onFailed(msg);
                    }
                }
            }
        });
    }

    @Override
    public void onSuccess(final UserInfo userInfo) {
        Log.d(TAG, "onSuccess");
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // When activation is needed, the dialog gets the user and 1. No login state is
                // set, nothing is forwarded and no record is written on this path.
                if (SdkManager.getInstance().isNeedActivate()) {
                    ActivateCodeDialog.showFor(userInfo, 1);
                } else {
                    // do login
                    SdkManager.getInstance().setUserInfo(userInfo);
                    // The user is stored and login state refreshed before the caller is notified.
                    SdkManager.getInstance().refreshLoginState();

                    if (mSwitchAccountListener != null) {
                        mSwitchAccountListener.onSuccess(userInfo);
                    }

                    try {
                        PluginUtils.getInstance().invokePlugin(PluginNode.AFTER_LOGIN, new Object[]{
                                SdkManager.getInstance().getActivity(), PluginStatus.LOGIN_SUCCESS, userInfo, SdkManager.getInstance().getLoginExtras()
                        });
                        // Pending login data is cleared only after the plugin call returns.
                        SdkManager.getInstance().setPendingLoginData(null);

                        // save action
                        JSONObject actionSwitchAccount = new JSONObject();
                        actionSwitchAccount.put("action", "switchAccount");

                        JSONObject actionStatus = new JSONObject();
                        actionStatus.put("status", "success");
                        // The success record stores the uid from the new user.
                        actionStatus.put("uid", userInfo.getUid());
                        actionStatus.put("timestamp", System.currentTimeMillis());
                        actionSwitchAccount.put("info", actionStatus);

                        SdkFileManager.getInstance(SdkManager.getInstance().getActivity()).saveToDsDir(actionSwitchAccount.toString());
                    } catch (JSONException ex) {
                    }
                }
            }
        });
    }
}
