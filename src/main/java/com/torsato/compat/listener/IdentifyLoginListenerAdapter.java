/*
 * Adapts a torsato identify-login listener to the ralsatec interface. onResult maps the ralsatec
 * login listener it receives to a torsato one by identity against the RalsaTec and TorsaTo
 * singletons, converts the user bean with UserInfo.adapter, and forwards the rest. It runs in the
 * opposite direction from CompatBridge.adaptIdentifyLoginListener, but it wraps an unmatched
 * listener instead of dropping the callback.
 */
package com.torsato.compat.listener;

import com.torsato.TorsaTo;
import com.torsato.compat.CompatBridge;
import com.ralsatec.RalsaTec;
import com.ralsatec.bean.UserInfo;

public class IdentifyLoginListenerAdapter implements com.ralsatec.listener.IIdentifyLoginListener {

    private final com.torsato.listener.IIdentifyLoginListener identifyLoginListener;

    public IdentifyLoginListenerAdapter(com.torsato.listener.IIdentifyLoginListener identifyLoginListener) {
        this.identifyLoginListener = identifyLoginListener;
    }

    @Override
    public void onResult(com.ralsatec.listener.ILoginListener loginListener, UserInfo userInfo, String errorMsg, int errorCode, String channelId) {
        // A null wrapped listener makes the whole callback a no-op.
        if (identifyLoginListener != null) {
            com.torsato.listener.ILoginListener heroLoginListener = null;
            // Identity checks against the listeners currently registered on RalsaTec. The login
            // listener is tested before the switch-account one.
            if (loginListener == RalsaTec.getInstance().getLoginListener()) {
                heroLoginListener = TorsaTo.getInstance().getLoginListener();
            } else if (loginListener == RalsaTec.getInstance().getSwitchAccountListener()) {
                heroLoginListener = TorsaTo.getInstance().getSwitchAccountListener();
            }

            // Any other non-null listener is wrapped in a name-dispatch proxy; null stays null.
            heroLoginListener = heroLoginListener == null && loginListener != null ? CompatBridge.wrapByName(com.torsato.listener.ILoginListener.class, loginListener) : heroLoginListener;
            identifyLoginListener.onResult(
                    heroLoginListener,
                    com.torsato.bean.UserInfo.adapter(userInfo),
                    errorMsg,
                    errorCode,
                    channelId
            );
        }
    }
}
