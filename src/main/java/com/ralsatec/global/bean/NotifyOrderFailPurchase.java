/*
 * Carries the fields of a single purchase record: an int purchase state and five strings for the
 * token, signature, original JSON, order ID and account ID. It is a plain bean with no logic.
 * Every field is private, starts at null or 0, and is reached only through its getter and setter.
 */
package com.ralsatec.global.bean;

public class NotifyOrderFailPurchase {
    //    购买状态
    private int purchaseState;
    //    购买标识
    private String purchaseToken;
    //    谷歌签名
    private String signature;
    //    订单Json字符串
    private String originalJson;
    //    订单id
    private String orderId;
    //    账号id
    private String obfuscatedAccountId;

    public String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    /**
     * The state is a plain int with no range check; a bean whose setter was never called reports
     * 0.
     */
    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSignature() {
        return signature;
    }

    public void setObfuscatedAccountId(String obfuscatedAccountId) {
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
