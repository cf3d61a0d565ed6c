/*
 * Keeps a periodic online report running while an activity is in the foreground, and stops it once
 * the app has stayed in the background for a minute. An Application lifecycle listener tracks
 * resume and pause. Each pause posts a delayed check on the main thread, and if no resume cancels
 * that check, scheduleStop arms a one-shot timer that later cancels the report timer. A return to
 * the foreground cancels any pending stop. If reporting had been stopped and a user is present, it
 * also restarts reporting with the activity and role saved by the last heartbeat.
 */
package com.ralsatec.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralsatec.RalsaTec;
import com.ralsatec.bean.RoleInfo;
import com.ralsatec.http.HttpApi;

import java.util.Timer;
import java.util.TimerTask;

public class SessionTracker {
	/**
	 * 当用户离开app超过 [BACKGROUND_CHECK_DELAY_MS] 毫秒时, 认为app进入了后台
	 **/
	public static final int BACKGROUND_CHECK_DELAY_MS = 500;
	/**
	 * 5 × 60 × 1000 = 300000 ms between reports.
	 */
	private static final int HEARTBEAT_INTERVAL_MS = 5 * 60 * 1000;
	/**
	 * 60000 ms of continuous background before reporting is cancelled.
	 */
	private static final int STOP_DELAY_MS = 60 * 1000;
	private Timer reportTimer = null;
	private Timer stopTimer = null;
	/**
	 * Set only when the report timer is actually cancelled, so a resume restarts reporting only
	 * after a real stop, not while a stop is merely scheduled.
	 */
	private Boolean isReportStopped = false;

	/**
	 * Written by the heartbeat task on the Timer thread and read on the main thread when reporting
	 * restarts.
	 */
	private Activity mActivity = null;
	private RoleInfo mRoleInfo = null;

	private static volatile SessionTracker instance = null;
	private static final String LOG_TAG = "frameLib.rous";

	/**
	 * Used together with mPaused, so that a pause quickly followed by a resume, such as one
	 * activity handing over to another, is not counted as going to the background.
	 */
	private boolean mForeground = false;
	private boolean mPaused = true;
	private Runnable mPendingCheck;
	/**
	 * Bound to the main looper, since the first getInstance may run on a pool thread.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	private SessionTracker(){

	}

	/**
	 * Double-checked locking on the volatile field ensures only one instance is created across
	 * threads.
	 */
	public static SessionTracker getInstance(){
		if(instance==null){
			synchronized (SessionTracker.class){
				if(instance==null){
					instance = new SessionTracker();
				}
			}
		}
		return instance;
	}

	public void registerLifecycleCallbacks(Application application) {
		try {
			// Application.registerActivityLifecycleCallbacks only exists from API 14.
			if (android.os.Build.VERSION.SDK_INT >= 14) {
				application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
					@Override
					public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
					}

					@Override
					public void onActivityStarted(Activity activity) {

					}

					@Override
					public void onActivityResumed(final Activity activity) {
						mPaused = false;
						boolean wasBackground = !mForeground;
						mForeground = true;

						// Drops the background check posted by the previous pause, so a resume
						// within 500 ms cancels that transition.
						if (mPendingCheck != null) {
							mainHandler.removeCallbacks(mPendingCheck);
						}

						if (wasBackground) {
							Log.d(LOG_TAG, "b2f");
							cancelStop();
							// No user means no restart. A false isReportStopped means the timer is
							// still alive or was never started.
							if (RalsaTec.getInstance().getUserInfo() != null && isReportStopped) {
								isReportStopped = false;
								startReporting(mActivity, mRoleInfo);
							}
						} else {
							Log.d(LOG_TAG, "still in f");
						}
					}

					@Override
					public void onActivityPaused(final Activity activity) {
						mPaused = true;

						if (mPendingCheck != null) {
							mainHandler.removeCallbacks(mPendingCheck);
						}

						// Example: a pause at t=0 runs this check at t=500 ms, and it only marks
						// the app as in the background if no resume arrived in between.
						mainHandler.postDelayed(mPendingCheck = new Runnable() {
							@Override
							public void run() {
								if (mForeground && mPaused) {
									Log.d(LOG_TAG, "f2b");
									mForeground = false;
									scheduleStop();
							
								} else {
									Log.d(LOG_TAG, "still in f");
								}
							}
						}, BACKGROUND_CHECK_DELAY_MS);
					}

					@Override
					public void onActivityStopped(Activity activity) {

					}

					@Override
					public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

					}

					@Override
					public void onActivityDestroyed(Activity activity) {

					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	public void startReporting(final Activity activity, final RoleInfo roleInfo) {
		try {
			// A second call while the timer exists is ignored, and the new activity and role are
			// not stored.
			if(reportTimer==null) {
				Log.d(LOG_TAG, "rpt_ol_msg...if");
				reportTimer = new Timer();
				// A delay of 0 sends the first report at once on the Timer's own thread, then
				// every five minutes.
				reportTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						Log.d(LOG_TAG, "rpt_ol_msg");
						mActivity = activity;
						mRoleInfo = roleInfo;
						HttpApi.getInstance().reportOnlineMsg(activity, roleInfo);
					}
				}, 0, HEARTBEAT_INTERVAL_MS);
			}else{
				Log.d(LOG_TAG, "rpt_ol_msg...else");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void scheduleStop(){
		try{
			// A stop is only armed while reporting runs; if stopTimer already exists, the stop
			// that is already pending stays in place.
			if(reportTimer!=null){
				if(stopTimer==null) {	//without this check, timer will not cancel
					Log.d(LOG_TAG, "stmt");
					stopTimer = new Timer();
					stopTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							// Runs on stopTimer's thread. stopTimer stays set afterwards until the
							// next foreground resume calls cancelStop.
							stopReporting();
						}
					}, STOP_DELAY_MS);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void cancelStop(){
		try {
			if (stopTimer != null) {
				Log.d(LOG_TAG, "smt");
				// Cancelling discards the pending one-shot stop, and clearing the field lets
				// scheduleStop arm a fresh one later.
				stopTimer.cancel();
				stopTimer = null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void stopReporting(){
		try {
			if (reportTimer != null) {
				Log.d(LOG_TAG, "srt");
				// Cancelling ends future heartbeats, and isReportStopped lets the next foreground
				// resume start them again.
				reportTimer.cancel();
				reportTimer = null;
				isReportStopped = true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
