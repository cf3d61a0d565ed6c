/*
 * Stand-in for the ONE store IAP SDK (com.gaa.sdk.iap), written from the calls the app makes.
 * Connection listener.
 */
package com.gaa.sdk.iap;

public interface PurchaseClientStateListener {
    void onSetupFinished(IapResult iapResult);

    void onServiceDisconnected();
}
