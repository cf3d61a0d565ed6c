/*
 * Has no layout of its own (id 0, empty initViews); it fetches a payment page URL for an order and
 * then opens it either in an in-app XsollaWebDialog or in an external browser. loadArguments reads
 * the order, the isOut flag and the cp user id, then immediately calls requestPayUrl.
 * requestPayUrl posts the order and login details and handles the response. Every failure path,
 * and the browser path, closes all dialogs. Analytics events mark the start, a successful URL and
 * a failure.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ralsatec.global.OrderInfo;
import com.ralsatec.global.analyze.AnalyticsHelper;
import com.ralsatec.global.constants.ExtraKeys;
import com.ralsatec.global.constants.ServerAddresses;
import com.ralsatec.global.domain.UrlResult;
import com.ralsatec.global.domain.UserInfo2;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.httplibrary.BaseResponseCallback;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.ErrorUtils;
import com.ralsatec.global.utils.RequestHelper;

import java.util.HashMap;
import java.util.Map;

public class XsollaIndexDialog extends BaseDialog {
	public boolean isOutsideLaunch;

	public XsollaIndexDialog(Activity activity) {
		super(activity);
		AnalyticsHelper.trackEvent(activity,"g_xsolla_indexdialog_start");
	}

	@Override
	public void onInit() {
		super.onInit();
	}

	public OrderInfo orderInfo;

	@Override
	public void loadArguments(Map<String, Object> param) {
		super.loadArguments(param);
		orderInfo = (OrderInfo) getArgument("data");
		// isOut must be present, because the unboxing cast throws on null.
		isOutsideLaunch = (boolean) getArgument("isOut");
		cpUserId = (String) getArgument("cpUid");
		// Must come last: requestPayUrl reads orderInfo and cpUserId, so both have to be set
		// first.
		requestPayUrl();
	}

	public String cpUserId;

	public final void requestPayUrl() {
		showLoading();
		// The request keys come from ExtraKeys; the access token is added only after the login
		// check below passes.
		HashMap<String,Object> params = new HashMap<>();
		params.put(ExtraKeys.areaKey, orderInfo.getServerId());
		params.put(ExtraKeys.gameNameKey, orderInfo.getRoleName());
		params.put(ExtraKeys.roleKey, orderInfo.getRoleId());
		params.put(ExtraKeys.customMsgKey, orderInfo.getCustomMsg());
		params.put(ExtraKeys.cpUidKey, cpUserId);
		UserInfo2 userInfo = Global.getInstance().getLoginResult();
		if (userInfo == null) {
			hideLoading();
			CommonUtils.showToast(hostActivity,"Please login first!!!",0);
			DialogManager.closeAllDialogs(this.hostActivity);
			return;
		}
		params.put("accessToken", userInfo.getAccessToken());

		RequestHelper.post(hostActivity, ServerAddresses.Endpoint.PAY_XSOLLA.getFullUrl(), params, new BaseResponseCallback<UrlResult>(UrlResult.class) {
			@Override
			public void onSuccess(UrlResult urlResult,boolean isNet) {
				hideLoading();
				// A null result or a blank URL counts as failure. With isOut false, the URL goes
				// to XsollaWebDialog under xsollaUrlKey with the overlay on. With isOut true, it
				// opens in a browser and every dialog closes.
				if (urlResult != null && !TextUtils.isEmpty(urlResult.getUrl())) {
					AnalyticsHelper.trackEvent(hostActivity,"g_xsolla_geturl_succ",urlResult.getUrl());
					if (!isOutsideLaunch) {
						DialogManager.ParamMap<String, Object> params = DialogManager.newParams();
						params.with("key_overlay", true);
						params.with(ExtraKeys.xsollaUrlKey,urlResult.getUrl());
						DialogManager.showDialogWithDelay(hostActivity, XsollaWebDialog.class,params,true);
					} else {
						openUrlInBrowser(hostActivity,urlResult.getUrl());
						DialogManager.closeAllDialogs(hostActivity);
					}
					
				} else {
					AnalyticsHelper.trackEvent(hostActivity,"g_xsolla_geturl_failed","xsollaUrl is null");
					CommonUtils.showToast(hostActivity,"xsollaUrl is null",0);
					DialogManager.closeAllDialogs(hostActivity);
				}
			}
			
			@Override
			public void onFailure(int code, String msg) {
				hideLoading();
				// The error text joins code and message; for example, code 500 with "timeout"
				// gives "code:500 msg:timeout", which is used for both the event and the toast.
				String errorMsg = "code:"+code+" msg:"+msg;
				AnalyticsHelper.trackEvent(hostActivity,"g_xsolla_geturl_failed",errorMsg);
				CommonUtils.showToast(hostActivity,errorMsg,0);
				DialogManager.closeAllDialogs(hostActivity);
			}

		});
	}

	/**
	 * Sends an ACTION_VIEW intent for the URL; if parsing fails or no activity can handle it, the
	 * exception is only logged.
	 */
	public void openUrlInBrowser(Context context, String url) {
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(url);
			intent.setData(uri);
			context.startActivity(intent);
		} catch (Exception e) {
			ErrorUtils.printExceptionInfo(e);
		}
	}

	@Override
	public void initViews() {

	}

	@Override
	public int getLayoutId() {
		return 0;
	}
}
