/*
 * Points SearchHistoryDao at TABLE_CHAN_DI; newRecord supplies the empty ChanDiSearch objects that
 * getAllList fills row by row.
 */
package com.synetec.keepcarhelp.warehouse.db;

import android.content.Context;

/**
 * Search history of 产地 (places of origin) picked in a search.
 */
public class ChanDiSearchDao extends SearchHistoryDao<ChanDiSearch> {

    public ChanDiSearchDao(Context context) {
        super(context, SearchHistoryDbHelper.TABLE_CHAN_DI);
    }

    @Override
    protected ChanDiSearch newRecord() {
        return new ChanDiSearch();
    }
}
