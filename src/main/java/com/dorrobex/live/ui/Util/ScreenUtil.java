/*
 * Reads the default display's metrics through the WindowManager to report screen width and height,
 * either in pixels or converted to dp.
 */
package com.dorrobex.live.ui.Util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕相关辅助类
 *
 */
public class ScreenUtil {
	/**
	 * 获得屏幕宽度
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	/**
	 * 获得屏幕高度
	 * @param context
	 * @return
	 */
	public static int getScreenHeight(Context context) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}
	/**
	 * 获得屏幕高度(dp)
	 * @param context
	 * @return
	 */
	public static int getScreenHeightdp(Context context) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(outMetrics);
		// Divides by the resource density and adds 0.5 before truncating, which rounds to the
		// nearest dp: 2000 px at density 3.0 is 666.67, which becomes 667.
		float  scale =context.getResources().getDisplayMetrics().density;
		return (int )(outMetrics.heightPixels/scale + 0.5f);
	}
	/**
	 * Uses the same rounding as the height variant, applied to widthPixels; 1080 px at density 3.0
	 * gives 360.
	 */
	public static int getScreenWidthdp(Context context) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(outMetrics);
		float  scale =context.getResources().getDisplayMetrics().density;
		return (int )(outMetrics.widthPixels/scale + 0.5f);
	}
}
