/*
 * Points SearchHistoryDao at TABLE_PEI_NAME; newRecord supplies the empty PeiNameSearch objects
 * that getAllList fills row by row.
 */
package com.synetec.keepcarhelp.warehouse.db;

import android.content.Context;

/**
 * Search history of 配件名称 (part names) picked in a search.
 */
public class PeiNameSearchDao extends SearchHistoryDao<PeiNameSearch> {

    public PeiNameSearchDao(Context context) {
        super(context, SearchHistoryDbHelper.TABLE_PEI_NAME);
    }

    @Override
    protected PeiNameSearch newRecord() {
        return new PeiNameSearch();
    }
}
