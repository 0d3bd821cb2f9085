/*
 * Holds one company ledger entry: customer and vehicle, subject, payment method, debit and credit
 * amounts, direction, image and recording user. Every value, amounts and direction included, is a
 * string, so callers must parse before doing arithmetic.
 */
package com.synetec.keepcarhelp.modle;

/**
 * $公司往来账
 *
 */

public class AccountBean {
    public String customerid; // 客户ID
    public String customername; // 客户名称
    public String simplename;
    public String payment; // 客户货款
    public String platenumber; // 车牌号
    public String summary; // 流水摘要
    public String subjectid;
    public String subjectname; // 流水科目
    public String paytype; // 结账方式
    public String projectid;
    public String debitamt;  // 流水借款
    public String creditamt; // 流水还款
    public String direction; // 流动方向：0：支出，1：收入
    public String imgurl; //流水图片
    public String dts;
    public String id;
    public String userid;
    public String username;
    public String remark;
    public String serverId;
}
