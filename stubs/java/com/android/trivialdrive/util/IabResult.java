/*
 * Stand-in for the in-app billing helper that talks to the Cafe Bazaar store (com.android.trivialdrive.util), written
 * from the calls the app makes. Result of one call.
 */
package com.android.trivialdrive.util;

public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message == null || message.trim().isEmpty() ? "response " + response : message + " (response: " + response + ")";
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message;
    }
}
