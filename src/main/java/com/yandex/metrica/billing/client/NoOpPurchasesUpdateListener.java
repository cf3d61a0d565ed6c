/*
 * Purchases-updated listener whose callback ignores every result and purchase list. It is passed
 * to the BillingClient builder so a client can be built while this flow only queries history and
 * details.
 */
package com.yandex.metrica.billing.client;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public class NoOpPurchasesUpdateListener implements PurchasesUpdatedListener {

    @UiThread
    @Override // com.android.billingclient.api.PurchasesUpdatedListener
    public void onPurchasesUpdated(@NonNull BillingResult result, @Nullable List<Purchase> purchases) {
    }
}
