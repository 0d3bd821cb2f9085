package com.synetec.keepcarhelp.modle;

/**
 * One cashier record in the statistics view.
 */
public class Statis_PracticalInfoModle {
    public String docno;// 编号
    public String platenumber;// 车牌
    public String creatername;// 收银员
    public String dates;// 收银时间
    public String customerid;//会员ID
    public String amt;// 应收款
    public String paymentname;// 收账方式
    public String paidamt;// 已收款
    public String bulletimg;// 备注
    public String accdocno;//付款单据
    public String refbillid;// 关联单据id
    public String refbillcode;// 关联单据 编号


    /**
     * famt is not used by this screen.
     */
    public String famt;//该界面不用
}
