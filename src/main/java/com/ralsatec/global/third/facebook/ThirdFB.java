/*
 * Facebook sign-in channel. init sets up the Facebook SDK from a config map, and login runs the
 * SDK login flow and turns a successful result into the app's own LoginResult. onActivityResult
 * passes activity results to the callback manager so that flow can finish. After success or error
 * the SDK session is logged out, and isSessionValid always reports false, so each login starts a
 * new authorization.
 */
package com.ralsatec.global.third.facebook;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ralsatec.global.third.BaseThird;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.utils.Logger;

import java.util.Arrays;
import java.util.Map;

public class ThirdFB extends BaseThird
{
	private static final String TAG = "hgsdk.plugin."+ThirdFB.class.getSimpleName();

	/**
	 * Stays null when init returns early, and onActivityResult then skips forwarding.
	 */
	private CallbackManager mCallbackManager;

	private String mAppId, mClientToken;

	public ThirdFB(Activity activity)
	{
		super(activity);
	}

	@Override
	public ThirdChannel getChannel()
	{
		return ThirdChannel.FB;
	}

	/**
	 * Returns without touching the SDK when config is null or FB_APP_ID is empty; mAppId then
	 * stays empty, so login reports failure. A missing FB_CLIENT_TOKEN is only logged, and the SDK
	 * is still set up.
	 */
	@Override
	public void init(Map<String, Object> config)
	{
		if (config==null)
		{
			return;
		}

		mAppId = (String)config.get("FB_APP_ID");

		if (TextUtils.isEmpty(mAppId))
		{
			Logger.e("未配置[FB_APP_ID]");
			return;
		}

		mClientToken = (String)config.get("FB_CLIENT_TOKEN");
		if (TextUtils.isEmpty(mClientToken))
		{
			Logger.e("未配置[FB_CLIENT_TOKEN]");
		}

		FacebookSdk.setApplicationId(mAppId);
		FacebookSdk.setClientToken(mClientToken);
		FacebookSdk.sdkInitialize(mActivity.getApplicationContext());
		mCallbackManager = CallbackManager.Factory.create();
		
		// Drops any cached token so the check in login finds none and starts a new authorization.
		AccessToken.setCurrentAccessToken(null);// 强制重新APP登录
	}

	@Override
	public boolean isSessionValid()
	{
		return false;
	}

	@Override
	public void login(final OnLoginListener loginListener)
	{
		Logger.d(TAG, "login");

		if (TextUtils.isEmpty(mAppId))
		{
			if (loginListener!=null)
			{
				loginListener.onLoginFailed(ThirdChannel.FB, "Not set Facebook ApplicationId");
			}
			return;
		}

		// The callback goes on mCallbackManager, so its results arrive only after the activity
		// passes on onActivityResult.
		LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>()
		{
			@Override
			public void onCancel()
			{
				Logger.d(TAG, "onCancel");
				if (loginListener!=null)
				{
					loginListener.onLoginCancel(ThirdChannel.FB);
				}
			}

			@Override
			public void onError(FacebookException e)
			{
				e.printStackTrace();
				Logger.d(TAG, "onError, e="+e.getMessage());
				if (loginListener!=null)
				{
					loginListener.onLoginFailed(ThirdChannel.FB, e.getMessage());
				}
				LoginManager.getInstance().logOut();
			}

			@Override
			public void onSuccess(LoginResult loginResult)
			{
				String accessToken = loginResult.getAccessToken().getToken();
				
				if (loginListener!=null)
				{
					Logger.d(TAG, "onSuccess");

					com.ralsatec.global.third.domain.LoginResult loginResult2 = new com.ralsatec.global.third.domain.LoginResult(getChannel());
					loginResult2.setAccessToken(accessToken);
					// Takes the user id from the SDK's current token rather than from loginResult.
					loginResult2.setUid(AccessToken.getCurrentAccessToken().getUserId());
					// The profile may not be loaded yet, and in that case username stays null.
					Profile profile = Profile.getCurrentProfile();
					if (profile!=null)
					{
						loginResult2.setUsername(profile.getName());
					}
					loginListener.onLoginSucceed(getChannel(), loginResult2);
				}
				// Logs out after success even when there is no listener, so no Facebook session is
				// kept between logins.
				LoginManager.getInstance().logOut();
			}
		});
		AccessToken loginAccessToken = AccessToken.getCurrentAccessToken();
		// A missing or expired token starts the read-permission login for public_profile and
		// email. Otherwise the existing session is logged out and the listener gets no callback
		// for this call.
		if (loginAccessToken == null || loginAccessToken.isExpired())
		{
			/**
			 * Authorizing using the Facebook application
			 */
			LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile", "email"));
		}
		else
		{
			Logger.d(TAG, "Already logined logout!");
			LoginManager.getInstance().logOut();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (mCallbackManager!=null)
		{
			mCallbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
