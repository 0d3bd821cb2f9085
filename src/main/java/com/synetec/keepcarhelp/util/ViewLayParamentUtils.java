/*
 * Returns a view's width or height, measuring the view when layout has not given it a size.
 */
package com.synetec.keepcarhelp.util;

import android.view.View;

/**
 * Measures views that may not be laid out yet.
 */
public class ViewLayParamentUtils {

	private static ViewLayParamentUtils instance;

	public static synchronized ViewLayParamentUtils getInstence() {
		if (instance == null) {
			instance = new ViewLayParamentUtils();
		}
		return instance;
	}

	/**
	 * The view's size in pixels: its height when isHeight, otherwise its width. A laid-out view
	 * gives its real size, any other one is measured without limits; null gives 0.
	 */
	public int getViewHeight(View view, boolean isHeight) {
		if (view == null) {
			return 0;
		}
		int laidOut = isHeight ? view.getHeight() : view.getWidth();
		// A laid-out size of 0 is also measured again.
		if (laidOut > 0) {
			return laidOut;
		}
		// UNSPECIFIED in both directions asks the view for the size it wants with no parent limit;
		// this changes its measured size, not its laid-out one.
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		return isHeight ? view.getMeasuredHeight() : view.getMeasuredWidth();
	}
}
