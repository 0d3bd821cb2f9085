/*
 * Gives SearchRecord's shared name and id fields 供应商-specific accessors; each getter returns, and
 * each setter replaces, that field.
 */
package com.synetec.keepcarhelp.warehouse.db;

/**
 * 供应商 (suppliers) picked in a search.
 */
public class GongSearch extends SearchRecord {

    public String getGongName() {
        return name;
    }

    public void setGongName(String gongName) {
        this.name = gongName;
    }

    public String getGongId() {
        return id;
    }

    public void setGongId(String gongId) {
        this.id = gongId;
    }
}
