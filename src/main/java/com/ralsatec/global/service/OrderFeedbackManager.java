/*
 * Keeps payment results in SharedPreferences and retries sending them to the server until a post
 * succeeds. buildFeedbackJson produces the JSON layout that sendFeedback later parses. Entries are
 * stored under configPrefix plus an MD5 hash, and getPendingOrders reads every entry with that
 * prefix and decodes it with decryptKey. checkFeedback schedules tryFeedback once, and each run
 * posts every decoded entry through sendFeedback. A success response deletes the entry keyed by
 * getConfigKey of its hgOrderNum field, so an entry stays, and is retried on the next run, until a
 * post for it succeeds.
 */
package com.ralsatec.global.service;

import android.content.Context;

import com.ralsatec.global.OrderInfo;
import com.ralsatec.global.constants.ServerAddresses;
import com.ralsatec.global.domain.BaseResult;
import com.ralsatec.global.httplibrary.ResponseCallback;
import com.ralsatec.global.third.domain.PayResult;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.CryptoUtils;
import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.utils.Md5Utils;
import com.ralsatec.global.utils.RequestHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderFeedbackManager {

    /**
     * Created lazily by getInstance and keeps the Context passed on that first call.
     */
    public static OrderFeedbackManager  instance;
    public static            String                 configPrefix   = "f.b.";
    /**
     * Built from configPrefix when the class initializes, so assigning configPrefix later does not
     * change this key.
     */
    public static            String                 decryptKey     = configPrefix + "fu";
    public static final      String                 TAG            = "com.ralsatec.global.service.a";
    /**
     * Set once by checkFeedback and never reset, so the periodic task is scheduled at most once
     * per process.
     */
    public static            boolean                taskRunning    = false;
    /**
     * A single thread runs every scheduled tryFeedback, so two runs never overlap.
     */
    public static            ScheduledExecutorService scheduler      = Executors.newScheduledThreadPool(1);
    
    public Context context;

    public OrderFeedbackManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation; a Context passed after the first call is ignored.
     */
    public static OrderFeedbackManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OrderFeedbackManager.class) {
                if (instance == null) {
                    instance = new OrderFeedbackManager(context);
                }
            }
        }
        return instance;
    }
    
	/**
	 * The shared prefix is what lets getPendingOrders find these entries with one prefix lookup.
	 */
	public static String getConfigKey(String orderId) {
  		return configPrefix + Md5Utils.md5(orderId);
  	}

  	/**
  	 * Produces {"serverId", "roleId", "data": {payment fields}}, the shape sendFeedback expects;
  	 * returns null if any put throws.
  	 */
  	public static String buildFeedbackJson(OrderInfo orderInfo, PayResult resultData) {
          JSONObject jsonObject = new JSONObject();
          try {
              JSONObject jsResultData = new JSONObject();
              jsResultData.put("status", resultData.getStatus());
              jsResultData.put("signature", resultData.getSignature());
              jsResultData.put("data", resultData.getData());
              jsResultData.put("amount", resultData.getAmount());
              jsResultData.put("currency", resultData.getCurrency());
              jsResultData.put("hgOrderNum", resultData.getHgOrderNum());
              jsResultData.put("orderId", resultData.getOrderId());

              jsonObject.put("serverId", orderInfo.getServerId());
              jsonObject.put("roleId", orderInfo.getRoleId());
              jsonObject.put("data", jsResultData);
          } catch (JSONException e) {
              e.printStackTrace();
              return null;
          }

          return jsonObject.toString();
  	}

    /**
     * Starts with no delay and repeats every 30 * 60 = 1800 seconds; later calls only log.
     */
    public void checkFeedback() {
        Logger.d(TAG, "checkFeedback");
        if (!taskRunning) {
            taskRunning = true;
            scheduler.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    tryFeedback();
                }
            }, 0, 30 * 60, TimeUnit.SECONDS);
        } else {
            Logger.d(TAG, "Task Already start");
        }
    }

	/**
	 * Drops the entry silently when roleId or serverId is absent; a missing "data" object throws
	 * JSONException to the caller.
	 */
	public final void sendFeedback(String decoded) throws JSONException, ClassNotFoundException {
		Logger.d(TAG, "feedback4Serial json:" + decoded);
		JSONObject jsonObject = new JSONObject(decoded);

		String roleId   = jsonObject.optString("roleId", null);
		String serverId = jsonObject.optString("serverId", null);
		if (roleId == null || serverId == null) {
			return;
		}

		JSONObject jsonData = jsonObject.getJSONObject("data");
		final Map<String, String>    map        = new HashMap<>();
		final Map<String, Object>    sendParams   = new HashMap<>();
		Iterator                     it         = jsonData.keys();
		String                       key        = "";
		// Every data field is copied as a string, because getString converts numbers, so amount
		// 9.99 is posted as "9.99".
		while (it.hasNext()) {
			key = (String)it.next();
			map.put(key, jsonData.getString(key));
			sendParams.put(key, jsonData.getString(key));
		}

		// Only the fields inside "data" are posted; roleId and serverId are checked but not sent.
		RequestHelper.post(context, ServerAddresses.Endpoint.NOTIFY_ORDER.getFullUrl(), sendParams, new ResponseCallback<BaseResult>() {

			@Override
			public BaseResult getResponseResultObject() {
				return new BaseResult();
			}

			@Override
			public void onFailure(int i, String s) {
				// On failure the stored entry is kept, so the next scheduled run posts it again.
				Logger.d("", "tryFeedback NotifyOrder onFailure code="+i+", err="+s);
			}

			@Override
			public void onSuccess(BaseResult result, boolean b) {
				Logger.d("", "tryFeedback NotifyOrder onSuccess code="+result.getCode()+", msg="+result.getMsg());
				// The removal key is rebuilt from hgOrderNum, so an entry is deleted only if it
				// was stored under getConfigKey of that same value.
				ConfigUtil.removeConfigFromSharedPreferences(context, getConfigKey((String) map.get("hgOrderNum")));
			}
		});
	}

  	/**
  	 * Returns null rather than an empty map when there are no entries or none decode. Map keys are
  	 * the stored preference keys, not raw order ids.
  	 */
  	public final HashMap<String, String> getPendingOrders() {
  		Map<String, ?> all = ConfigUtil.getConfig(context, configPrefix);
  		if (all != null && all.size() > 0) {
  			HashMap<String, String> orders = new HashMap<String, String>();
  			for (String key : all.keySet()) {
  				Object val = all.get(key);
  				// Values of any stored type are turned into strings before decoding; an entry
  				// whose decoding yields null is skipped.
  				val = val == null ? null : val.toString();
  				if (val != null) {
					val = CryptoUtils.decodeSigned((String)val, decryptKey);
  				}
  				if (val != null) {
  					orders.put(key, (String)val);
  				}
  			}
  			if (orders.size() > 0) {
  				return orders;
  			}
  		}
  		
  		return null;
  	}


  	/**
  	 * Catches exceptions per entry so one malformed entry does not stop the rest from being
  	 * posted.
  	 */
  	public final void tryFeedback() {
        Logger.d(TAG, "tryFeedback");
        HashMap<String, String> pendingOrders = getPendingOrders();
        if (pendingOrders != null && pendingOrders.size() >= 1) {
            for (String orderId : pendingOrders.keySet()) {
                Logger.d("tryFeedback key:" + orderId);
                try {
					sendFeedback(pendingOrders.get(orderId));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
            }
        }
    }
}
