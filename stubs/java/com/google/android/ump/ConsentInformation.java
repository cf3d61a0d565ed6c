/*
 * Stand-in for Google's User Messaging Platform (consent) SDK: only the members the admob consent
 * plugin calls. No consent service is reachable, so consent is decided locally (see ConsentState).
 */
package com.google.android.ump;

import android.app.Activity;

public interface ConsentInformation {

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                  OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure);

    boolean canRequestAds();

    void reset();
}
