/*
 * Points SearchHistoryDao at TABLE_CHE_NAME; newRecord supplies the empty CheNameSearch objects
 * that getAllList fills row by row.
 */
package com.synetec.keepcarhelp.warehouse.db;

import android.content.Context;

/**
 * Search history of 车型 (car types) picked in a search.
 */
public class CheNameSearchDao extends SearchHistoryDao<CheNameSearch> {

    public CheNameSearchDao(Context context) {
        super(context, SearchHistoryDbHelper.TABLE_CHE_NAME);
    }

    @Override
    protected CheNameSearch newRecord() {
        return new CheNameSearch();
    }
}
