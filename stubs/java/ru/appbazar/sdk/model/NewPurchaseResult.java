/*
 * Stand-in for the MTS AppBazar payments SDK (ru.appbazar.sdk.model), written from the calls the app makes.
 * Outcome of a purchase, sent to the registered listeners.
 */
package ru.appbazar.sdk.model;

import ru.appbazar.sdk.model.networkrequest.ActivePurchase;
import ru.appbazar.sdk.model.networkrequest.SubscriptionToAcknowledge;

public abstract class NewPurchaseResult {
    public static final Companion Companion = new Companion();

    private NewPurchaseResult() {
    }

    public static final class Companion {
        private Companion() {
        }

        public Success from(ActivePurchase purchase) {
            return new Success(purchase.orderId, purchase.orderToken, purchase.token, purchase.userParams);
        }

        public Success from(SubscriptionToAcknowledge purchase) {
            return from((ActivePurchase) purchase);
        }
    }

    public static final class Success extends NewPurchaseResult {
        private final String orderId;
        private final String orderToken;
        private final String token;
        private final PurchaseUserParams purchaseUserParams;

        public Success(String orderId, String orderToken, String token, PurchaseUserParams purchaseUserParams) {
            this.orderId = orderId;
            this.orderToken = orderToken;
            this.token = token;
            this.purchaseUserParams = purchaseUserParams;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderToken() {
            return orderToken;
        }

        public String getToken() {
            return token;
        }

        public PurchaseUserParams getPurchaseUserParams() {
            return purchaseUserParams;
        }

        @Override
        public String toString() {
            return "Success(orderId=" + orderId + ")";
        }
    }

    public static final class Cancelled extends NewPurchaseResult {
        @Override
        public String toString() {
            return "Cancelled";
        }
    }
}
