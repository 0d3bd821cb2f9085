/*
 * Serializable public-field holder with no explicit serialVersionUID, so the JVM derives one from
 * the class shape and adding or removing members changes it. Most values are strings, with a
 * double and an int flag at the end.
 */
package com.synetec.keepcarhelp.warehouse.modle;

import java.io.Serializable;

public class SearchDtProduct implements Serializable {

    public String stkid;
    public String whid;
    public String storeName;
    public String addressname;
    public String supplyid;
    public String prodid;
    public String fqty;
    public String lastpurprice;
    public String code;
    public String name;
    public String spec;
    public String fitcarname;
    public String featurecodes;
    public String isimage;
    public String drawingno;
    public String defaultimage;
    public String can_edit_stkid;
    public String upperlimit;
    public String lowerlimit;
    /**
     * Defaults to 0.0. It is a double while upperlimit and lowerlimit stay strings, so comparing
     * them requires parsing those strings.
     */
    public double canSale;
    /**
     * Starts at -1 rather than 0, so any code testing it must treat -1 as the initial state.
     */
    public int isSelect = -1;
}
