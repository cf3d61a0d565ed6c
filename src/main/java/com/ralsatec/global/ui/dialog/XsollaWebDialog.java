/*
 * Shows a web payment page on top of BaseWebDialog and turns page navigation and user exits into a
 * single pay outcome on the listener from loadArguments. Result URLs, meaning the ultraResult
 * authority or the success-exit URL, go through handleUltraResult, which reads the status query
 * parameter. Other special URLs go to PayUtils.launchOsp. Back and close either step back in the
 * web history or ask the server through checkOrderStatus. payCompleted and orderResult decide in
 * onDestroy whether a cancel is reported.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.listener.IStatusListener;
import com.ralsatec.global.third.interfaces.OnPayListener;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.ErrorUtils;
import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.utils.PayUtils;

import java.util.Map;

public class XsollaWebDialog extends BaseWebDialog {

	public XsollaWebDialog(Activity activity) {
		super(activity);
	}

	@Override
	public void handleBack() {
		// Back steps through the web history first; only at the first page does it query the order
		// status, which then dismisses the dialog.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			checkOrderStatus();
		}
	}

	@Override
	public void onUltraUrl(String url) {
		try {
			Uri uri = Uri.parse(url);
			if ("ultraResult".equals(uri.getAuthority())) {
				handleUltraResult(uri);
			} else {
				PayUtils.launchOsp(hostActivity,uri,payListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onViewClicked(View v) {
		if (v == closeIcon || v == backText) {
			checkOrderStatus();
		} else if (v == backIcon) {
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			}else{
				checkOrderStatus();
			}
		}
	}

	@Override
	public void onOrderNumberUrl(String url) {
		if (orderResult != null) {
			// Stores the order number parsed from the URL; skipped when no order result was passed
			// in.
			orderResult.setHgOrderNum(PayUtils.getOrderNum(url));
		}
	}

	@Override
	public void onSuccessExitUrl(String url) {
		CommonUtils.runOnMainThread(hostActivity, new Runnable() {
			@Override
			public void run() {
				try {
					Uri uri = Uri.parse(url);
					handleUltraResult(uri);
				} catch (Exception e) {
					ErrorUtils.printExceptionInfo(e);
				}
			}
		});
	}

	public final void handleUltraResult(final Uri uri) {
		CommonUtils.runOnMainThread(hostActivity, new Runnable() {
			@Override
			public void run() {
				try {
					if (payListener != null) {
						String status = uri.getQueryParameter("status");
						// Success means status is "COMPLETED" in any case or exactly "done";
						// anything else, including a missing parameter read as null, reports
						// failure with that status.
						if ("COMPLETED".equalsIgnoreCase(status) || "done".equals(status)) {
							payListener.onPaySucceed(null, null);
						} else {
							Logger.d("xsolla exit failed.");
							payListener.onPayFailed(null,status);
						}
					}
					// Set even when no listener exists, so onDestroy will not report a cancel
					// after a result URL was handled.
					payCompleted = true;
					DialogManager.dismissTopDialog(hostActivity);
				} catch (Exception e) {
					ErrorUtils.printExceptionInfo(e);
				}
			}
		});
	}

	public final void checkOrderStatus() {
		showLoading();
		CommonUtils.checkOrderStatus(hostActivity, orderResult, new IStatusListener() {
			@Override
			public void onFailed(String msg) {
				hideLoading();
				if(payListener != null){
					payListener.onPayFailed( null,msg);
				}
				DialogManager.dismissTopDialog(hostActivity);
			}

			@Override
			public void onSuccess() {
				hideLoading();
				if(payListener != null){
					payListener.onPaySucceed(null, null);
				}
				DialogManager.dismissTopDialog(hostActivity);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancel reaches the listener only if handleUltraResult never set payCompleted and
		// orderResult is null; the checkOrderStatus outcomes do not set payCompleted.
		if (payListener != null && !payCompleted) {
			if (orderResult == null) {
				payListener.onPayCancel(null);
			}
		}
	}

	public OnPayListener payListener;
	public boolean payCompleted;
	public OrderResult orderResult;

	@Override
	public void loadArguments(Map<String, Object> param) {
		super.loadArguments(param);
		// The keys read here are xsollaUrl, pay_listener and order_result.
		url = (String) getArgument("xsollaUrl");
		payListener = (OnPayListener) getArgument("pay_listener");
		orderResult = (OrderResult) getArgument("order_result");
		Logger.d("xsolla:" + url);
	}

}
