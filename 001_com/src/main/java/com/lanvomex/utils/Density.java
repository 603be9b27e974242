/*
 * Reads the default display through the window service: its width and height in pixels and its
 * density scale, with 1 returned when the metrics lookup throws.
 */
package com.lanvomex.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class Density {
	/**
	 * 获取屏幕的宽度
	 */
	public static int getScreenWidth(Context context) {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		return display.getWidth();
	}

	/**
	 * 获取屏幕的高度
	 */
	public static int getScreenHeight(Context context) {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		return display.getHeight();
	}

	public static float getScreenDensity(Context context) {
		// Starting at 1 leaves sizes unscaled if the lookup fails; with density 2, a 10 dp size is
		// 20 px.
		float dens = 1;
		try {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(dm);
			dens = dm.density;
		} catch (Exception e) {
		}
		return dens;
	}
}
