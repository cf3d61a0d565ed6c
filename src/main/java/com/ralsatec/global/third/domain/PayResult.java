/*
 * Carries the outcome of a payment: order identifiers, amount and currency, a status code, a data
 * string with its signature, and a map of extra values. Every setter returns this for chaining
 * except setCurrency, which returns nothing.
 */
package com.ralsatec.global.third.domain;

import java.util.HashMap;
import java.util.Map;

public class PayResult
{
	private String orderId;
	private String hgOrderNum;
	/**
	 * Held as a double, so it has the rounding limits of binary floating point.
	 */
	private double amount;
	private String currency;
	private String data;
	private int status;
	private String signature;

	/**
	 * 额外属性
	 */
	private final Map<String, Object> extra = new HashMap<String, Object>();

	public double getAmount()
	{
		return amount;
	}

	public String getCurrency()
	{
		return currency;
	}

	public String getData()
	{
		return data;
	}

	public Object getExtra(String key)
	{
		return extra.get(key);
	}

	/**
	 * Hands out the internal map itself, so edits made through it change this result.
	 */
	public Map<String, Object> getExtra()
	{
		return extra;
	}

	public String getHgOrderNum()
	{
		return hgOrderNum;
	}

	public String getOrderId()
	{
		return orderId;
	}

	public String getSignature()
	{
		return signature;
	}

	public int getStatus()
	{
		return status;
	}

	public void putExtra(String key, Object value)
	{
		extra.put(key, value);
	}

	public PayResult setAmount(double amount)
	{
		this.amount = amount;
		return this;
	}

	public void setCurrency(String currency)
	{
		this.currency = currency;
	}

	public PayResult setData(String data)
	{
		this.data = data;
		return this;
	}

	public PayResult setHgOrderNum(String hgOrderNum)
	{
		this.hgOrderNum = hgOrderNum;
		return this;
	}

	public PayResult setOrderId(String orderId)
	{
		this.orderId = orderId;
		return this;
	}

	public PayResult setSignature(String signature)
	{
		this.signature = signature;
		return this;
	}

	public PayResult setStatus(int status)
	{
		this.status = status;
		return this;
	}
}
