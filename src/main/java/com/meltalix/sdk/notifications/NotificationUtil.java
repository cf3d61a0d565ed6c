/*
 * Schedules reminders by turning each NotifyObject into AlarmReceiver alarms that carry the
 * serialized object, then posts the notification when the receiver hands the object back. The
 * notification type is used three ways: as the alarm request code, as the PendingIntent request
 * code and as the notification id. So one type maps to one alarm slot and one visible
 * notification. The scheduled types are kept as strings in private preferences under
 * KEY_MAX_ALARM_ID, which is how both clear methods find the alarms to cancel.
 */
package com.meltalix.sdk.notifications;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 消息通知
 */
public class NotificationUtil {
	private static final String TAG = "NotificationUtil";

	/**
	 * 通过闹钟设置定时通知
	 */
	public static void notifyByAlarm(Context context, Map<Integer, NotifyObject> objectMap) {
		SharedPreferences settings = context.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Activity.MODE_PRIVATE);

		Set<String> maxAlarmId = settings.getStringSet("KEY_MAX_ALARM_ID", null);
		if (maxAlarmId == null) {
			maxAlarmId = new HashSet<String>();
		} else {
			// The set from getStringSet must not be changed in place, so this copy is the one that
			// gets added to and saved.
			maxAlarmId = new HashSet<String>(maxAlarmId);
		}
		NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Integer type : objectMap.keySet()) {
			if (!objectMap.containsKey(type)) {
				break;
			}
			NotifyObject notifyObject = objectMap.get(type);
			if (notifyObject == null) {
				// A null value ends the whole loop, so later entries are not scheduled. The ids
				// collected so far are still saved below.
				break;
			}
			// With an empty times list, one alarm is set at firstTime. Otherwise firstTime is
			// skipped and each positive time in times gets an alarm.
			if (notifyObject.times.size() <= 0) {
				//只有一条提示
				if (notifyObject.firstTime > 0) {
					try {
						Map<String, Serializable> paramsMap = new HashMap<String, Serializable>();
						paramsMap.put("KEY_NOTIFY_ID", notifyObject.type);
						// The whole object goes in as an ISO-8859-1 string, so it fits in one
						// Serializable extra for the receiver to rebuild.
						paramsMap.put("KEY_NOTIFY", NotifyObject.to(notifyObject));
						maxAlarmId.add(notifyObject.type.toString());
						// Example: type 7 gives request code 7, and "7" is added to the saved id
						// set.
						AlarmTimerUtil.setAlarmTimer(context, notifyObject.type, notifyObject.firstTime, "TIMER_ACTION", paramsMap);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {
				for (long li : notifyObject.times) {
					if (li > 0) {
						try {
							Map<String, Serializable> paramsMap = new HashMap<String, Serializable>();
							paramsMap.put("KEY_NOTIFY_ID", notifyObject.type);
							paramsMap.put("KEY_NOTIFY", NotifyObject.to(notifyObject));
							maxAlarmId.add(notifyObject.type.toString());
							AlarmTimerUtil.setAlarmTimer(context, notifyObject.type, li, "TIMER_ACTION", paramsMap);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		// commit writes synchronously, so the id set is on disk before this method returns.
		SharedPreferences.Editor editor = settings.edit();
		editor.putStringSet("KEY_MAX_ALARM_ID", maxAlarmId);
		editor.commit();

	}

	/**
	 * 广播接收器触发通知
	 */
	public static void notifyByAlarmByReceiver(Context context, NotifyObject notifyObject) {
		if (context == null || notifyObject == null) {
			return;
		}
		NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The current time is passed so that notifyMsg's check for time <= 0 passes and the
		// notification is posted at once.
		notifyMsg(context, notifyObject, notifyObject.type, System.currentTimeMillis(), mNotifyMgr);
	}

	/**
	 * 触发一条通知
	 */
	private static void notifyMsg(Context context, NotifyObject notifyObject, int type, long time, NotificationManager mNotifyMgr) {
		if (context == null || notifyObject == null) {
			return;
		}
		if (mNotifyMgr == null) {
			mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		// A time of zero or less returns before anything is built or posted.
		if (time <= 0) {
			return;
		}


		//创建一个意图对象Intent
		Intent intent = new Intent(context, notifyObject.activityClass);
		// The param extra is added only when it is non-blank.
		if (notifyObject.param != null && notifyObject.param.trim().length() > 0) {
			intent.putExtra("param", notifyObject.param);
		}
		String text = notifyObject.content;

		// The notification type is the request code, and the extras are updated for each new
		// notification of that type.
		PendingIntent intent2 = PendingIntent.getActivity(context, type, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = null;

		//8.0以上的创建通知栏方法和8.0以下不一致
		if (Build.VERSION.SDK_INT >= 26) {
			String channelId = "default_notification_channel_id";
			String channelName = "notice";
			// Creating a channel whose id already exists doesn't change its importance, lights or
			// vibration. Edits to these values won't reach devices where the channel was made
			// earlier.
			NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
			mChannel.enableLights(true);
			// Configure the notification channel.
			mChannel.setDescription("just show notice");
			mChannel.enableLights(true);
			//Set the notification LED color for notifications posted to this channel, if the device provides a notification light.
			mChannel.setLightColor(Color.GREEN);
			mChannel.enableVibration(true);
			// The values alternate between off and on durations in milliseconds, starting with a
			// 100 ms wait.
			mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
			mNotifyMgr.createNotificationChannel(mChannel);

			Notification.Builder builder = new Notification.Builder(context,channelId);
			builder.setAutoCancel(true)
					.setContentIntent(intent2)
					.setContentTitle(notifyObject.title)
					.setContentText(notifyObject.content)
					.setOngoing(false)
					.setSmallIcon(notifyObject.icon)
					.setWhen(System.currentTimeMillis());
			if (notifyObject.subText != null && notifyObject.subText.trim().length() > 0) {
				builder.setSubText(notifyObject.subText);
			}
			notification = builder.build();

		} else if (Build.VERSION.SDK_INT >= 23) {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder.setContentTitle(notifyObject.title)
					.setContentText(text).setSmallIcon(notifyObject.icon)
					.setContentIntent(intent2)
					.setAutoCancel(true)
					.setOngoing(false)
					.setWhen(System.currentTimeMillis());
			if (notifyObject.subText != null && notifyObject.subText.trim().length() > 0) {
				builder.setSubText(notifyObject.subText);
			}
			notification = builder.build();
		} else if (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT <= 22) {
			Notification.Builder builder = new Notification.Builder(context);
			builder.setAutoCancel(true)
					.setContentIntent(intent2)
					.setContentTitle(notifyObject.title)
					.setContentText(notifyObject.content)
					.setOngoing(false)
					.setSmallIcon(notifyObject.icon)
					.setWhen(System.currentTimeMillis());
			if (notifyObject.subText != null && notifyObject.subText.trim().length() > 0) {
				builder.setSubText(notifyObject.subText);
			}

			notification = builder.build();
		}
		//显示出来
		if (notification != null) {
			// Using type as the id replaces any notification already showing for that type.
			mNotifyMgr.notify(type, notification);
		}
	}

	/**
	 * 清空通知
	 */
	public static void clearAllNotifyMsg(Context context) {
		// The steps run in order: remove every visible notification, cancel each recorded alarm,
		// then delete the record. Any exception, such as an id that parseInt rejects, is logged
		// and skips the remaining steps.
		try {
			NotificationManager notifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notifyMgr.cancelAll();

			SharedPreferences settings = context.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Activity.MODE_PRIVATE);
			//取消所有闹钟广播
			Set<String> maxAlarmId = settings.getStringSet("KEY_MAX_ALARM_ID", null);
			if (maxAlarmId != null) {
				for (String id : maxAlarmId) {
					AlarmTimerUtil.cancelAlarmTimer(context, "TIMER_ACTION", Integer.parseInt(id));
				}
				// The record is removed only if one existed, and only after every alarm in it was
				// cancelled.
				settings.edit().remove("KEY_MAX_ALARM_ID").commit();
			}
		} catch (Exception e) {
			Log.e(TAG, "取消通知失败", e);
		}
	}

	/**
	 * 取消通知
	 */
	public static void clearNotificationByPushId(Context context, int id) {
		NotificationManager notifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// id is the notification type, which is also the alarm request code, so the same number
		// clears both.
		notifyMgr.cancel(id);

		//取消对应的闹钟广播
		AlarmTimerUtil.cancelAlarmTimer(context, "TIMER_ACTION", id);
		//移除闹钟广播记录
		SharedPreferences settings = context.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Activity.MODE_PRIVATE);
		Set<String> maxAlarmId = settings.getStringSet("KEY_MAX_ALARM_ID", null);
		if (maxAlarmId != null) {
			// This copy is needed because the set that getStringSet returns must not be changed in
			// place.
			maxAlarmId = new HashSet<String>(maxAlarmId);
			maxAlarmId.remove(String.valueOf(id));
			settings.edit().putStringSet("KEY_MAX_ALARM_ID", maxAlarmId).commit();
		}

	}
}
