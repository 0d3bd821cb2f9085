/*
 * Opens the warehouse search history database through SQLiteOpenHelper and keeps one shared helper
 * for the whole app. getInstance builds that helper on the application context. The first open of
 * a new database file runs onCreate, which makes one table for each name in TABLES, all with the
 * same columns. The table and column constants are package-private, so other classes in this
 * package can build their queries from them.
 */
package com.synetec.keepcarhelp.warehouse.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The phone's search history database (仓库搜索历史): one table per kind of search, all with the
 * same columns: _id (grows with every insert, so it gives the order), name, sid (the picked
 * item's id) and phone.
 */
public class SearchHistoryDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "warehouse_search_history.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade for existing files; onCreate runs only
     * when the database file is new.
     */
    private static final int DB_VERSION = 1;

    static final String TABLE_PEI_NAME = "pei_name_search";
    static final String TABLE_CHE_NAME = "che_name_search";
    static final String TABLE_CHAN_DI = "chan_di_search";
    static final String TABLE_CHANG_KU = "chang_ku_search";
    static final String TABLE_GONG = "gong_search";
    static final String TABLE_LIAN_MENG = "lian_meng_search";
    /**
     * onCreate walks this array, so a table constant left out of it is never created.
     */
    private static final String[] TABLES = {
            TABLE_PEI_NAME, TABLE_CHE_NAME, TABLE_CHAN_DI, TABLE_CHANG_KU, TABLE_GONG, TABLE_LIAN_MENG};

    static final String COLUMN_ID = "_id";
    static final String COLUMN_NAME = "name";
    static final String COLUMN_SID = "sid";
    static final String COLUMN_PHONE = "phone";

    private static SearchHistoryDbHelper instance;
    private final Context appContext;

    /** One helper (one connection) per application. */
    static synchronized SearchHistoryDbHelper getInstance(Context context) {
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // A helper built for a different application context is replaced rather than reused; the
        // same context always gets the same instance back.
        if (instance == null || instance.appContext != app) {
            instance = new SearchHistoryDbHelper(app);
        }
        return instance;
    }

    private SearchHistoryDbHelper(Context appContext) {
        super(appContext, DB_NAME, null, DB_VERSION);
        this.appContext = appContext;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            // name and sid are NOT NULL with an empty-string default, so an insert that omits them
            // stores ""; phone stays nullable.
            db.execSQL("CREATE TABLE " + table + " ("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_NAME + " TEXT NOT NULL DEFAULT '', "
                    + COLUMN_SID + " TEXT NOT NULL DEFAULT '', "
                    + COLUMN_PHONE + " TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists so far.
    }
}
