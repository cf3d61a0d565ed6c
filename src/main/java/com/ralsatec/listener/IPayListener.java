package com.ralsatec.listener;

import com.ralsatec.bean.PayInfo;

/**
 * 支付监听器
 *
 */
public interface IPayListener {
	
	/**
	 * 支付成功
	 * 
	 * @param orderId 订单号
	 * @param productId 产品ID
	 * @param extra 透传参数
	 */
	void onSuccess(String orderId, String productId, String extra);

	/**
	 * 服务端下单成功: 以服务端订单号和游戏订单号回调
	 */
	default void onSuccess(PayInfo payInfo, String extra) {
		onSuccess(payInfo.getOrderId(), payInfo.getCpOrderId(), extra);
	}
	
	/**
	 * 支付失败
	 * 
	 * @param productId 产品ID
	 * @param msg 原因
	 */
	void onFailed(String productId, String msg);
	
	/**
	 * 取消支付
	 * 
	 * @param productId 产品ID
	 */
	void onCancel(String productId);
}
