/*
 * Stand-in for the in-app billing helper that talks to the Cafe Bazaar store (com.android.trivialdrive.util), written
 * from the calls the app makes. Products and owned purchases found by a query.
 */
package com.android.trivialdrive.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    final Map<String, SkuDetails> skuMap = new HashMap<>();
    final Map<String, Purchase> purchaseMap = new HashMap<>();

    public SkuDetails getSkuDetails(String sku) {
        return skuMap.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }
}
