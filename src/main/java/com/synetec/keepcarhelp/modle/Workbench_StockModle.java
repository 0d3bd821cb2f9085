package com.synetec.keepcarhelp.modle;

/**
 * Stock lookup row; fprice is the unit price and fqty the quantity.
 */
public class Workbench_StockModle {

    public String drawingno; //': '图号',
    public String featurecodes; //': '特征码',
    public String addressname; //': '地址名',
    public String pycode; //': 'pycode',
    public String retailprice; //': '维修价',
    public String fprice; //': '系统价',//单价
    public String stkid; //': 'stkid',
    public String whname_;
    public String fitcarname; //': '适用车型',
    public String chainid; //': 'chainid',
    public String name; //': '配件名称',
    public String createrdate; //': 'createrdate',
    public String spec; //': '规格',
    public String defaultimage; //': '默认图片',
    /**
     * The quantity is a string and must be parsed before any arithmetic.
     */
    public String fqty; //': '库存',//数量
    public String rentid; //': 'rentid',
    public String whid; //': 'whid',
    public String code; //': '配件编号',
    public String wbcode;//条形码
    public String prodid;

}
