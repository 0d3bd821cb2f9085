/*
 * Serializable header fields of one expense application, each held as a String.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.expense_apply.modle;

import java.io.Serializable;

public class ExpenseApplyModle implements Serializable {
    public String createdate;
    public String id;
    public String docno;
    public String state;
    public String empid;
    public String remarks;
    public String tlamt;
    public String empname;
    public String ftype;
}
