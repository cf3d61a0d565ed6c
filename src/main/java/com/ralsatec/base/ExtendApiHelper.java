/*
 * Shared fallbacks for extension calls a channel lacks: one reports the failure to the registered
 * extend listener and returns false, the other throws.
 */
package com.ralsatec.base;

import android.app.Activity;
import android.os.Bundle;

import com.ralsatec.RalsaTec;

public final class ExtendApiHelper {

    public static boolean notifyExtendApiUnsupported(ISdkBase iSdkBase, Activity activity, int code, Bundle params) {
        if ( RalsaTec.getInstance().getExtendListener() != null ) {
            RalsaTec.getInstance().getExtendListener().onFail( code, "this channel is not support this extend api." );
        }
        return false;
    }

    /**
     * Declared boolean but never returns; every call throws a RuntimeException.
     */
    public static boolean throwExtendApiUnsupported(ISdkBase iSdkBase, int code, Object... params){
        throw new RuntimeException("this channel is not support this extend api.");
    }

}
