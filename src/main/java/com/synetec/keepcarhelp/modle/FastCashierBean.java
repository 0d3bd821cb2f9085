package com.synetec.keepcarhelp.modle;

public class FastCashierBean {

    /**
     * Quick cashier entry. receipt_type "0" means expense and "1" means income.
     */
    public String docno; //单号
    public String userid;
    public String username;
    public String money;    //收入或支出
    public String receipt_type; // 收入支出  0：支出 1：收入
    public String dates;//时间
    public String pay_channel_name;//付款方式
    public String rowno;
    public String receipt_type_name;


}
