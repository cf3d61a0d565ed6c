/*
 * Runs a payment through ThirdChannel.BAZAAR for the OrderResult passed in as the "result"
 * parameter, and builds no views of its own. startPay shows progress and hands the order to
 * ThirdController.payThird with this layout as listener, so the outcome returns through one of the
 * three OnPayListener callbacks. Each callback first records the outcome with DataAnalyzeUtils
 * ("1" for success, "0" otherwise) and then hides the progress.
 */
package com.ralsatec.global.ui.layout;

import android.app.Activity;

import com.ralsatec.global.OrderInfo;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.service.OrderFeedbackManager;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.ThirdController;
import com.ralsatec.global.third.domain.PayResult;
import com.ralsatec.global.third.interfaces.OnPayListener;
import com.ralsatec.global.ui.layout.manager.BaseLayout;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.CryptoUtils;
import com.ralsatec.global.utils.Logger;

import java.util.Map;

public class PayBazaarLayout extends BaseLayout implements OnPayListener {
	
	public OrderResult orderResult;
	
	public PayBazaarLayout(Activity activity) {
		super(activity);
	}
	
	@Override
	public int getContentViewId() {
		return 0;
	}

	@Override
	public void setParams(Map<String, Object> params) {
		super.setParams(params);
		// Must run before startPay: without a "result" entry orderResult stays null and startPay
		// throws at setCustomMsg.
		orderResult = (OrderResult) getParam("result");
	}
	
	@Override
	public void initViews() {
	}
	

	@Override
	public void startPay() {
		super.startPay();
		showProgress();
		// The order number is copied into the custom message so it travels with the third-party
		// payment request.
		orderResult.setCustomMsg(orderResult.getHgOrderNum());
		ThirdController.payThird(activity, ThirdChannel.BAZAAR, orderResult, PayBazaarLayout.this);
	}
	
	@Override
	public void onPayCancel(ThirdChannel channel) {
		DataAnalyzeUtils.thirdPayResult(activity, orderResult, orderInfo, channel.getTag(), "0" , "cancel");
		dismissProgress();
		// A cancel ends the layout with code -1 and no message, while a failure below uses -2 with
		// the channel's error text.
		finishWithResult(-1, null);
	}
	
	@Override
	public void onPayFailed(ThirdChannel channel, String err) {
		DataAnalyzeUtils.thirdPayResult(activity, orderResult, orderInfo, channel.getTag(), "0" , err);
		dismissProgress();
		finishWithResult(-2, err);
	}
	
	@Override
	public void onPaySucceed(ThirdChannel channel, PayResult result) {
		DataAnalyzeUtils.thirdPayResult(activity, orderResult, orderInfo, channel.getTag(), "1" , "success");
		dismissProgress();
		// Success does not call finishWithSuccess here: it reports status 0 to Global and stores
		// the order locally.
		Global.getInstance().noticePayResult(0, result.getHgOrderNum());
		saveOrder(orderInfo,result);
	}
	
	public final void saveOrder(OrderInfo orderInfo,PayResult payResult){
		Logger.d("record orderNum:"+payResult.getHgOrderNum());
		final String json = OrderFeedbackManager.buildFeedbackJson(orderInfo, payResult);
		Logger.d("record json:"+json);
		// The feedback JSON is signed with OrderFeedbackManager.decryptKey and written to
		// SharedPreferences under the key OrderFeedbackManager derives from the order number.
		ConfigUtil.writeConfig2SharedPreferences(activity, OrderFeedbackManager.getConfigKey(payResult.getHgOrderNum()),
                        CryptoUtils.encodeSigned(json, OrderFeedbackManager.decryptKey));
	}

}
