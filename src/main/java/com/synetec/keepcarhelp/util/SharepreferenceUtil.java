/*
 * Instance wrapper over named SharedPreferences files. String reads and writes go through
 * PreferencesUtils, while booleans and removal talk to SharedPreferences directly. getString,
 * putString and remove fix the file to DEFAULT_FILE. Keys are per file, so the same key in
 * DEFAULT_FILE and in another file are separate values.
 */
package com.synetec.keepcarhelp.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences by file name and key (the same files PreferencesUtils uses), plus
 * getString/putString on the app's default file DEFAULT_FILE.
 */
public class SharepreferenceUtil {

	public static final String DEFAULT_FILE = "keepcarhelp_sp";

	private final Context context;

	public SharepreferenceUtil(Context context) {
		// Keeps the application context when there is one, which lives as long as the app rather
		// than the calling screen.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** Saves the string under key in the file. */
	public void saveData(String fileName, String key, String value) {
		// A null value removes the key, as in PreferencesUtils.saveData.
		PreferencesUtils.saveData(context, fileName, key, value);
	}

	public void saveData(String fileName, String key, boolean value) {
		// Booleans are written straight here. Reading such a key back with getData would fail,
		// because SharedPreferences.getString throws ClassCastException on a boolean value.
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
	}

	/** The string under key in the file; "" when there is none. */
	public String getData(String fileName, String key) {
		return PreferencesUtils.getData(context, fileName, key);
	}

	/** The boolean under key in the file; true when none was saved yet (first start). */
	public boolean getBooleanData(String fileName, String key) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return sp.getBoolean(key, true);
	}

	/** The string under key in DEFAULT_FILE; "" when there is none. */
	public String getString(String key) {
		return getData(DEFAULT_FILE, key);
	}

	public void putString(String key, String value) {
		saveData(DEFAULT_FILE, key, value);
	}

	/** Removes key from DEFAULT_FILE. */
	public void remove(String key) {
		context.getSharedPreferences(DEFAULT_FILE, Context.MODE_PRIVATE).edit().remove(key).apply();
	}
}
