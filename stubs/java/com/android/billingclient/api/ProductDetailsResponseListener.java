/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing), written from the calls the app makes.
 * Listener interface.
 */
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, java.util.List<ProductDetails> productDetailsList);
}
