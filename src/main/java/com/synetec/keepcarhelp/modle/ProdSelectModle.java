/*
 * Represents one selectable product row, carrying ids, names, stock and price data as public
 * fields. It is Serializable, so a whole instance can be passed along in one piece.
 */
package com.synetec.keepcarhelp.modle;

import java.io.Serializable;

/**
 * FragmentPerdSearchOut的 最上方搜索引索
 */
public class ProdSelectModle implements Serializable {
    public String defaultimage;//产品图片ID
    public String id;
    public String prodid;
    public String prodname;
    public String code;
    public String spec;
    public String unitname;
    public String whname;
    public String whid;
    public String drawingno;
    public String name;//品牌名称
    public String prodcode;//产品编号

    public String refid;//维修记录原信息
    public String repairid;

    public String stkid;//商品仓库ID
    public String storeName;//商品仓库ID/领料地点
    public String enginename;
    public String featurecodes;
    public String fitcarname;

    //----------------------------
    public boolean isSelect = false;
    /**
     * These quantity and price fields start as empty strings rather than null. String calls on
     * them are therefore null-free until someone reassigns them. Parsing them as numbers still
     * needs a guard for the empty case.
     */
    public String fqty = "";
    public String fprice = "";
    public String num = "";
    public String price = "";
    public String qty = "";

    //其他
    public String brandname;//品牌名称
    public String saleprice;//销售价
    public String cansale;//可用库存
    public String mqty;

    //-------------------------------------
    public String isimage;//0代表为空，1代表图片
    public String returns;
    public String rt;//是否为返厂维修0：不是;1：是；
    public String rqty;
    public String addressname;//货位

    public String pid;

    public String mid;

    //快点弹出选择数量
    public boolean isCheck = false;

}
