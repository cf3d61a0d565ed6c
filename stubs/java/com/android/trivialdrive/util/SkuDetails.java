/*
 * Stand-in for the in-app billing helper that talks to the Cafe Bazaar store (com.android.trivialdrive.util), written
 * from the calls the app makes. Details of one product.
 */
package com.android.trivialdrive.util;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String itemType;
    private final String json;
    private final String sku;
    private final String price;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        this.itemType = itemType;
        this.json = jsonSkuDetails;
        JSONObject o = new JSONObject(jsonSkuDetails);
        this.sku = o.optString("productId");
        this.price = o.optString("price");
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}
