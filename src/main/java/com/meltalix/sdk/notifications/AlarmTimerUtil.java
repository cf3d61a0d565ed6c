/*
 * Builds a broadcast PendingIntent for AlarmReceiver, keyed by an action and a request code, and
 * either hands it to AlarmManager to fire at a wall-clock time or cancels it. Cancelling works by
 * rebuilding an equal PendingIntent, and extras don't count toward that equality. Callers must
 * therefore pass the same action and request code to both methods.
 */
package com.meltalix.sdk.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.Serializable;
import java.util.Map;

/**
 * Schedules and cancels alarms that reach AlarmReceiver through a PendingIntent built from an
 * action and request code.
 */
public class AlarmTimerUtil {

	/**
	 * triggerAtTime is wall-clock milliseconds, since every branch uses RTC_WAKEUP or an
	 * alarm-clock time, and the alarm wakes the device when it fires.
	 */
	public static void setAlarmTimer(Context context, int requestCode, long triggerAtTime, String action, Map<String, Serializable> objectMap) {

		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction(action);
		// A null map adds no extras, and the alarm still fires with just the action.
		if (objectMap!=null) {
			for (String key : objectMap.keySet()) {
				intent.putExtra(key, objectMap.get(key));
			}
		}
		PendingIntent mAlarmSender = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// This test must come first: the && stops canScheduleExactAlarms, which exists only from
		// API 31, from being called on older devices.
		if (Build.VERSION.SDK_INT >= 31 && !am.canScheduleExactAlarms()) {
			// Without the exact-alarm grant an exact alarm throws SecurityException.
			am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtTime, mAlarmSender);
		} else if (Build.VERSION.SDK_INT >= 23) {
			am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtTime, mAlarmSender);
		} else if (Build.VERSION.SDK_INT >= 21) {
			// setAlarmClock shows the alarm to the user as an alarm clock, and the same
			// PendingIntent is passed as the intent to show for it.
			AlarmManager.AlarmClockInfo infoalarmClockInfo = new AlarmManager.AlarmClockInfo(triggerAtTime, mAlarmSender);
			am.setAlarmClock(infoalarmClockInfo, mAlarmSender);
		} else if (Build.VERSION.SDK_INT >= 19) {
			// From API 19 plain set() may be delayed, so setExact keeps the exact time. Below
			// that, set() is already exact.
			am.setExact(AlarmManager.RTC_WAKEUP, triggerAtTime, mAlarmSender);
		} else {
			am.set(AlarmManager.RTC_WAKEUP, triggerAtTime, mAlarmSender);
		}
	}

	/**
	 * 取消闹钟
	 *
	 * @param context     上下文
	 * @param requestCode 重复的定时任务标识，如果需要取消存在多条，设置不同的requestCode分别调用即可
	 */
	public static void cancelAlarmTimer(Context context, String action, int requestCode) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction(action);
		PendingIntent mAlarmSender = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Cancels whatever alarm holds an equal PendingIntent. If none is scheduled, nothing
		// changes.
		am.cancel(mAlarmSender);

	}
}
