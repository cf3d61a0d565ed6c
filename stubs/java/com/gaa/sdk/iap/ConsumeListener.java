/*
 * Stand-in for the ONE store IAP SDK (com.gaa.sdk.iap), written from the calls the app makes.
 * Listener interface.
 */
package com.gaa.sdk.iap;

import java.util.List;

public interface ConsumeListener {
    void onConsumeResponse(IapResult iapResult, PurchaseData purchaseData);
}
