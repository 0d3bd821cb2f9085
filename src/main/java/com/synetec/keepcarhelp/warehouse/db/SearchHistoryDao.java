/*
 * Every subclass shares this logic and differs only in its table name and the record type
 * newRecord creates. A write replaces any row with the same name and id, and reads sort by
 * COLUMN_ID descending, so a repeated pick rises to first place.
 */
package com.synetec.keepcarhelp.warehouse.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes one search history table. An item is recorded once: picking it again moves it
 * to the top. The list is newest first.
 */
public abstract class SearchHistoryDao<T extends SearchRecord> {

    private final SearchHistoryDbHelper helper;
    private final String table;

    protected SearchHistoryDao(Context context, String table) {
        this.helper = SearchHistoryDbHelper.getInstance(context);
        this.table = table;
    }

    /** A new, empty entry of this table's kind. */
    protected abstract T newRecord();

    /** Records the entry, or moves it to the top when the same name and id are there already. */
    public void insertOrUpdate(T record) {
        // A null name or id is stored as an empty string, so the delete's arguments are never null
        // and two null-named picks match each other.
        String name = text(record.name);
        String id = text(record.id);
        SQLiteDatabase db = helper.getWritableDatabase();
        // The delete and the insert share one transaction so they commit together; an exception
        // between them rolls the delete back.
        db.beginTransaction();
        try {
            db.delete(table, SearchHistoryDbHelper.COLUMN_NAME + " = ? AND " + SearchHistoryDbHelper.COLUMN_SID + " = ?",
                    new String[]{name, id});
            ContentValues values = new ContentValues();
            values.put(SearchHistoryDbHelper.COLUMN_NAME, name);
            values.put(SearchHistoryDbHelper.COLUMN_SID, id);
            values.put(SearchHistoryDbHelper.COLUMN_PHONE, record.phone);
            // Newest-first order relies on this new row getting a larger COLUMN_ID than the rows
            // already there.
            db.insert(table, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Every entry, the latest recorded first. */
    public List<T> getAllList() {
        List<T> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(table,
                new String[]{SearchHistoryDbHelper.COLUMN_NAME, SearchHistoryDbHelper.COLUMN_SID, SearchHistoryDbHelper.COLUMN_PHONE},
                null, null, null, null, SearchHistoryDbHelper.COLUMN_ID + " DESC");
        try {
            while (cursor.moveToNext()) {
                T record = newRecord();
                // Column indexes follow the projection: 0 is name, 1 is id and 2 is phone.
                record.name = cursor.getString(0);
                record.id = cursor.getString(1);
                record.phone = cursor.getString(2);
                list.add(record);
            }
        } finally {
            cursor.close();
        }
        // An empty table gives an empty list, never null.
        return list;
    }

    /** 清空历史记录 */
    public void deleteAll() {
        // Only this DAO's table is cleared; the other search histories stay.
        helper.getWritableDatabase().delete(table, null, null);
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
