package com.synetec.keepcarhelp.basis_modle.modle;

/**
 * 1-2 客户
 */

public class TableSalOrder  {
    /**
     * docstatus codes are not in order of workflow: 3 and 4 come after 5 to 7, and -1 marks a
     * deleted order.
     */
    public int docstatus;// 状态 状态 0=未提交  1=已提交  5=复核审批中 6=复核已通过  7=复核未通过  3=审核 中 4=审核通过 9=审核未通过  10=已锁定（采 购确认） 11=发货复核中  12=已完成  -1=删除
    public int saleid;  //销售
    public double quoteamt;  //报价
    public double amt;  //金额

}
