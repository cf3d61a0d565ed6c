/*
 * Signs a user in with an ID and password or through one of four third-party channels, then
 * reports the outcome to the Global singleton and goes back. initViews wires the click listeners
 * and hides each channel entry unless Global enables it and the channel reports support. onClick
 * then routes each click to back, close, the password login or loginWithChannel. Both login paths
 * show a loading indicator and call SDKManager with a listener. That listener hides the indicator
 * and passes the result Intent, possibly null, to noticeSuidPasswordResult. The login-listener
 * callbacks and onResume share loginPending and checkLoginRunnable on the inherited handler so
 * that a stale loading indicator gets dropped.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsatec.global.OnResultListener;
import com.ralsatec.global.R;
import com.ralsatec.global.SDKManager;
import com.ralsatec.global.common.SdkErrorCode;
import com.ralsatec.global.constants.ExtraKeys;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.domain.LoginResult;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.ResUtils;
import com.ralsatec.global.widget.fancybuttons.FancyButton;

import java.util.Map;

public class SuidPsdLogin extends BaseDialog implements OnLoginListener {


	public EditText idEdit;
	public EditText passwordEdit;
	public FancyButton confirmButton;
	public TextView googleBindText, facebookBindText,twitterBindText,lineBindText;
	/**
	 * Read from the "isLogin" argument; when true, the ID/password section is hidden and only the
	 * channel entries remain.
	 */
	public boolean isLogin = false;
	/**
	 * Cleared by every login callback and by onResume; if it is still true at resume, a delayed
	 * hide of the loading indicator is scheduled.
	 */
	public boolean loginPending = false;
	public LinearLayout backButton,closeButton,suidLoginLayout;
	public Activity activity;

	public SuidPsdLogin(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public int getLayoutId() {
		return R.layout.hg_sdk_dialog_suid_psd_login;
	}

	@Override
	public void onBackPressed() {
		goBack();
		super.onBackPressed();
	}

	/**
	 * Posted by onResume one second after returning with a login still pending, and removed by
	 * each login callback, so loading is hidden here only if no callback arrived first.
	 */
	public Runnable checkLoginRunnable = new Runnable() {
		@Override
		public void run() {
			hideLoading();
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == backButton) {
			goBack();
		} else if (v == closeButton) {
			closeDialog();
		} else if (v == confirmButton) {
			// An empty ID or password stops here with a localized toast and sends no request;
			// whitespace-only text has nonzero length and passes.
			String suid = idEdit.getText().toString();
			if (TextUtils.isEmpty(suid)) {
				Toast.makeText(hostActivity,SdkErrorCode.SUID_ENTER_ID.getLocalizedTip(hostActivity), Toast.LENGTH_LONG).show();
				return;
			}
			String password = passwordEdit.getText().toString();
			if (TextUtils.isEmpty(password)) {
				Toast.makeText(hostActivity,SdkErrorCode.SUID_ENTER_PASSWORD.getLocalizedTip(hostActivity), Toast.LENGTH_LONG).show();
				return;
			}
			showLoading();
			SDKManager.startLoginWithSuid(activity, suid, password, new OnResultListener( ) {
				@Override
				public void onResult(Intent data) {
					try {
						hideLoading();
						// A null result shows a generic failure; otherwise "state" picks the
						// toast: 0 is success, -2 shows the server's "msg" extra, 3 shows nothing,
						// and any other value shows the account/password tip. For example, a
						// result without a state extra reads -1 and shows the account/password
						// error.
						if (data == null) {
							Toast.makeText(SuidPsdLogin.this.activity, SdkErrorCode.LOGIN_FAILED.getLocalizedTip(hostActivity), Toast.LENGTH_LONG).show();
						} else {
							int state = data.getIntExtra("state", -1);
							if (state == 0) {
								Toast.makeText(activity, getResString(ResUtils.id(hostActivity, R.string.hg_str_login_success)), Toast.LENGTH_LONG).show();
							} else if (state == -2) {
								Toast.makeText(activity, data.getStringExtra("msg"), Toast.LENGTH_LONG).show();
							} else if (state != 3) {
								Toast.makeText(activity,SdkErrorCode.LOGIN_PASSWORD_ACCOUNT_ERROR.getLocalizedTip(hostActivity),  Toast.LENGTH_LONG).show();
							}
						}
						// Runs for every outcome, null included; if a toast above throws, the
						// catch only hides loading and neither forwarding nor goBack happens.
						Global.getInstance().noticeSuidPasswordResult(data);
						goBack();
					} catch (Exception e) {
						e.printStackTrace();
						hideLoading();
					}
				}
			});
		}else {
			// Any other clicked view is matched to a channel; a view that matches none leaves
			// channel null and the click does nothing.
			ThirdChannel channel = null;
			if (v == googleBindText) {
				channel = ThirdChannel.GOOGLE;
			} else if (v == facebookBindText) {
				channel = ThirdChannel.FB;
			}else if (v == twitterBindText) {
				channel = ThirdChannel.TWITTER;
			}else if (v == lineBindText) {
				channel = ThirdChannel.LINE;
			}
			if (channel != null) {
				loginWithChannel(channel.getValueInt());
			}
		}
	}

	/**
	 * Starts a third-party login for the channel's integer value. Only a result with state 0
	 * stores that value under suidLoginKey in shared preferences. Every result, null included, is
	 * then forwarded to Global and the dialog goes back. Exceptions while starting are only
	 * printed.
	 */
	public final void loginWithChannel(final int channel) {
		try {
			showLoading();
			SDKManager.startLogin(activity, channel, new OnResultListener() {
				@Override
				public void onResult(Intent data) {
					hideLoading();
					if (data != null) {
						int state = data.getIntExtra("state", -1);
						if (state == 0) {
							ConfigUtil.writeConfig2SharedPreferences(hostActivity, ExtraKeys.suidLoginKey, channel);
						}
					}
					Global.getInstance().noticeSuidPasswordResult(data);
					goBack();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoginCancel(ThirdChannel channel) {
		loginPending = false;
		handler.removeCallbacks(checkLoginRunnable);
		hideLoading();
		showMessage(getResString(R.string.hg_str_login_cancle));
	}

	@Override
	public void onLoginFailed(ThirdChannel channel, String msg) {
		loginPending = false;
		handler.removeCallbacks(checkLoginRunnable);
		hideLoading();
		showMessage(msg);
	}

	@Override
	public void onLoginSucceed(ThirdChannel channel,LoginResult loginResult) {
		loginPending = false;
		handler.removeCallbacks(checkLoginRunnable);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (loginPending) {
			loginPending = false;
			handler.postDelayed(checkLoginRunnable, 1000L);
		}
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.CENTER;
		getWindow().setAttributes(params);
	}

	@Override
	public void loadArguments(Map<String, Object> param) {
		super.loadArguments(param);
		// Unboxing cast: the argument must be present, since a null value throws
		// NullPointerException.
		isLogin = (boolean) getArgument("isLogin");
	}

	@Override
	public void initViews() {
		backButton = (LinearLayout) findView(R.id.img_back);
		closeButton = (LinearLayout) findView(R.id.img_close);
		idEdit = (EditText) findViewById(R.id.et_id);
		passwordEdit = (EditText) findViewById(R.id.et_psd);
		passwordEdit.setTypeface(Typeface.DEFAULT);
		googleBindText = (TextView) findViewById(R.id.txt_suid_bind_google);
		// The same rule applies to all four entries: a hidden entry is set to GONE and gets no
		// listener, so it can never reach onClick.
		if (Global.getInstance().isShowGp() && ThirdChannel.GOOGLE.isSupport()) {
			googleBindText.setOnClickListener(this);
		} else {
			googleBindText.setVisibility(View.GONE);
		}
		suidLoginLayout = (LinearLayout) findView(R.id.llyt_suid_login);
		if(isLogin){
			suidLoginLayout.setVisibility(View.GONE);
		}
		facebookBindText = (TextView) findViewById(R.id.txt_suid_bind_facebook);
		if (Global.getInstance().isShowFb() && ThirdChannel.FB.isSupport()) {
			facebookBindText.setOnClickListener(this);
		} else {
			facebookBindText.setVisibility(View.GONE);
		}
		twitterBindText = (TextView) findViewById(R.id.txt_suid_bind_twitter);
		if (Global.getInstance().isShowTwitter() && ThirdChannel.TWITTER.isSupport()) {
			twitterBindText.setOnClickListener(this);
		} else {
			twitterBindText.setVisibility(View.GONE);
		}
		lineBindText = (TextView) findViewById(R.id.txt_suid_bind_line);
		if (Global.getInstance().isShowLine() && ThirdChannel.LINE.isSupport()) {
			lineBindText.setOnClickListener(this);
		} else {
			lineBindText.setVisibility(View.GONE);
		}
		confirmButton = (FancyButton) findViewById(R.id.btn_confirm);
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		ImageView imgLogo = (ImageView) findViewById(R.id.img_logo);
		CommonUtils.setImageLogo(hostActivity,imgLogo);
	}

	@Override
	public void adjustLayoutSize() {
		super.adjustLayoutSize();
		// The card uses the base dialog width and 1.2 times its height, truncated to int; for
		// example, a 500px base height gives 600px.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)getDialogWidth(),(int)(getDialogHeight()*1.2));
		layoutParams.gravity = Gravity.CENTER;
		findView(R.id.layout_root).setLayoutParams(layoutParams);
	}
}
