/*
 * Forwards ralsatec login callbacks to a torsato login listener, converting the user bean with
 * UserInfo.adapter on success. A null wrapped listener makes every callback a no-op, and failure
 * messages pass through unchanged.
 */
package com.torsato.compat.listener;

import com.ralsatec.bean.UserInfo;

public class LoginListenerAdapter implements com.ralsatec.listener.ILoginListener {

    private final com.torsato.listener.ILoginListener listener;

    public LoginListenerAdapter(com.torsato.listener.ILoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel() {
        if(listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void onFailed(String msg) {
        if(listener != null) {
            listener.onFailed(msg);
        }
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        if(listener != null) {
            listener.onSuccess(com.torsato.bean.UserInfo.adapter(userInfo));
        }
    }
}
