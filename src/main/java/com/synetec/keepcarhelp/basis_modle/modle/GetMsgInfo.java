/*
 * Six int message counters. A field that is never assigned reads as 0.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

/*{"Ret":1,"Msg":"Success","Code":"200","Data":[{"staffmsg":0, "shopmsg":0, "platformmsg": 0, "ordermsg":1, "quoteordermsg":0, "enquiryordermsg":1 }]}*/
public class GetMsgInfo {
    public int staffmsg;
    public int shopmsg;
    public int platformmsg;
    public int ordermsg;
    public int quoteordermsg;
    public int enquiryordermsg;

}
