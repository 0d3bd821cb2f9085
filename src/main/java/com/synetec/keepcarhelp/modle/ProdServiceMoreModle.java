package com.synetec.keepcarhelp.modle;

import java.io.Serializable;

/**
 * 配件档口的物品详细 ，对应ProdServiceMoreAdapter
 * 使用的实体类
 */
public class ProdServiceMoreModle implements Serializable {
    public String id;
    /**
     * prodid and prodId are different fields; prodId starts as an empty string while prodid starts
     * null.
     */
    public String prodid;
    public String prodId = "";
    public String name;//品牌
    public String brandname;//品牌
    public String code;//编号
    public String fqty;//数量
    public String xpartsprice;//CXRP报价
    public String spec;//规格型号
    public String unitname;//单位名称
    public String featurecodes;//机油粘度/机油标号
    /**
     * Whid and Whname are capitalized, so the JSON keys must match that case.
     */
    public String Whid;//仓库ID
    public String Whname;//仓库名称
    public String drawingno;//图号
    public String fitcarname;//适用车型名称
    public String addressname;//货位名称
    public String price;//价格
    public String retailprice;//零售价
    public String defaultimage;//配件图片 ID
    public String stkqty;//库存数量
    /**
     * flag is a string priority: "1" urgent, "2" important, "3" normal.
     */
    public String flag;//1 紧急；2 重要；3 普通
    public String remark;//预留字段2

    //以下经验均为修理厂新增用
    public String lastpurprice; //| 上次进价
    public String lastsalprict; //| 上次销售价
    public String consultprice; //| 建议售价
    public String purminimumprice; //| 进货价最低
    public String purlastprice; //| 进货参考价
    public String purnowprice; //| 进货当前最低
    public String purhighestprice; //| 进货价预警价
    public String salminumumprice; //| 销售价最地
    public String limitprices; //| 限价
    public String transferprice; //| 调拨价
    public String sallargeprice; //| 预警价
    public String salspecial; //| 特价
    public String wholesaleprice; //| 批发价
    public String counterclaimprice; //| 反索协议价
    public String standbyprice1; //| 备用价格1
    public String standbyprice2; //| 备用价格2
    public String standbyprice3; //| 备用价格3
    public String batchprice; //| 成批定价
    public String imagesflag; //| 图文标志
    public String islock;
    public String r;

    /**
     * isCheck and it_supply are local primitives that default to false and 0.
     */
    public boolean isCheck;
    public int it_supply;

}
