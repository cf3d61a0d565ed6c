/*
 * Stand-in for the ONE store IAP SDK (com.gaa.sdk.iap), written from the calls the app makes.
 * What to buy and the developer payload.
 */
package com.gaa.sdk.iap;

public class PurchaseFlowParams {
    final String productId;
    final String productType;
    final String developerPayload;

    private PurchaseFlowParams(Builder b) {
        this.productId = b.productId;
        this.productType = b.productType;
        this.developerPayload = b.developerPayload;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String productId;
        private String productType;
        private String developerPayload;

        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public Builder setDeveloperPayload(String developerPayload) {
            this.developerPayload = developerPayload;
            return this;
        }

        public PurchaseFlowParams build() {
            return new PurchaseFlowParams(this);
        }
    }
}
