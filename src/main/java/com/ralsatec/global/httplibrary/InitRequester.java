/*
 * Lazily created single instance that sends the init request. initSdk posts the smd5 value from
 * CommonUtils to the INIT endpoint through RequestHelper, and the callback receives the parsed
 * ControlInfo.
 */
package com.ralsatec.global.httplibrary;

import android.content.Context;

import com.ralsatec.global.constants.ServerAddresses;
import com.ralsatec.global.domain.ControlInfo;
import com.ralsatec.global.manager.SdkInitManager;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.RequestHelper;

import java.util.HashMap;

public class InitRequester
{
	/**
	 * volatile is needed for the double-checked creation below, so another thread never sees a
	 * reference to a half-built instance.
	 */
	public static volatile InitRequester instance = null;

	static
	{
		String tag = "hgsdk." + SdkInitManager.class.getName();
	}

	public static InitRequester getInstance()
	{
		// The outer check avoids locking once the instance exists; the inner check stops two
		// threads that both passed the outer check from each creating one.
		if (instance == null)
		{
			synchronized (InitRequester.class)
			{
				if (instance == null)
				{
					instance = new InitRequester();
				}
			}
		}
		return instance;
	}


	public void initSdk(Context context, ResponseCallback<ControlInfo> callback)
	{
		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("smd5", CommonUtils.getSignMd5Str(context));

		RequestHelper.post(context, ServerAddresses.Endpoint.INIT.getFullUrl(), params, callback);
	}
}
