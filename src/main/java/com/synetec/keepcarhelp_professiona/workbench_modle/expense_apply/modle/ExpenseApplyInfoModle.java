/*
 * Serializable record of an expense application, its line items and its audit entries. All server
 * values are kept as strings; amounts such as amt are parsed when displayed.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.expense_apply.modle;

import java.io.Serializable;

public class ExpenseApplyInfoModle implements Serializable {
    public String serverid;
    public String id;
    public String docno;
    public String empid;
    public String createdate;
    public String tlamt;
    public String state;
    public String userid;
    public String levelno;
    public String deparmentid;
    public String stateinfo;
    public String isdelete;
    public String expensesid;
    public String amt;
    public String auditstate;
    public String djqty;
    public String empname;
    public String remarks;
    public String imgs;
    public String platenumber;
    public String expensesname;
    public String deparmentname;
    public String ftype;
    public String username;
    public String usercode;
    public String auditdatetime;
    public String totaltlamt;

    /**
     * title and tagAduitOrCopy are not among the server values; ExpenseApplyAduitAdapter reads
     * them to style each timeline row.
     */
    public String title;//审核人或抄送人
    /**
     * ExpenseApplyAduitAdapter treats any value other than 1 as a copy recipient.
     */
    public int tagAduitOrCopy;//1:审批人  0:抄送
}
