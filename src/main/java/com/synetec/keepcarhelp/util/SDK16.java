/*
 * Wraps View.postOnAnimation, which runs the Runnable on the next animation frame, in an API-16
 * class.
 */
package com.synetec.keepcarhelp.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {

	public static void postOnAnimation(View view, Runnable r) {
		view.postOnAnimation(r);
	}

}
