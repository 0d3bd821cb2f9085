/*
 * Reports whether the active network is connected, using ConnectivityManager; a null context or a
 * missing service counts as offline.
 */
package com.synetec.keepcarhelp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class ConnectivityUtil {

	/** True when the active network is connected (Wi-Fi, mobile or any other). */
	public static boolean isOnline(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
