/*
 * Stand-in for Google's User Messaging Platform (consent) SDK: only the members the admob consent
 * plugin calls. No consent service is reachable, so consent is decided locally (see ConsentState).
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    private static ConsentState state;

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (state == null) {
            state = new ConsentState();
        }
        return state;
    }

    /**
     * A required consent form cannot be loaded here (no form service): the listener hears that as a
     * form error and consent stays unobtained. Nothing to show when consent is not required.
     */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentState s = (ConsentState) getConsentInformation(activity);
        if (s.status == ConsentState.REQUIRED) {
            listener.onConsentFormDismissed(new FormError(1, "consent form unavailable"));
        } else {
            listener.onConsentFormDismissed(null);
        }
    }
}
