/*
 * Runs a payment through ThirdChannel.GOOGLE for the OrderResult passed as "result", records each
 * outcome with DataAnalyzeUtils and then closes with a result code. Failures are counted in a
 * static counter shared by every instance. Once that count reaches four and the order carries a
 * help URL, a help dialog is shown instead of finishing with the error. A success resets the
 * counter, finishes with the amount and currency, and stores a signed feedback record for the
 * order.
 */
package com.ralsatec.global.ui.layout;

import android.app.Activity;
import android.text.TextUtils;

import com.ralsatec.global.OrderInfo;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.service.OrderFeedbackManager;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.ThirdController;
import com.ralsatec.global.third.domain.PayResult;
import com.ralsatec.global.third.interfaces.OnPayListener;
import com.ralsatec.global.ui.dialog.PayFailedHelpWebDialog;
import com.ralsatec.global.ui.layout.manager.BaseLayout;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.CryptoUtils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PayGoogleLayout extends BaseLayout implements OnPayListener {

	public OrderResult orderResult;

	/**
	 * Static, so the count carries over between layouts and payments. Only a success or the
	 * opening of the help dialog resets it.
	 */
	public static AtomicInteger payFailCount = new AtomicInteger(0);
	
	public PayGoogleLayout(Activity activity) {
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
		orderResult = (OrderResult) getParam("result");
	}

	@Override
	public void initViews() {
	}


	@Override
	public void startPay() {
		super.startPay();
		showProgress();
		// The order number rides along as the custom message handed to payThird.
		orderResult.setCustomMsg(orderResult.getHgOrderNum());
		ThirdController.payThird(activity, ThirdChannel.GOOGLE, orderResult,
				PayGoogleLayout.this);
	}

	@Override
	public void onPayCancel(ThirdChannel channel) {
		DataAnalyzeUtils.thirdPayResult(activity, orderResult, orderInfo, channel.getTag(), "0", "cancel");
		dismissProgress();
		finishWithResult(-1, null);
	}

	@Override
	public void onPayFailed(ThirdChannel channel, String err) {
		payFailCount.getAndIncrement();
		DataAnalyzeUtils.thirdPayResult(activity, orderResult, orderInfo, channel.getTag(), "0", err);
		dismissProgress();
		// Example: failures one to three finish with -2. On the fourth, if getPayFailHelpUrl is
		// non-empty, the count resets to 0 and the dialog opens. With an empty URL the count keeps
		// climbing and each failure finishes, until a failure whose order does have a URL.
		if (payFailCount.get() >= 4
				&& !TextUtils.isEmpty(orderResult.getPayFailHelpUrl())) {
			payFailCount.getAndSet(0);
			// This branch reports -2 through notifyResult rather than finishWithResult, then shows
			// PayFailedHelpWebDialog as an overlay with the help URL.
			notifyResult(-2, err);
			DialogManager.ParamMap<String, Object> params = DialogManager.newParams();
			params.with("key_overlay", Boolean.TRUE);
			params.with("helpUrl",
					orderResult.getPayFailHelpUrl());
			DialogManager.showDialogWithDelay(activity,
					PayFailedHelpWebDialog.class, params, true);

		} else {
			finishWithResult(-2, err);
		}
	}

	@Override
	public void onPaySucceed(ThirdChannel channel, PayResult result) {
		payFailCount.getAndSet(0);
		DataAnalyzeUtils.thirdPayResult(activity, orderResult, orderInfo, channel.getTag(), "1", "success");
		dismissProgress();
		finishWithSuccess(result.getHgOrderNum(), result.getAmount(),
				result.getCurrency());
		// The order is stored after finishWithSuccess has reported the amount and currency.
		saveOrder(orderInfo, result);
	}
	
	public final void saveOrder(OrderInfo orderInfo, PayResult payResult) {
		String json = OrderFeedbackManager.buildFeedbackJson(orderInfo, payResult);
		ConfigUtil.writeConfig2SharedPreferences(activity, OrderFeedbackManager.getConfigKey(payResult.getHgOrderNum()),
                        CryptoUtils.encodeSigned(json, OrderFeedbackManager.decryptKey));
	}

}
