/*
 * Holds a name and amount pair as strings, which are set together by the two-argument constructor
 * or left null by the empty one.
 */
package com.synetec.keepcarhelp.modle;

/**
 * 站位桶桶该交单明细 不需显示
 */
public class RemenberDetaisSaveBean {
    public   String cname;
    public   String camt;
    public RemenberDetaisSaveBean(){}

    public RemenberDetaisSaveBean(String cname, String camt) {
        this.cname = cname;
        this.camt = camt;
    }
}
