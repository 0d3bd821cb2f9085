/*
 * Public-field holder in which only prodid is an int. The other sixteen fields, prices and
 * quantities included, are strings.
 */
package com.synetec.keepcarhelp.warehouse.modle;

public class InventorySearch {


    public String stkid;
    public String whid;
    public String storeName;
    public String vendorid;
    public int prodid;
    public String fprice;
    public String fqty;
    public String code;
    public String name;
    public String spec;
    public String fitcarname;
    public String featurecodes;
    public String drawingno;
    public String isimage;
    public String defaultimage;
    public String dis_fprice;
    public String addressname;// 仓库名称
}
