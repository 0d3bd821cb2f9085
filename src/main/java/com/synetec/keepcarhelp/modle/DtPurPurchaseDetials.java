/*
 * Holds one order detail line: product identity and images, warehouse and stock keys, quantity,
 * price and amount, reason, state and the referenced document. Quantity and money are strings, so
 * qty times price is not checked against amt here.
 */
package com.synetec.keepcarhelp.modle;

/**
 * 
 * 订单详情
 */



public class DtPurPurchaseDetials  {

    public String id;

    public String prodCode; //产品编号

    public String prodName; //产品名称

    public String drowingNo; //产品图号

    public String spec; //规格

    public String defaultimage;
    public String featurecodes;
    public String can_edit_stkid;
    public String prodId; //产品id

    public String whid;
    public String storeName;

    public String stkid;

    public String fitcarname; // 适用车型

    public String prodArea;
    public String qty;
    public String price;
    public String amt;
    public String reason;
    public String reasonname;
    public String state;
    public String refdocid;
    public String refdocno; // 订单号

}
