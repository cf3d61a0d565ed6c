/*
 * Stand-in for Google Play services (com.google.android.gms.common), written from the calls the app makes.
 * Play services check: the stand-in services are always present.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailabilityLight {
    private static final GoogleApiAvailabilityLight INSTANCE = new GoogleApiAvailabilityLight();

    GoogleApiAvailabilityLight() {
    }

    public static GoogleApiAvailabilityLight getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return context == null ? ConnectionResult.SERVICE_MISSING : ConnectionResult.SUCCESS;
    }
}
