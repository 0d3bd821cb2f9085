/*
 * Points SearchHistoryDao at TABLE_CHANG_KU; newRecord supplies the empty ChangKuSearch objects
 * that getAllList fills row by row.
 */
package com.synetec.keepcarhelp.warehouse.db;

import android.content.Context;

/**
 * Search history of 仓库 (warehouses) picked in a search.
 */
public class ChangKuSearchDao extends SearchHistoryDao<ChangKuSearch> {

    public ChangKuSearchDao(Context context) {
        super(context, SearchHistoryDbHelper.TABLE_CHANG_KU);
    }

    @Override
    protected ChangKuSearch newRecord() {
        return new ChangKuSearch();
    }
}
