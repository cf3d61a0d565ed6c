/*
 * Stand-in for the ONE store IAP SDK (com.gaa.sdk.iap), written from the calls the app makes.
 * Result code and message of one call.
 */
package com.gaa.sdk.iap;

public class IapResult {
    private final int responseCode;
    private final String message;

    public IapResult(int responseCode, String message) {
        this.responseCode = responseCode;
        this.message = message;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return responseCode == PurchaseClient.ResponseCode.RESULT_OK;
    }
}
