/*
 * Runs a payment through ThirdChannel.HMS and, on success, confirms the purchase with the server
 * before finishing. startPay shows progress and passes this layout to ThirdController.payThird as
 * its listener. Cancel and failure finish at once with -1 and -2. A success posts the payment's
 * status, signature, data, amount, currency and order number to NOTIFY_HMS_ORDER and keeps the
 * progress shown until that request answers. The layout then finishes with success or with -2. The
 * static helpers at the end let the request callback reach the layout's activity and its finish
 * methods.
 */
package com.ralsatec.global.ui.layout;

import android.app.Activity;

import com.ralsatec.global.OrderInfo;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.constants.ServerAddresses;
import com.ralsatec.global.domain.BaseResult;
import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.httplibrary.ResponseCallback;
import com.ralsatec.global.service.OrderFeedbackManager;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.ThirdController;
import com.ralsatec.global.third.domain.PayResult;
import com.ralsatec.global.third.interfaces.OnPayListener;
import com.ralsatec.global.ui.layout.manager.BaseLayout;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.CryptoUtils;
import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.utils.RequestHelper;

import java.util.HashMap;
import java.util.Map;

public class PayHmsLayout extends BaseLayout implements OnPayListener {
	
	public OrderResult orderResult;

	public PayHmsLayout(Activity activity) {
		super(activity);
	}
	

	@Override
	public int getContentViewId() {
		return 0;
	}

	@Override
	public int getToolbarId() {
		return 0;
	}

	@Override
	public void setParams(Map<String, Object> params) {
		super.setParams(params);
		Logger.d("PayHmsLayout...initData");
		// Precondition for startPay: without a "result" entry orderResult is null and setCustomMsg
		// throws.
		orderResult = (OrderResult) getParam("result");
	}

	@Override
	public void initViews() {
	}

	@Override
	public void startPay() {
		super.startPay();
		Logger.d("PayHmsLayout...showAfter");
		showProgress();
		// The order number rides along as the custom message handed to payThird.
		orderResult.setCustomMsg(orderResult.getHgOrderNum());
		ThirdController.payThird(activity, ThirdChannel.HMS, orderResult,
				PayHmsLayout.this);
	}

	@Override
	public void onPayCancel(ThirdChannel channel) {
		DataAnalyzeUtils.thirdPayResult(activity, orderResult, orderInfo, channel.getTag(), "0", "cancel");
		dismissProgress();
		finishWithResult(-1, null);
	}

	@Override
	public void onPayFailed(ThirdChannel channel, String err) {
		DataAnalyzeUtils.thirdPayResult(activity, orderResult, orderInfo, channel.getTag(), "0", err);
		dismissProgress();
		finishWithResult(-2, err);
	}

	@Override
	public void onPaySucceed(final ThirdChannel channel, final PayResult result) {
		// Progress is not dismissed here: it stays shown while the server confirmation below is
		// pending.
		DataAnalyzeUtils.thirdPayResult(activity, orderResult, orderInfo, channel.getTag(), "1", "success");
		Logger.d("PayHmsLayout...onPaySucceed");
		// 构建参数
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("status", result.getStatus());
		map.put("signature", result.getSignature());
		map.put("data", result.getData());
		map.put("amount", result.getAmount());
		map.put("currency", result.getCurrency());
		map.put("hgOrderNum", result.getHgOrderNum());

		final String url = ServerAddresses.Endpoint.NOTIFY_HMS_ORDER.getFullUrl();
		// 发送请求
		RequestHelper.post(activity, url, map,
				new ResponseCallback<BaseResult>() {
					@Override
					public BaseResult getResponseResultObject() {
						return new BaseResult();
					}

					@Override
					public void onSuccess(BaseResult entity,
							boolean castFromString) {
						Logger.d("", "NotifyOrder onSuccess code="
								+ entity.getCode() + ", msg=" + entity.getMsg());
						dismissProgress();
						// Code 0 means the server accepted the order. The entry keyed by the raw
						// order number is removed and the payment finishes with success. Any other
						// code finishes with -2 and the server's message.
						if (entity.getCode() == 0) {
							ConfigUtil.removeConfigFromSharedPreferences(getHostActivity(PayHmsLayout.this), result.getHgOrderNum());
							// A tourist login with no "isPoint" flag yet (default 0) sets both
							// flags to 1 once; every purchase then goes through finishWithSuccess.
							if (Global.getInstance().getLoginResult().getUserType() == ThirdChannel.TOURIST.getValueInt()
									&& ConfigUtil.readConfigFromSharedPreferences(getPointActivity(PayHmsLayout.this), "isPoint", 0) == 0) {
								ConfigUtil.writeConfig2SharedPreferences(getPointSaveActivity(PayHmsLayout.this), "isPoint", 1);
								ConfigUtil.writeConfig2SharedPreferences(getPayFlagActivity(PayHmsLayout.this), "ispay", 1);
							}
							notifyPaySucceed(PayHmsLayout.this, result.getHgOrderNum(),
									result.getAmount(),
									result.getCurrency());
						} else {
							notifyPayFailed(PayHmsLayout.this, -2, entity.getMsg());
						}
					}

					@Override
					public void onFailure(int http_code, String err) {
						Logger.d("", "NotifyOrder onFailure code=" + http_code
								+ ", err=" + err);
						dismissProgress();
						// A transport failure also ends with -2, carrying the error text.
						notifyOrderFailed(PayHmsLayout.this, -2, err);
					}
				});
		// These two lines run right after the request is sent, not when it answers. So the order
		// is reported to Global with status 1 and saved whatever the server later returns.
		Global.getInstance().noticePayResult(1, result.getHgOrderNum());
		saveOrder(orderInfo,result);
	}
	
	/**
	 * Signs the feedback JSON with OrderFeedbackManager.decryptKey and writes it to
	 * SharedPreferences under OrderFeedbackManager.getConfigKey of the order number.
	 */
	public final void saveOrder(OrderInfo orderInfo,PayResult payResult){
		String json = OrderFeedbackManager.buildFeedbackJson(orderInfo, payResult);
		ConfigUtil.writeConfig2SharedPreferences(activity, OrderFeedbackManager.getConfigKey(payResult.getHgOrderNum()),
                        CryptoUtils.encodeSigned(json, OrderFeedbackManager.decryptKey));
	}
	
	/**
	 * The four activity accessors all return the same field, self.activity, and differ only in
	 * which callback step calls them.
	 */
	public static Activity getHostActivity(PayHmsLayout self) {
		return self.activity;
	}
	
	public static Activity getPointActivity(PayHmsLayout self) {
		return self.activity;
	}
	
	public static Activity getPointSaveActivity(PayHmsLayout self) {
		return self.activity;
	}
	
	public static Activity getPayFlagActivity(PayHmsLayout self) {
		return self.activity;
	}
	
	/**
	 * These three forward their arguments unchanged to finishWithSuccess or finishWithResult on
	 * the given layout. The callback above passes -2 to both failure helpers.
	 */
	public static void notifyPaySucceed(PayHmsLayout self, String hgOrderNum, double amount,
			String currency) {
		self.finishWithSuccess(hgOrderNum, amount, currency);
	}
	
	public static void notifyPayFailed(PayHmsLayout self, int orderResult, String msg) {
		self.finishWithResult(orderResult, msg);
	}
	
	public static void notifyOrderFailed(PayHmsLayout self, int failed, String err) {
		self.finishWithResult(failed, err);
	}

}
