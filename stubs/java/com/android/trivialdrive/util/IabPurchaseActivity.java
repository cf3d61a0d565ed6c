/*
 * Stand-in for the in-app billing helper that talks to the Cafe Bazaar store (com.android.trivialdrive.util), written
 * from the calls the app makes. The store's payment screen: the user cancels (RESULT_CANCELED) unless a test has called IabHelper.approvePurchasesForTest(true).
 */
package com.android.trivialdrive.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class IabPurchaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!IabHelper.approveForTest) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        String sku = getIntent().getStringExtra(IabHelper.EXTRA_SKU);
        long n = IabHelper.ORDER_IDS.incrementAndGet();
        try {
            String json = new JSONObject().put("orderId", "BZ" + n).put("packageName", getPackageName())
                    .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("developerPayload", getIntent().getStringExtra(IabHelper.EXTRA_PAYLOAD))
                    .put("purchaseToken", "bz-" + sku + "-" + n).toString();
            Intent data = new Intent();
            data.putExtra(IabHelper.RESPONSE_CODE, IabHelper.BILLING_RESPONSE_RESULT_OK);
            data.putExtra(IabHelper.RESPONSE_INAPP_PURCHASE_DATA, json);
            data.putExtra(IabHelper.RESPONSE_INAPP_SIGNATURE, Integer.toHexString(json.hashCode()));
            setResult(RESULT_OK, data);
        } catch (JSONException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
