/*
 * Gives SearchRecord's shared name and id fields 仓库-specific accessors; each getter returns, and
 * each setter replaces, that field.
 */
package com.synetec.keepcarhelp.warehouse.db;

/**
 * 仓库 (warehouses) picked in a search.
 */
public class ChangKuSearch extends SearchRecord {

    public String getCangName() {
        return name;
    }

    public void setCangName(String cangName) {
        this.name = cangName;
    }

    public String getCangId() {
        return id;
    }

    public void setCangId(String cangId) {
        this.id = cangId;
    }
}
