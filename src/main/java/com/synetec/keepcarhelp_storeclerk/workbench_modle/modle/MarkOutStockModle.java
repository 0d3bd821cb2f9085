/*
 * Serializable header record of public String fields with no logic; amounts and totalqty are held
 * as text, so callers parse them before doing arithmetic.
 */
package com.synetec.keepcarhelp_storeclerk.workbench_modle.modle;

import java.io.Serializable;

public class MarkOutStockModle implements Serializable {

    public String id;
    public String customerid;
    public String mid;
    public String state;
    public String custname;
    public String creatername;
    public String dates;
    public String remarks;
    public String autamt;
    public String decamt;
    public String totalqty;
    public String paymentid;
    public String details;

}
