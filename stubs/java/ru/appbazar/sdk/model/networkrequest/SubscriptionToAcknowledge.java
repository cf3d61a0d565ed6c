/*
 * Stand-in for the MTS AppBazar payments SDK (ru.appbazar.sdk.model.networkrequest), written from the calls the app makes.
 * A paid subscription not acknowledged yet.
 */
package ru.appbazar.sdk.model.networkrequest;

import ru.appbazar.sdk.model.PurchaseUserParams;

public class SubscriptionToAcknowledge extends ActivePurchase {
    public SubscriptionToAcknowledge(String orderId, String orderToken, String token, PurchaseUserParams userParams) {
        super(orderId, orderToken, token, userParams);
    }
}
