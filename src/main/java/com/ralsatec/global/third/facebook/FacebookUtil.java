/*
 * Static helpers that share links, photos and videos to Facebook and report the outcome to an
 * FBShareListener as true or false. Each share method first builds a result callback, which lazily
 * initializes the SDK from the FB_APP_ID entry in the global third-party config and creates the
 * shared callbackManager. It then shows a ShareDialog registered on that manager when the dialog
 * can display the content type, and otherwise posts through ShareApi. For photos and videos, that
 * fallback first ensures a Facebook login, prompting one when no access token exists. The host
 * activity has to pass its onActivityResult here so dialog and login results reach the registered
 * callbacks.
 */
package com.ralsatec.global.third.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.ralsatec.global.FBShareListener;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.utils.Logger;

import java.util.ArrayList;

public class FacebookUtil
{
	/**
	 * Created once by init and shared by every dialog and login callback registered here; it stays
	 * null until init succeeds.
	 */
	private static CallbackManager callbackManager;
	public static final boolean ENABLED = true;

	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
	private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
	private static final int KEEP_ALIVE = 1;

	/**
	 * Set only after a successful init, so when the app id is missing, every later checkInit tries
	 * to initialize again.
	 */
	private static boolean isInit;

	/**
	 * Calling checkInit here is what makes sure callbackManager exists before the share methods
	 * register on it, so the callback has to be built before any dialog. Cancel and error both map
	 * to false and success maps to true; with a null listener, results are only logged.
	 */
	private static FacebookCallback<Sharer.Result> callback(Context context, final FBShareListener shareListener)
	{
		checkInit(context);

		FacebookCallback<Sharer.Result> facebookCallback = new FacebookCallback<Sharer.Result>()
		{
			@Override
			public void onCancel()
			{
				Logger.d("facebook linkShare cancel");
				if (shareListener != null)
				{
					shareListener.onShareCallBack(false);
				}
			}

			@Override
			public void onError(FacebookException e)
			{
				Logger.d("facebook linkShare error:" + e.toString());
				if (shareListener != null)
				{
					shareListener.onShareCallBack(false);
				}
			}

			@Override
			public void onSuccess(Sharer.Result result)
			{
				Logger.d("facebook linkShare success:" + result.toString());
				if (shareListener != null)
				{
					shareListener.onShareCallBack(true);
				}
			}
		};
		return facebookCallback;
	}

	private static void checkInit(Context context)
	{
		if (isInit)
		{
			return;
		}
		init(context, null);
	}

	/**
	 * With no current access token, this requests a publish login with an empty permission list
	 * and runs the action only if that login succeeds, while cancel or error report false. With a
	 * token already present, the action runs at once.
	 */
	private static void checkShareNeedLogin(final Activity activity, final Runnable action, final FBShareListener shareListener)
	{
		if (AccessToken.getCurrentAccessToken() == null)
		{
			final LoginManager loginManager = LoginManager.getInstance();
			// Registered on the shared callbackManager, so the login result arrives only through
			// onActivityResult.
			loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>()
			{
				@Override
				public void onSuccess(LoginResult loginResult)
				{
					action.run();
				}

				@Override
				public void onCancel()
				{
					if (shareListener != null)
					{
						shareListener.onShareCallBack(false);
					}
				}

				@Override
				public void onError(FacebookException e)
				{
					if (shareListener != null)
					{
						shareListener.onShareCallBack(false);
					}
				}
			});
			loginManager.logInWithPublishPermissions(activity, new ArrayList<String>());
		}
		else
		{
			action.run();
		}
	}

	private static void init(Context context, Bundle savedInstanceState)
	{
		if (isInit)
		{
			return;
		}

		String appId = (String)Global.getInstance().getThirdConfig().get("FB_APP_ID");

		// isEnabled reads the same key again, so this condition comes down to appId being present.
		if (isEnabled() && appId != null)
		{
			FacebookSdk.setApplicationId(appId); // 开发者面板中Facebook应用ID
			FacebookSdk.sdkInitialize(context.getApplicationContext());
			Logger.d("appId :" + FacebookSdk.getApplicationId());
			callbackManager = CallbackManager.Factory.create();
			// Clears any Facebook session already held, so a photo or video share that falls back
			// to ShareApi asks for a login in checkShareNeedLogin.
			LoginManager.getInstance().logOut();

			isInit = true;
		}
	}

	/**
	 * Returns true whenever the config holds any non-null FB_APP_ID value, including an empty
	 * string.
	 */
	public static boolean isEnabled()
	{
		Object appId = Global.getInstance().getThirdConfig().get("FB_APP_ID");

		if (appId != null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Any exception is caught and printed rather than passed on, including the one raised when
	 * init never ran and callbackManager is null.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		try
		{
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void openFBShareLink(final Activity activity, final String url, final String quote, final String contentDescription, final String imageUrl, final FBShareListener shareListener)
	{
		final FacebookCallback<Sharer.Result> facebookCallback = callback(activity, shareListener);

		final ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build();

		// When the dialog cannot show link content, the share goes through ShareApi directly,
		// without the login check used for photos and videos.
		if (ShareDialog.canShow(ShareLinkContent.class))
		{
			ShareDialog shareDialog = new ShareDialog(activity);
			shareDialog.registerCallback(callbackManager, facebookCallback);
			shareDialog.show(linkContent);
		}
		else
		{
			ShareApi.share(linkContent, facebookCallback);
		}
	}

	public static void openFBSharePhoto(final Activity activity, final Bitmap image, final FBShareListener shareListener)
	{
		final FacebookCallback<Sharer.Result> facebookCallback = callback(activity, shareListener);

		// The dialog and content are built only when this runs, so the work can be put off until
		// after a login. It checks canShow again because it may then be running from the login
		// callback.
		final Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				final SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(image).build();
				ShareDialog shareDialog = new ShareDialog(activity);
				shareDialog.registerCallback(callbackManager, facebookCallback);
				final SharePhotoContent photoContent = new SharePhotoContent.Builder().addPhoto(sharePhoto).build();
				if (ShareDialog.canShow(SharePhotoContent.class))
				{
					shareDialog.show(photoContent);
				}
				else
				{
					ShareApi.share(photoContent, facebookCallback);
				}
			}
		};

		// A dialog that can be shown needs no prior login. Otherwise the ShareApi path inside the
		// runnable runs only once a token exists.
		if (ShareDialog.canShow(SharePhotoContent.class))
		{
			runnable.run();
		}
		else
		{
			checkShareNeedLogin(activity, runnable, shareListener);
		}
	}

	public static void openFBShareVideo(final Activity activity, final Uri videoFileUri, final FBShareListener shareListener)
	{
		final FacebookCallback<Sharer.Result> facebookCallback = callback(activity, shareListener);

		// Follows the same pattern as the photo share: the local video URI is wrapped into
		// content, shown in a dialog when possible, and posted via ShareApi otherwise.
		final Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				ShareVideo shareVideo = new ShareVideo.Builder().setLocalUrl(videoFileUri).build();
				ShareVideoContent videoContent = new ShareVideoContent.Builder().setVideo(shareVideo).build();

				if (ShareDialog.canShow(ShareVideoContent.class))
				{
					final ShareDialog shareDialog = new ShareDialog(activity);
					shareDialog.registerCallback(callbackManager, facebookCallback);
					shareDialog.show(videoContent);
				}
				else
				{
					ShareApi.share(videoContent, facebookCallback);
				}
			}
		};

		if (ShareDialog.canShow(ShareVideoContent.class))
		{
			runnable.run();
		}
		else
		{
			checkShareNeedLogin(activity, runnable, shareListener);
		}
	}

}
