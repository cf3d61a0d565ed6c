/*
 * Holds an order returned by the server: BaseResult reads code, msg and error first, then
 * parseJson copies the order fields.
 */
package com.ralsatec.global.domain;

import org.json.JSONObject;

/**
 * 订单信息
 */
public class OrderInfo2 extends BaseResult {
    public String callbackUrl;
    public String failedCallbackUrl;
    public double amount;
    public String currency;
    public String goodsId;
    public String goodsName;
    public String hgOrderNum;
    public String orderUrl;

    public String getCallbackUrl() {
        return this.callbackUrl;
    }

    public String getFailedCallbackUrl() {
        return this.failedCallbackUrl;
    }

    public double getAmount() {
        return this.amount;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getGoodsId() {
        return this.goodsId;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    public String getHgOrderNum() {
        return this.hgOrderNum;
    }

    public String getOrderUrl() {
        return this.orderUrl;
    }

    @Override
    public void parseJson(JSONObject obj) {
        super.parseJson(obj);
        this.goodsId = obj.optString("goodsId", "");
        // A missing amount becomes 0.0, so a zero amount cannot be told apart from an absent one.
        this.amount = obj.optDouble("amount", 0.0D);
        this.hgOrderNum = obj.optString("hgOrderNum", "");
        this.goodsName = obj.optString("goodsName", "");
        this.currency = obj.optString("currency", "");
        this.orderUrl = obj.optString("orderUrl", "");
        // Unlike the other strings, both callback links default to null, so callers must check for
        // null rather than an empty string when the response omits them.
        this.callbackUrl = obj.optString("callbackUrl", null);
        this.failedCallbackUrl = obj.optString("failedCallbackUrl", null);
    }
}
