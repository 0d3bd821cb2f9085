/*
 * Serializable public-field holder in which every value, counts and amounts included, is a string.
 * The serialVersionUID is pinned at 1, so fields can change compatibly without breaking
 * deserialization of earlier streams.
 */
package com.synetec.keepcarhelp.warehouse.modle;

import java.io.Serializable;

public class HjInventoryInformationList implements Serializable {

    private static final long serialVersionUID = 1L;
    public String id;
    public String docno;
    public String createdate;
    public String whname;
    public String checkstate;
    public String details;
    public String tlqty;
    public String tlpaperqty;
    public String tlamt;
    public String tlpaperamt;
    public String tlrealamt;
    public String checkdetails;
    public String empname;
    public String empid;
    public String mtlreqlaty;
    public String mtlrealamt;


}
