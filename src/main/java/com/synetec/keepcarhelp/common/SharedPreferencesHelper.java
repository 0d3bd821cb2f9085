/*
 * Wraps one private SharedPreferences file holding string values; storing null removes the key.
 */
package com.synetec.keepcarhelp.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings cached in one SharedPreferences file, FILE_NAME (printer settings, Wi-Fi printers,
 * search history, unsaved stock counts).
 */
public class SharedPreferencesHelper {

	public static final String FILE_NAME = "keepcarhelp_cache";

	private final SharedPreferences sp;

	public SharedPreferencesHelper(Context context) {
		// MODE_PRIVATE keeps the file readable only by this app.
		sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/** The string under key; "" when there is none. */
	public String getString(String key) {
		return sp.getString(key, "");
	}

	/** Saves the string under key (null removes it). */
	public void putString(String key, String value) {
		if (value == null) {
			// apply() writes to disk in the background, and a read made right afterwards already
			// sees the new value from memory.
			sp.edit().remove(key).apply();
		} else {
			sp.edit().putString(key, value).apply();
		}
	}

	public void remove(String key) {
		sp.edit().remove(key).apply();
	}
}
