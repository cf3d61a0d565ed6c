/*
 * Asks the user whether to upload locally stored log records, reusing a generic tips layout whose
 * title, texts and buttons initViews fills in. Cancel and close both dismiss the top dialog.
 * Confirm reads all records from LogDatabase and packs them into one JSON payload. It sends that
 * payload through FullBuryUtil.buryPoints, shows a success toast and dismisses.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsatec.global.R;
import com.ralsatec.global.bean.SdkAccountInfo;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.oversea.LogDatabase;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.FullBuryUtil;
import com.ralsatec.global.widget.fancybuttons.FancyButton;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadLogcatDialog extends BaseDialog {

	public FancyButton confirmButton;
	public FancyButton cancelButton;
	public LinearLayout closeButtonLayout;

	public UploadLogcatDialog(Activity activity) {
		super(activity);
	}

	@Override
	public int getLayoutId() {
		return R.layout.hg_sdk_dialog_public_tips;
	}

	@Override
	public void onBackPressed() {
		goBack();
		super.onBackPressed();
	}

	@Override
	public void setContentView(View view) {
		// The window fills the screen; the visible card is sized in adjustLayoutSize.
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.CENTER;
		getWindow().setAttributes(params);
	}

	@Override
	public void initViews() {
		TextView tvTitle = (TextView) findView(R.id.txt_title);
		tvTitle.setText(getResString(R.string.hg_sdk_upload_issues_title));
		closeButtonLayout = (LinearLayout) findView(R.id.img_close);
		closeButtonLayout.setOnClickListener(this);
		TextView txtContentGravityLeftDefault = (TextView) findView(R.id.txt_content_gravity_left_default);
		txtContentGravityLeftDefault.setTextColor(Color.parseColor("#666666"));
		txtContentGravityLeftDefault.setText(getResString(R.string.hg_sdk_upload_issues_tips));

		TextView txtContentGravityCenter = (TextView) findView(R.id.txt_content_gravity_center);
		txtContentGravityCenter.setVisibility(View.VISIBLE);
		// Adds 20dp, converted to px, of top padding to separate the question from the
		// left-aligned explanation above it.
		txtContentGravityCenter.setPadding(0,dp2px(20f),0,0);
		txtContentGravityCenter.setText(getResString(R.string.hg_sdk_upload_issues_whether_upload_tips));

		cancelButton = (FancyButton) findView(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		cancelButton.setText(getResString(R.string.hg_str_protocol_refuse));

		confirmButton = (FancyButton) findView(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
		confirmButton.setText(getResString(R.string.hg_sdk_upload_issues_upload_btn));
	}
	
	@Override
	public void adjustLayoutSize() {
		super.adjustLayoutSize();
		// Height factor 1.077: a 500px base height becomes 538.5 and is truncated to 538px.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)getDialogWidth(),(int)(getDialogHeight()*1.077));
		layoutParams.gravity = Gravity.CENTER;
		findView(R.id.layout_root).setLayoutParams(layoutParams);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		try {
			if (v == cancelButton) {//cancel
				DialogManager.dismissTopDialog(hostActivity);
			}else if (v == closeButtonLayout) {
				DialogManager.dismissTopDialog(hostActivity);
			}else if (v == confirmButton) {
				// Payload shape is {action:"log", name:"global_log", data:[...]} with one object
				// per stored record; an empty database sends an empty data array.
				List<SdkAccountInfo> allLogs = LogDatabase.getInstance(this.hostActivity).getAllLogs();
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("action","log");
				jsonObject.put("name","global_log");
				JSONArray dateListJSONArray = new JSONArray();
				// Each record's timestamp, access-token, third-token and open-id getters fill the
				// timestamp, tag, message and level fields respectively.
				for (SdkAccountInfo accountInfo : allLogs) {
					JSONObject dataJSONObject = new JSONObject();
					dataJSONObject.put("timestamp",accountInfo.getTimestamp());
					dataJSONObject.put("tag",accountInfo.getAccessToken());
					dataJSONObject.put("message",accountInfo.getThirdToken());
					dataJSONObject.put("level",accountInfo.getOpenId());
					dateListJSONArray.put(dataJSONObject);
				}
				jsonObject.put("data",dateListJSONArray);
				// No result from buryPoints is checked before the success toast. Any exception in
				// this try block is swallowed before the toast and dismissal, so the dialog stays
				// open with no message.
				FullBuryUtil.buryPoints(hostActivity,jsonObject);
				CommonUtils.showToast(this.hostActivity, getResString(R.string.hg_sdk_upload_issues_upload_success), Toast.LENGTH_SHORT);
				DialogManager.dismissTopDialog(hostActivity);
			}
		} catch (Exception exception) {
		}

	}

}
