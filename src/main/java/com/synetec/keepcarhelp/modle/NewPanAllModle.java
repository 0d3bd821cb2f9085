/*
 * Holds one stocktake history record as public, mutable fields with no logic of its own. Every
 * value except panState is a String, so counts, prices and amounts such as qty, paperqty, minusamt
 * and price must be parsed before any arithmetic. Each of them starts as null until it is
 * assigned.
 */
package com.synetec.keepcarhelp.modle;

//新版盘点  盘点历史 所有数据
public class NewPanAllModle {

    public String id;
    public String dates;
    public String endcheckdate;
    public String startcheckdate;
    public String barcode;
    public String name;

    public String realamt;
    public String realprice;
    public String qty;
    public String remarks;
    public String stkname;
    public String stkid;
    public String checkstate;
    public String mrealqty;

    public String vendorid;
    public String customerid;
    public String chainid;
    public String mid;
    public String prodname;
    public String prodid;
    public String prodcode;
    public String spec;
    public String defaultimage;
    public String whname;
    public String fitcar;
    public String unitname;
    public String whid;
    public String paperprice;
    public String price;//系统价格
    public String paperqty;//实盘数
    public String paperamt;//实盘金额
    public String minusqty;//损益数量
    public String minusamt;//损益金额
    public String rentid;
    public String brandname;
    public String prodarea;

    public String drowingno;
    public String isbarcode;
    public String storename;
    public String realqty;
    public String realqty0;//盘点实体店铺盘点数量
    public String retailprice;//零售价 销售价

    public String depid;
    public String dis_realamt;
    public String dis_paperamt;

    public String ftypename;// 品牌
    public String featurecodes;// 规格型号
    public String amt;// 系统金额
    public String enginename;// 产品属性

    /**
     * This is a plain int that defaults to 0, so a record that never sets it reads as the photo
     * mode rather than the scan mode.
     */
    public int panState;//拍照0，扫码1


}
