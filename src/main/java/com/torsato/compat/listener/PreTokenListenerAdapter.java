/*
 * Forwards ralsatec pre-token callbacks to a torsato pre-token listener. Cancel and failure pass
 * straight through, and success converts the user bean with UserInfo.adapter. A null wrapped
 * listener turns every callback into a no-op.
 */
package com.torsato.compat.listener;

import com.ralsatec.bean.UserInfo;

public class PreTokenListenerAdapter implements com.ralsatec.listener.IPreTokenListener {

    private final com.torsato.listener.IPreTokenListener preTokenListener;

    public PreTokenListenerAdapter(com.torsato.listener.IPreTokenListener preTokenListener) {
        this.preTokenListener = preTokenListener;
    }

    @Override
    public void onCancel() {
        if (preTokenListener != null) {
            preTokenListener.onCancel();
        }
    }

    @Override
    public void onFailed(String msg) {
        if (preTokenListener != null) {
            preTokenListener.onFailed(msg);
        }
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        if (preTokenListener != null) {
            preTokenListener.onSuccess(com.torsato.bean.UserInfo.adapter(userInfo));
        }
    }
}
