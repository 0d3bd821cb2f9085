/*
 * Plain holder of public mutable stock fields with no logic; the ints default to 0, the doubles to
 * 0.0 and the strings to null until assigned.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

/**
 * 1-2 客户 2-2入库
 */

public class TableStore  {
    public int whid;
    public int fqty;
    public int onlineqty;
    public String stkid;
    public int cansale;
    public int usedforsell;
    public double fprice;
    public double famt;
    public int purnotdepot;
    public String storename;
}
