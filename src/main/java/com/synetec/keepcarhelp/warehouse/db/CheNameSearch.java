/*
 * Gives SearchRecord's shared name and id fields 车型-specific accessors; each getter returns, and
 * each setter replaces, that field.
 */
package com.synetec.keepcarhelp.warehouse.db;

/**
 * 车型 (car types) picked in a search.
 */
public class CheNameSearch extends SearchRecord {

    public String getCheName() {
        return name;
    }

    public void setCheName(String cheName) {
        this.name = cheName;
    }

    public String getCheId() {
        return id;
    }

    public void setCheId(String cheId) {
        this.id = cheId;
    }
}
