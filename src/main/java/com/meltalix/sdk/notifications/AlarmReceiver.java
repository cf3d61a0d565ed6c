package com.meltalix.sdk.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 闹钟到点后显示通知：AlarmTimerUtil 的 PendingIntent 指向这里，KEY_NOTIFY 携带序列化的 NotifyObject。
 */
public class AlarmReceiver extends BroadcastReceiver {
	private static final String TAG = "AlarmReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || !"TIMER_ACTION".equals(intent.getAction())) {
			return;
		}
		try {
			NotifyObject notifyObject = NotifyObject.from(intent.getStringExtra("KEY_NOTIFY"));
			NotificationUtil.notifyByAlarmByReceiver(context, notifyObject);
		} catch (Exception e) {
			Log.e(TAG, "通知解析失败", e);
		}
	}
}
