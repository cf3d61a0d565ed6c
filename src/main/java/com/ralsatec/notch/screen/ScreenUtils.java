/*
 * Static helpers that read screen and window geometry from Android: the full physical screen size,
 * the orientation, system bar heights taken from framework dimension resources, the visible frame
 * and height of an activity's content view, and a notch rectangle. getNotchRect combines
 * getRealScreenSize and isPortrait. The two bar-height methods go through getSystemDimen.
 */
package com.ralsatec.notch.screen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class ScreenUtils {

	/**
	 * wm is the notch length along the screen edge and hm its depth. Example in portrait: screen
	 * width 1080, wm 300, hm 80 gives left (1080-300)/2 = 390, right 690, top 0, bottom 80. In
	 * landscape the notch sits against the left edge and is centred vertically on the screen
	 * height.
	 */
	public static Rect getNotchRect(Context context, int wm, int hm) {

		int[] screenSize = getRealScreenSize(context);

		int screenWidth = screenSize[0];
		int screenHeight = screenSize[1];

		int left = 0, right = 0, top = 0, bottom = 0;

		if (isPortrait(context)) {
			// Integer division rounds down when the difference is odd, so the notch leans one
			// pixel to the left.
			left = (screenWidth - wm) / 2;
			right = left + wm;
			bottom = hm;
		} else {
			top = (screenHeight - wm) / 2;
			right = hm;
			bottom = top + wm;
		}
	
	
		return new Rect(left, top, right, bottom);
	}

	public static View getContentView(Activity context) {
		return context.getWindow().getDecorView().findViewById(android.R.id.content);
	}



	/**
	 * 获取可见屏幕尺寸
	 */
	public static Rect getVisibleDisplayFrame(Activity context) {
		//rect will be populated with the coordinates of the window area that is still visible.
		View contentView = getContentView(context);

		Rect rect = new Rect();
		// The rect is filled in window coordinates and excludes areas covered by system bars or
		// the soft keyboard.
		contentView.getWindowVisibleDisplayFrame(rect);

		return rect;
	}

	/**
	 * 获取界面高度
	 */
	public static int getContentHeight(Activity context) {
		return getContentView(context).getHeight();
	}



	/**
	 * 获取属性数值
	 */
	private static int getSystemDimen(Context context, String name) {
		Resources resources = context.getResources();
		// getIdentifier returns 0 when the framework has no such dimen, and the method then
		// reports 0 pixels.
		int resourceId = resources.getIdentifier(name, "dimen", "android");

		if (resourceId > 0) {
			return resources.getDimensionPixelSize(resourceId);
		}

		return 0;
	}

	/**
	 * 虚拟按键的高度
	 */
	public static int getNavigationBarHeight(Context context) {
		return getSystemDimen(context, "navigation_bar_height");
	}

	/**
	 * 获取屏幕尺寸
	 */
	public static int[] getRealScreenSize(Context context) {
		int width = 0, height = 0;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		Display display = wm.getDefaultDisplay();

		DisplayMetrics displayMetrics = new DisplayMetrics();

		display.getMetrics(displayMetrics);

		width = displayMetrics.widthPixels;
		height = displayMetrics.heightPixels;

		// getRealSize includes areas such as the navigation bar that getMetrics may leave out. It
		// is called by reflection, so any failure keeps the getMetrics values.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				Point point = new Point();
				Method method = Display.class.getMethod("getRealSize", Point.class);

				method.invoke(display, point);
				width = point.x;
				height = point.y;
			} catch (Throwable ignored) {
			}
		}

		return new int[] {width, height};
	}






	/**
	 * 获取状态栏高度
	 */
	public static int getStatusBarHeight(Context context) {
		int result = getSystemDimen(context, "status_bar_height");

		return result;
	}

	public static boolean isPortrait(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}
}
