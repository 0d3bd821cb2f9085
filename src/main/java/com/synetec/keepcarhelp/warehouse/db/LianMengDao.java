/*
 * Points SearchHistoryDao at TABLE_LIAN_MENG; newRecord supplies the empty LianMengSearch objects
 * that getAllList fills with name, id and phone.
 */
package com.synetec.keepcarhelp.warehouse.db;

import android.content.Context;

/**
 * Search history of 联盟商 (alliance partners) picked in a search, with their phone.
 */
public class LianMengDao extends SearchHistoryDao<LianMengSearch> {

    public LianMengDao(Context context) {
        super(context, SearchHistoryDbHelper.TABLE_LIAN_MENG);
    }

    @Override
    protected LianMengSearch newRecord() {
        return new LianMengSearch();
    }
}
