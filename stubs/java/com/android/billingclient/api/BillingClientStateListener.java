/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing), written from the calls the app makes.
 * Connection listener.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
