/*
 * Forwards ralsatec switch-account callbacks to a torsato switch-account listener. Cancel and
 * failure pass straight through, and success converts the user bean with UserInfo.adapter. A null
 * wrapped listener turns every callback into a no-op.
 */
package com.torsato.compat.listener;

import com.ralsatec.bean.UserInfo;

public class SwitchAccountListenerAdapter implements com.ralsatec.listener.ISwitchAccountListener {

    private final com.torsato.listener.ISwitchAccountListener switchAccountListener;

    public SwitchAccountListenerAdapter(com.torsato.listener.ISwitchAccountListener switchAccountListener) {
        this.switchAccountListener = switchAccountListener;
    }

    @Override
    public void onCancel() {
        if (switchAccountListener != null) {
            switchAccountListener.onCancel();
        }
    }

    @Override
    public void onFailed(String msg) {
        if (switchAccountListener != null) {
            switchAccountListener.onFailed(msg);
        }
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        if (switchAccountListener != null) {
            // The converted bean comes from UserInfo.adapter, the same conversion the login and
            // pre-token adapters use.
            switchAccountListener.onSuccess(com.torsato.bean.UserInfo.adapter(userInfo));
        }
    }
}
