/*
 * Reads and writes single string values in named private SharedPreferences files. Static methods
 * take a Context on every call; an instance is bound to one Context. Writes go through apply(), so
 * they reach disk asynchronously but are seen at once by later reads in the same process.
 */
package com.synetec.keepcarhelp.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in SharedPreferences, addressed by file name and key. It shares its files with
 * SharepreferenceUtil: a value saved there under ("USER_KEY", "USER_KEY") is read here with
 * getData(ctx, "USER_KEY", "USER_KEY").
 */
public class PreferencesUtils {

	private final Context context;

	public PreferencesUtils(Context context) {
		// The context is stored as given, not turned into the application context. getValue always
		// uses it; saveValue uses it only as a fallback.
		this.context = context;
	}

	/** The string under key in the file; "" when there is none. */
	public static String getData(Context context, String fileName, String key) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// An empty string saved on purpose cannot be told apart from a missing key.
		return sp.getString(key, "");
	}

	/** Saves the string under key in the file (null removes it). */
	public static void saveData(Context context, String fileName, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
		if (value == null) {
			editor.remove(key);
		} else {
			editor.putString(key, value);
		}
		editor.apply();
	}

	/** Same as saveData; the context argument is used, the one given to the constructor only when it is null. */
	public void saveValue(Context ctx, String fileName, String key, String value) {
		saveData(ctx != null ? ctx : context, fileName, key, value);
	}

	/** Reads with the context given to the constructor. */
	public String getValue(String fileName, String key) {
		return getData(context, fileName, key);
	}
}
