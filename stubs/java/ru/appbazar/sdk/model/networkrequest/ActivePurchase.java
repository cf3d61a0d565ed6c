/*
 * Stand-in for the MTS AppBazar payments SDK (ru.appbazar.sdk.model.networkrequest), written from the calls the app makes.
 * A paid purchase not acknowledged yet.
 */
package ru.appbazar.sdk.model.networkrequest;

import ru.appbazar.sdk.model.PurchaseUserParams;

public class ActivePurchase {
    public final String orderId;
    public final String orderToken;
    public final String token;
    public final PurchaseUserParams userParams;

    public ActivePurchase(String orderId, String orderToken, String token, PurchaseUserParams userParams) {
        this.orderId = orderId;
        this.orderToken = orderToken;
        this.token = token;
        this.userParams = userParams;
    }
}
