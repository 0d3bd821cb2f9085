/*
 * Gives SearchRecord's name, id and phone fields 联盟商-specific accessors. It is the only record
 * type here that exposes phone, although the DAO stores phone for every table.
 */
package com.synetec.keepcarhelp.warehouse.db;

/**
 * 联盟商 (alliance partners) picked in a search, with their phone.
 */
public class LianMengSearch extends SearchRecord {

    public String getMengName() {
        return name;
    }

    public void setMengName(String mengName) {
        this.name = mengName;
    }

    public String getMengId() {
        return id;
    }

    public void setMengId(String mengId) {
        this.id = mengId;
    }

    public String getMengPhone() {
        return phone;
    }

    public void setMengPhone(String mengPhone) {
        this.phone = mengPhone;
    }
}
