/*
 * Placeholder payment layout: it accepts the base parameters, returns 0 for content and toolbar
 * ids, builds no views and does nothing when startPay is called.
 */
package com.ralsatec.global.ui.layout;

import android.app.Activity;

import com.ralsatec.global.ui.layout.manager.BaseLayout;

import java.util.Map;

public class PayEmptyLayout extends BaseLayout {

	public PayEmptyLayout(Activity activity) {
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
	}
	
	@Override
	public void initViews() {
	}
	
	@Override
	public void onViewsReady() {
	}

	@Override
	public void startPay() {
	}

}
