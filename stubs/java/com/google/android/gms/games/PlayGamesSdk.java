/*
 * Stand-in for Google Play Games services v2 (com.google.android.gms.games), written from the calls the app makes.
 * SDK start-up.
 */
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    static volatile boolean initialized;

    private PlayGamesSdk() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }
}
