/*
 * Points SearchHistoryDao at TABLE_GONG; newRecord supplies the empty GongSearch objects that
 * getAllList fills row by row.
 */
package com.synetec.keepcarhelp.warehouse.db;

import android.content.Context;

/**
 * Search history of 供应商 (suppliers) picked in a search.
 */
public class GongSearchDao extends SearchHistoryDao<GongSearch> {

    public GongSearchDao(Context context) {
        super(context, SearchHistoryDbHelper.TABLE_GONG);
    }

    @Override
    protected GongSearch newRecord() {
        return new GongSearch();
    }
}
