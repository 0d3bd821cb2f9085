/*
 * Both public calls go through show, which checks the input and picks the thread, and then
 * showNow, which creates or updates the shared Toast.
 */
package com.synetec.keepcarhelp.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast helper. One Toast is reused, so a new message replaces the one on screen instead of
 * queueing behind it. Calls from a background thread are posted to the main thread; a null
 * context or empty text shows nothing.
 */
public class ToastUtil {

	private static Toast toast;

	public static void showToast(Context context, String msg) {
		show(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showLongToast(Context context, String msg) {
		show(context, msg, Toast.LENGTH_LONG);
	}

	private static void show(Context context, final String msg, final int duration) {
		if (context == null || StringUtil.isEmpty(msg)) {
			return;
		}
		// The application context outlives screens, so the static Toast does not keep an Activity
		// alive.
		final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		Looper main = Looper.getMainLooper();
		// With no main looper there is no thread to show a Toast on.
		if (main == null) {
			return;
		}
		if (Looper.myLooper() == main) {
			showNow(app, msg, duration);
		} else {
			new Handler(main).post(new Runnable() {
				@Override
				public void run() {
					showNow(app, msg, duration);
				}
			});
		}
	}

	private static void showNow(Context context, String msg, int duration) {
		// Created once with the first call's context; later calls change only its text and
		// duration.
		if (toast == null) {
			toast = Toast.makeText(context, msg, duration);
		} else {
			toast.setText(msg);
			toast.setDuration(duration);
		}
		toast.show();
	}
}
