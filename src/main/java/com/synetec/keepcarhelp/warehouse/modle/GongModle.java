/*
 * Bean for a supplier result: customerid carries the id and myname the display name. Getters and
 * setters pass values through unchanged, and both fields start null.
 */
package com.synetec.keepcarhelp.warehouse.modle;

/**
 * A supplier (供应商) found by the supplier search: its id and name.
 */
public class GongModle {

    private String customerid;
    private String myname;

    public String getCustomerid() {
        return customerid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public String getMyname() {
        return myname;
    }

    public void setMyname(String myname) {
        this.myname = myname;
    }
}
