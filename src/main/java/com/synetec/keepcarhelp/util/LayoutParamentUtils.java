/*
 * Gives screen and window sizes in pixels and converts dp to px for layout code. Every method
 * delegates to CommonUtil except the visible window height, which is measured here.
 */
package com.synetec.keepcarhelp.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

/**
 * Window sizes in pixels and dp conversion (the conversion is CommonUtil's).
 */
public class LayoutParamentUtils {

	/** Screen width in pixels. */
	public static int getWindowParamentWidth(Context context) {
		return CommonUtil.getScreenWidth(context);
	}

	/** Screen height in pixels. */
	public static int getWindowParamentHigth(Context context) {
		return CommonUtil.getScreenHeight(context);
	}

	/**
	 * Height of the activity's visible window area, without the status bar; the screen height when
	 * the window is not laid out yet.
	 */
	public static int getWindowHeight(Activity activity) {
		Rect rect = new Rect();
		if (activity.getWindow() != null) {
			// getWindowVisibleDisplayFrame fills the rect with the part of the screen that system
			// windows do not cover. Before the window is laid out the rect stays empty, so its
			// height is 0.
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		}
		return rect.height() > 0 ? rect.height() : CommonUtil.getScreenHeight(activity);
	}

	public static int dip2px(Context context, float dpValue) {
		return CommonUtil.dip2px(context, dpValue);
	}
}
