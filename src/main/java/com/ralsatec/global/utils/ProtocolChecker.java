/*
 * Decides whether the agreement requirement is met: Global says whether agreement must be shown,
 * and acceptance is recorded as a stored time string in the protocols preferences file.
 */
package com.ralsatec.global.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsatec.global.global.Global;
import com.ralsatec.global.status.PageStep;
import com.ralsatec.global.status.StatusManager;

public class ProtocolChecker {
    /*
     * never: true
     * need&no: false
     * need&has: true
     * */
    public static boolean isProtocolSatisfied(Context context) {
        return (!Global.getInstance().isShowProtocol()) || hasAcceptedProtocols(context);
    }

    public static boolean isProtocolPageShown(Context context) {
        return StatusManager.getInstance().contains(PageStep.PAGE_PROTOCOL);
    }

    public static boolean hasAcceptedProtocols(Context context) {
        SharedPreferences share = context.getSharedPreferences("protocols", Context.MODE_PRIVATE);
        String text = share.getString("protocolsTime", null);
        // Only the key's presence matters; any stored string, even an empty one, counts as
        // accepted.
        return text != null;
    }

    public static void saveProtocolTime(Context context, String protocolsTime) {
        SharedPreferences share = context.getSharedPreferences("protocols", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        // Passing null removes the key, which makes hasAcceptedProtocols false again.
        editor.putString("protocolsTime", protocolsTime);
        editor.commit();
    }
}
