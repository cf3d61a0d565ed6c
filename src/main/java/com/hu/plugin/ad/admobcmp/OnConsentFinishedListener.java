/*
 * Callback that AdmobCmpSdk invokes once ads may be requested.
 */
package com.hu.plugin.ad.admobcmp;

public interface OnConsentFinishedListener {
    void onConsentCollectionFinished();
}
