/*
 * Bean for a warehouse search result: id and name pass through their getters and setters unchanged
 * and stay null until set.
 */
package com.synetec.keepcarhelp.warehouse.modle;

/**
 * A warehouse (仓库) found by the warehouse search.
 */
public class CangModle {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
