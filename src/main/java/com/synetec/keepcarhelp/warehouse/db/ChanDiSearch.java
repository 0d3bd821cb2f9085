/*
 * Gives SearchRecord's shared name and id fields 产地-specific accessors; each getter returns, and
 * each setter replaces, that same field.
 */
package com.synetec.keepcarhelp.warehouse.db;

/**
 * 产地 (places of origin) picked in a search.
 */
public class ChanDiSearch extends SearchRecord {

    public String getChanDiName() {
        return name;
    }

    public void setChanDiName(String chanDiName) {
        this.name = chanDiName;
    }

    public String getChanDiId() {
        return id;
    }

    public void setChanDiId(String chanDiId) {
        this.id = chanDiId;
    }
}
