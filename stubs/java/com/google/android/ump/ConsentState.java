/*
 * Stand-in for Google's User Messaging Platform (consent) SDK: only the members the admob consent
 * plugin calls. No consent service is reachable, so consent is decided locally (see ConsentState).
 */
package com.google.android.ump;

import android.app.Activity;

/**
 * The local consent state: consent is required only for the debug EEA geography; elsewhere it is
 * not required and ads may be requested.
 */
class ConsentState implements ConsentInformation {
    static final int UNKNOWN = 0;
    static final int NOT_REQUIRED = 1;
    static final int REQUIRED = 2;

    volatile int status = UNKNOWN;

    @Override
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        boolean eea = params != null && params.debugSettings != null
                && params.debugSettings.geography == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA;
        status = eea ? REQUIRED : NOT_REQUIRED;
        success.onConsentInfoUpdateSuccess();
    }

    @Override
    public boolean canRequestAds() {
        return status == NOT_REQUIRED;
    }

    @Override
    public void reset() {
        status = UNKNOWN;
    }
}
