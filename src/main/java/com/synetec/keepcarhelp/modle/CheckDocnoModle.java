/*
 * Holds one line of a document-number check: product, price and quantity, warehouse and stock
 * keys. The paper* and real* fields keep the original and completed amount, price and quantity
 * side by side as strings, so any difference must be computed by callers.
 */
package com.synetec.keepcarhelp.modle;

/**
 *  $ 判断反回收码
 *
 *
 */

public class CheckDocnoModle {


    public String addressname;
    public String amt; //金额
    public String price;// 单价
    public String dates;
    public String qty;
    public String docno;
    public String id;//主键
    public String empname;
    public String name;
    public String prodid; //产品ID
    public String code; //编号
    public String rentid;
    public String defaultimage;//缩略图
    public String mid; //用于判断订单

    public String fitcarname;
    public String drawingno;
    public String spec; //规格
    public String paperamt;
    public String realamt; // 完成的金额
    public String paperprice;
    public String realprice;
    public String paperqty; // 原先的数量
    public String realqty; // 完成的数量
    public String featurecodes;
    public String whid;
    public String whname;
    public String chainid; //仓库
    public String stkid;//仓库，供应商的唯一键

}
