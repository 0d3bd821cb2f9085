/*
 * Base for test content providers: every operation answers nothing, with a null cursor, type and
 * uri and zero rows changed. onCreate reports success so the provider loads. A subclass overrides
 * only the calls its test needs the app to see answered.
 */
package com.synetec.keepcarhelp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * A content provider of the phone's (contacts, the media store) as a test plays it: it answers
 * nothing, and a subclass overrides what the app asks of it.
 */
public abstract class PhoneProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		// A null cursor gives the caller no rows at all.
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
