/*
 * Stand-in for the MTS AppBazar payments SDK (ru.appbazar.sdk.model), written from the calls the app makes.
 * The app's own ids carried by a purchase.
 */
package ru.appbazar.sdk.model;

public final class PurchaseUserParams {
    private final String obfuscatedAccountId;
    private final String obfuscatedProfileId;

    public PurchaseUserParams(String obfuscatedAccountId, String obfuscatedProfileId) {
        this.obfuscatedAccountId = obfuscatedAccountId;
        this.obfuscatedProfileId = obfuscatedProfileId;
    }

    public String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }

    public String getObfuscatedProfileId() {
        return obfuscatedProfileId;
    }
}
