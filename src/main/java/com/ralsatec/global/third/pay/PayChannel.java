/*
 * Holds one payment channel entry as described by server JSON. parseJson fills the fields and
 * derives the PayType from payId. buildJson writes most of them back out for toString. isValid
 * delegates network filtering to PayTypeHelper. PayChannelTree overrides getType and getPayChannel
 * to stand in for a group of channels.
 */
package com.ralsatec.global.third.pay;

import org.json.JSONException;
import org.json.JSONObject;

public class PayChannel {
    public int payId;
    public int propId;
    public String propName;
    public String goodsId;
    /**
     * Null when the JSON has no usable price; see parseJson.
     */
    public Double price;
    public String currency;
    public String channelName;
    // 是否仅wifi展示
    public boolean showOnWifi;
    public static final String K_PAYID = "payId";
    public static final String K_PROPID = "propId";
    public static final String K_PROPNAME = "propName";
    public static final String K_PRICE = "price";
    public static final String K_CURRENCY = "currency";
    public static final String K_GOODSID = "goodsId";
    public static final String K_SHOWONWIFI = "showOnWifi";

    /**
     * Derived from payId in parseJson; PayChannelTree sets it to the parent type instead.
     */
    public PayType type;

    /**
     * 获取支持支付的类型
     */
    public PayType getType() {
        return type;
    }


    /**
     * A null price makes JSONObject.put drop the "price" key rather than store null.
     */
    public JSONObject buildJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put(K_PAYID, payId);
        obj.put(K_PROPID, propId);
        obj.put(K_PROPNAME, propName);
        obj.put(K_GOODSID, goodsId);
        obj.put(K_PRICE, price);
        obj.put(K_CURRENCY, currency);
        obj.put(K_SHOWONWIFI, showOnWifi);
        return obj;
    }

    /**
     * 功能：pay id有效性过滤
     */
    public boolean isValid(int networkType) {
        return PayTypeHelper.isValid(networkType, this);
    }

    /**
     * A plain channel is its own payable channel; the tree version returns its selected child or
     * null.
     */
    public PayChannel getPayChannel() {
        return this;
    }

    public void setType(PayType type) {
        this.type = type;
    }

    public String getShortName() {
        return "paylist";
    }

    @Override
    public String toString() {
        try {
            return getShortName() + ":\n" + buildJson().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return getShortName();
    }

    public void parseJson(JSONObject jobjChild) {
        if (jobjChild == null) {
            return;
        }
        // A missing payId becomes -1, which fromType maps to __MAX__; that type is invalid, so
        // channelName stays unset.
        payId = jobjChild.optInt(K_PAYID, -1);
        type = PayType.fromType(payId);
        propId = jobjChild.optInt(K_PROPID, 0);
        propName = jobjChild.optString(K_PROPNAME, "");
        goodsId = jobjChild.optString(K_GOODSID, "");
        // Double.MIN_VALUE is a sentinel for "absent", turned into null just below; for example,
        // {"payId":2} leaves price null.
        price = jobjChild.optDouble(K_PRICE, Double.MIN_VALUE);
        if (Double.MIN_VALUE == price) {
            price = null;
        }
        currency = jobjChild.optString(K_CURRENCY, "");
        // Only the integer 1 turns on wifi-only display; any other value or a missing key gives
        // false.
        showOnWifi = 1 == jobjChild.optInt(K_SHOWONWIFI, 0);
        // A name that is already set is kept; the default name is filled in only for a valid type.
        if (channelName == null && type.isValid()) {
            channelName = type.getDefName();
        }
    }

}
