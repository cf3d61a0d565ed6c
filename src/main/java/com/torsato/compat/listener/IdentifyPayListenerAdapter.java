/*
 * Adapts a torsato identify-pay listener to the ralsatec interface. onResult maps the incoming
 * ralsatec pay listener to a torsato one, converts the order and role beans with their adapter
 * methods, and forwards the message, code and channel unchanged.
 */
package com.torsato.compat.listener;

import com.torsato.TorsaTo;
import com.torsato.compat.CompatBridge;
import com.ralsatec.RalsaTec;
import com.ralsatec.bean.OrderInfo;
import com.ralsatec.bean.RoleInfo;

public class IdentifyPayListenerAdapter implements com.ralsatec.listener.IIdentifyPayListener {

    private final com.torsato.listener.IIdentifyPayListener identifyPayListener;

    public IdentifyPayListenerAdapter(com.torsato.listener.IIdentifyPayListener identifyPayListener) {
        this.identifyPayListener = identifyPayListener;
    }

    @Override
    public void onResult(com.ralsatec.listener.IPayListener payListener, OrderInfo orderInfo, RoleInfo roleInfo, String errorMsg, int errorCode, String channelId) {
        // A null wrapped listener makes the callback a no-op.
        if (identifyPayListener != null) {
            com.torsato.listener.IPayListener heroPayListener = null;
            // Only the pay listener registered on RalsaTec maps to TorsaTo's. Any other non-null
            // listener is proxied below, and null stays null.
            if (payListener == RalsaTec.getInstance().getPayListener()) {
                heroPayListener = TorsaTo.getInstance().getPayListener();
            } else if (payListener != null) {
                // Uses exact-Method dispatch via CompatBridge.wrap, whereas the login adapter uses
                // name-based wrapByName.
                heroPayListener = CompatBridge.wrap(com.torsato.listener.IPayListener.class, payListener);
            }

            identifyPayListener.onResult(
                    heroPayListener,
                    com.torsato.bean.OrderInfo.adapter(orderInfo),
                    com.torsato.bean.RoleInfo.adapter(roleInfo),
                    errorMsg,
                    errorCode,
                    channelId
            );
        }
    }
}
