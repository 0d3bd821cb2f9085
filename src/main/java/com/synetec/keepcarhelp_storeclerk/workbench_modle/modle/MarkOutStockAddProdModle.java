/*
 * Serializable product-line holder whose fields are all public Strings, so numeric values such as
 * qty, totalqty and price stay text and callers parse them.
 */
package com.synetec.keepcarhelp_storeclerk.workbench_modle.modle;

import java.io.Serializable;

public class MarkOutStockAddProdModle implements Serializable {

    public String id;
    public String drowingno;
    public String featurecodes;
    public String fitcar;
    public String details;
    public String prodname;
    public String prodcode;
    public String spec;
    public String qty;
    public String totalqty;
    public String price;
    public String remarks;
    public String whid;
    public String whname;
    public String prodid;
    public String prodarea;

}
