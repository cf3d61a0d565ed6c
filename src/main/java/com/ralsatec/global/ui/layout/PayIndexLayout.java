/*
 * Fetches the payment channels offered for the order's goods and routes the player to a payment.
 * startPay shows progress and posts the goods id to PAY_TYPE_LIST, and PayChannelTree.genList
 * turns the response into a usable list. A single plain channel, or a single tree with one child,
 * goes straight to PayOrderHelper.tryOrder. A tree with several children, or several channels,
 * opens PayListLayout with the list. Each failure along the way finishes the layout with -2 and a
 * message.
 */
package com.ralsatec.global.ui.layout;

import android.app.Activity;

import com.ralsatec.global.OrderInfo;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.common.SdkErrorCode;
import com.ralsatec.global.constants.ExtraKeys;
import com.ralsatec.global.constants.ServerAddresses;
import com.ralsatec.global.domain.PayChannelList;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.h.c.stack.LayoutStackManager.ParamMap;
import com.ralsatec.global.httplibrary.BaseResponseCallback;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.pay.PayChannel;
import com.ralsatec.global.third.pay.PayChannelTree;
import com.ralsatec.global.third.pay.PayOrderHelper;
import com.ralsatec.global.ui.dialog.BindDialog;
import com.ralsatec.global.ui.layout.manager.BaseLayout;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.RequestHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayIndexLayout extends BaseLayout {

	public PayIndexLayout(Activity activity) {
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
	public void initViews() {
		// Only records that the list window is shown, since the layout has no views of its own.
		DataAnalyzeUtils.showPayListWindow(activity, null, orderInfo);
	}

	@Override
	public void onViewsReady() {
	}


	@Override
	public void startPay() {
		showProgress();
		DataAnalyzeUtils.track(activity, "g_p_list_layout_end");
		getPayList();
	}

	private void getPayList() {
		// Local copies of the layout's activity and order info for the analytics call and the
		// request; the callbacks reach the same values through the static helpers.
		final Activity activity = PayIndexLayout.this.activity;
		final OrderInfo orderInfo = PayIndexLayout.this.orderInfo;
		DataAnalyzeUtils.getPayList(activity, null, orderInfo);

        final String url = ServerAddresses.Endpoint.PAY_TYPE_LIST.getFullUrl();
        final Map<String, Object> params = new HashMap<String, Object>();
        // The request sends only the goods id from the order.
        params.put("propId", orderInfo.getGoodsId());
        RequestHelper.post(activity, url, params, new BaseResponseCallback<PayChannelList>(PayChannelList.class) {
            @Override
            public void onSuccess(PayChannelList entity, boolean castFromString) {
                // Logged before the null check; with a null entity String.valueOf gives "null".
                DataAnalyzeUtils.returnPayList(getPayListActivity(PayIndexLayout.this), null, getPayListOrderInfo(PayIndexLayout.this), String.valueOf(entity), "1", "success");
                dismissProgress();
                // A null response finishes with an empty message, and a non-zero code finishes
                // with the server's message.
                if(entity == null || entity.getCode() != 0){
                    notifyListMsgFailed(PayIndexLayout.this, -2, entity == null ? "" : entity.getMsg());
                    return;
                }

                PayChannel[] allChannels = entity.payChannels;
                if (allChannels == null || allChannels.length == 0) {
                    notifyNoPaymentFailed(PayIndexLayout.this, -2, SdkErrorCode.PAY_NO_PAYMENT.getDescription());
                    return;
                }

                // genList builds the usable channel list from the raw array. A null or empty list
                // finishes with PAY_VALID_PAYMENT's description.
                List<PayChannel> channelList = PayChannelTree.genList(allChannels, getGenListActivity(PayIndexLayout.this));
                if (channelList == null || channelList.size() == 0) {
                    notifyValidPayFailed(PayIndexLayout.this, -2, SdkErrorCode.PAY_VALID_PAYMENT.getDescription());
                    return;
                }

                // Example: a single tree with children [A] orders A directly. A single tree with
                // [A, B] opens PayListLayout holding that one tree. Plain channels [A, B] also
                // open PayListLayout.
                if (channelList.size() == 1) {
                    PayChannel channel = channelList.get(0);
                    if (channel instanceof PayChannelTree) {
						// 如果是树型
                        PayChannelTree tree = (PayChannelTree) channel;
                        if (tree.getChildren() == null || tree.getChildren().isEmpty()) {
                            notifyChildPayFailed(PayIndexLayout.this, -2, SdkErrorCode.PAY_VALID_PAYMENT.getDescription());
                            return;
                        }

                        if (tree.getChildren().size() == 1) {
                            // Progress was dismissed at the start of onSuccess, so it is shown
                            // again for the order request.
                            showProgress();
                            PayOrderHelper.tryOrder(getChildPayActivity(PayIndexLayout.this), tree.getChildren().get(0), getChildPayOrderInfo(PayIndexLayout.this), new PayOrderHelper.OnOrderListener() {
                                @Override
                                public void onResult(int orderResult, String err) {
                                    dismissProgress();
                                    // Only a -2 result is handled here; any other result takes no
                                    // action in this listener.
                                    if(orderResult == -2) {
                                        notifyChildOrderFailed(PayIndexLayout.this, orderResult, err);
                                    }
                                }
                            });
                        } else {
                            ParamMap<String, Object> params = buildParams();
                            // The list passed on holds the single tree, not its children.
                            params.append("channels", channelList);
                            startPayListLayout(PayIndexLayout.this, PayListLayout.class, params, true);
                        }
                    } else {
						// 单个的支付渠道, 直接创建订单
                        showProgress();
                        PayOrderHelper.tryOrder(getSingleChannelActivity(PayIndexLayout.this), channel, getSingleChannelOrderInfo(PayIndexLayout.this), new PayOrderHelper.OnOrderListener() {
                            @Override
                            public void onResult(int orderResult, String err) {
                                dismissProgress();
                                if(orderResult == -2) {
                                    notifySingleChannelFailed(PayIndexLayout.this, orderResult, err);
								}
                            }
                        });
                    }
                } else {
					// The bind dialog appears only when bindStatus is 1, the user type equals
					// TOURIST's value, and the touristNoLongerNotice setting is unset or "0". It
					// is shown in addition to the navigation below, not instead of it.
					if(Global.getInstance().getLoginResult().getBindStatus() == 1){
						String noticeFlag = ConfigUtil.readConfigFromSharedPreferences(getBindDialogActivity(PayIndexLayout.this), ExtraKeys.touristNoLongerNotice);
						if (Global.getInstance().getLoginResult().getUserType() == ThirdChannel.TOURIST.getValueInt()
								&& (noticeFlag == null || noticeFlag.equals("0"))) {
							Activity activity = getBindDialogHostActivity(PayIndexLayout.this);
							DialogManager.ParamMap<String, Object> paramMap = DialogManager.newParams();
							paramMap.with("key_overlay", Boolean.TRUE);
							paramMap.with("key_not_show", 1);
							paramMap.with("type", "pay_layout");
							DialogManager.showDialog(activity, BindDialog.class, paramMap);
						}
					}
                    // 多了支付渠道, 进入选择支付界面
                    ParamMap<String, Object> params = buildParams();
                    params.append("channels", channelList);
                    startMultiPayLayout(PayIndexLayout.this, PayListLayout.class, params, true);
                }
            }

            @Override
            public void onFailure(int http_code, String err) {
                DataAnalyzeUtils.returnPayList(getFailedActivity(PayIndexLayout.this), null, getFailedOrderInfo(PayIndexLayout.this), "", "0", err);
                // The failure is logged with status "0" and the layout finishes with -2 and the
                // error text.
                notifyListFailed(PayIndexLayout.this, -2, err);
            }
        });
	}
	
	/**
	 * Static pass-throughs for the response callbacks. Each returns self.activity or
	 * self.orderInfo, or forwards its arguments unchanged to navigateTo or finishWithResult.
	 */
	public static Activity getPayListActivity(PayIndexLayout self) {
		return self.activity;
	}
	public static OrderInfo getPayListOrderInfo(PayIndexLayout self){
		return self.orderInfo;
	}

	public static void startPayListLayout(PayIndexLayout self, Class clz, Map params, boolean isAnim){
        self.navigateTo(clz, params, isAnim);
    }

	public static Activity getSingleChannelActivity(PayIndexLayout self) {
		return self.activity;
	}

	public static OrderInfo getSingleChannelOrderInfo(PayIndexLayout self){
		return self.orderInfo;
	}

	public static void notifySingleChannelFailed(PayIndexLayout self, int orderResult, String msg){
		self.finishWithResult(orderResult, msg);
	}

	public static Activity getBindDialogActivity(PayIndexLayout self) {
		return self.activity;
	}

	public static Activity getBindDialogHostActivity(PayIndexLayout self) {
		return self.activity;
	}
	/**
	 * Same as startPayListLayout; the multi-channel branch calls this one.
	 */
	public static void startMultiPayLayout(PayIndexLayout self, Class clz, Map params, boolean isAnim){
		self.navigateTo(clz, params, isAnim);
	}

	public static Activity getFailedActivity(PayIndexLayout self) {
		return self.activity;
	}

	public static OrderInfo getFailedOrderInfo(PayIndexLayout self){
		return self.orderInfo;
	}
	/**
	 * The notify...Failed helpers all call finishWithResult with the code and message they are
	 * given, and the callbacks in getPayList always pass -2.
	 */
	public static void notifyListFailed(PayIndexLayout self, int orderResult, String msg){
		self.finishWithResult(orderResult, msg);
	}

	public static void notifyListMsgFailed(PayIndexLayout self, int orderResult, String msg){
		self.finishWithResult(orderResult, msg);
	}

	public static void notifyNoPaymentFailed(PayIndexLayout self, int orderResult, String msg){
		self.finishWithResult(orderResult, msg);
	}

	public static Activity getGenListActivity(PayIndexLayout self) {
		return self.activity;
	}

	public static void notifyValidPayFailed(PayIndexLayout self, int orderResult, String msg){
		self.finishWithResult(orderResult, msg);
	}

	public static void notifyChildPayFailed(PayIndexLayout self, int orderResult, String msg){
		self.finishWithResult(orderResult, msg);
	}

	public static Activity getChildPayActivity(PayIndexLayout self) {
		return self.activity;
	}

	public static OrderInfo getChildPayOrderInfo(PayIndexLayout self){
		return self.orderInfo;
	}

	public static void notifyChildOrderFailed(PayIndexLayout self, int orderResult, String msg){
		self.finishWithResult(orderResult, msg);
	}
}
