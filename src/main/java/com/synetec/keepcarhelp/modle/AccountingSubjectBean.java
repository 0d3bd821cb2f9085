/*
 * Pairs a ledger subject's id with its name.
 */
package com.synetec.keepcarhelp.modle;

/**
 * $公司流水科目
 *
 */

public class AccountingSubjectBean {

    public String id;
    public String name;// 流水科目
}
