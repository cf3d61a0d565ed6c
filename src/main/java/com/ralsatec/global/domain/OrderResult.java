/*
 * Holds a created order with its signing details: parseJson fills most fields from the response
 * after BaseResult reads the shared result fields, while public setters let callers build or
 * adjust an order by hand. gameUserId and promotionApplicable are never read by parseJson, so they
 * hold only what their setters store.
 */
package com.ralsatec.global.domain;

import org.json.JSONObject;

public class OrderResult extends BaseResult {
	private double amount;
	/**
	 * Changed only through setPromotionApplicable; false until then.
	 */
	private boolean promotionApplicable;
	private String appId;
	private String goodsDesc;
	private String goodsId;
	private String goodsName;
	private String hgOrderNum;
	/**
	 * Stored from the _p_ key and returned by getP.
	 */
	private String _p_;
	private String customMsg;
	private String sign;
	private String notifyUrl;
	private String suid;
	private String expireTime;
	/**
	 * Changed only through setGameUserId; null until then, since parseJson does not set it.
	 */
	private String gameUserId;
	private String currency;
	/**
	 * Read as an int from subscribe; 0 when absent.
	 */
	private int subscribe;
	private String orderUrl;
    private String payFailHelpUrl;
    
    public double getAmount() {
		return amount;
	}
	
	public String getAppId() {
		return appId;
	}
	
	public String getCurrency() {
		return currency;
	}

	public String getCustomMsg() {
		return customMsg;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public String getGameUserId() {
		return gameUserId;
	}

	public String getGoodsDesc() {
		return goodsDesc;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getHgOrderNum() {
		return hgOrderNum;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public String getOrderUrl() {
		return orderUrl;
	}

	public String getP() {
		return _p_;
	}

	public String getPayFailHelpUrl() {
		return payFailHelpUrl;
	}

	public String getSign() {
		return sign;
	}

	public int getSubscribe() {
		return subscribe;
	}

	public String getSuid() {
		return suid;
	}

	public boolean isPromotionApplicable() {
		return promotionApplicable;
	}

	@Override
	public void parseJson(JSONObject o) {
		super.parseJson(o);
		// Each value below replaces what was there before, including values stored by setters,
		// even when the key is absent and the default is used.
		goodsId = o.optString("goodsId", "");
		amount = o.optDouble("amount", 0D);
		hgOrderNum = o.optString("hgOrderNum", "");
		goodsName = o.optString("goodsName", "");
		goodsDesc = o.optString("goodsDesc", "");
		_p_ = o.optString("_p_", "");
		customMsg = o.optString("customMsg", "");
		sign = o.optString("sign", "");
		appId = o.optString("appId", "");
		notifyUrl = o.optString("notifyUrl", "");
		suid = o.optString("suid", "");
		expireTime = o.optString("expireTime", "");
		// This is the only string here with a non-empty default: a response without currency
		// yields "USD" rather than an empty string.
		currency = o.optString("currency", "USD");
		subscribe = o.optInt("subscribe", 0);
		orderUrl = o.optString("orderUrl", "");
		payFailHelpUrl = o.optString("payFailHelpUrl", "");
	}
	
	public void setAmount(double amount) {
		this.amount = amount;
	}
	
	public void setAppId(String appId) {
		this.appId = appId;
	}
	
	public void setCurrency(String currency) {
		this.currency = currency;
	}

	/**
	 * The only setter that returns this, so it can be chained, e.g.
	 * order.setCustomMsg("m").getCustomMsg().
	 */
	public OrderResult setCustomMsg(String customMsg) {
		this.customMsg = customMsg;
		return this;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public void setGameUserId(String gameUserId) {
		this.gameUserId = gameUserId;
	}

	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setHgOrderNum(String hgOrderNum) {
		this.hgOrderNum = hgOrderNum;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setOrderUrl(String orderUrl) {
		this.orderUrl = orderUrl;
	}

	public void setPayFailHelpUrl(String payFailHelpUrl) {
		this.payFailHelpUrl = payFailHelpUrl;
	}

	public void setPromotionApplicable(boolean promotionApplicable) {
		this.promotionApplicable = promotionApplicable;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setSubscribe(int subscribe) {
		this.subscribe = subscribe;
	}

	public void setSuid(String suid) {
		this.suid = suid;
	}
}
