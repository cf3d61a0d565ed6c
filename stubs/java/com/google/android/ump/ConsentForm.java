/*
 * Stand-in for Google's User Messaging Platform (consent) SDK: only the members the admob consent
 * plugin calls. No consent service is reachable, so consent is decided locally (see ConsentState).
 */
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
