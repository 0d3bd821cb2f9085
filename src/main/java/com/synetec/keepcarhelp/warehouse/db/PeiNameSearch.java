/*
 * Gives SearchRecord's shared name and id fields 配件名称-specific accessors; each getter returns, and
 * each setter replaces, that field.
 */
package com.synetec.keepcarhelp.warehouse.db;

/**
 * 配件名称 (part names) picked in a search.
 */
public class PeiNameSearch extends SearchRecord {

    public String getPeiName() {
        return name;
    }

    public void setPeiName(String peiName) {
        this.name = peiName;
    }

    public String getPeiId() {
        return id;
    }

    public void setPeiId(String peiId) {
        this.id = peiId;
    }
}
