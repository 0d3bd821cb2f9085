package com.synetec.keepcarhelp.modle;

/**
 * 经验值：
 * 1：forms params表单的键对应 json的键才传json
 */

public class ProdServiceMorePushModle implements java.io.Serializable {
    public String id;
    public String RefId;
    public String Whname;
    public String Whid;
    public String Qty;
    public String SupplierChainId;//供货公司
    public String Pid;//零配件ID
    public String Pcode;//零配件编号
    public String Pname;//零配件名称
    public String Spec;//零配件 规格型号
    public String Drowingno;//零配件 图号
    public String Unitname;//零配件 单位名称
    public String Fitcar;//零配件 所属车型
    /**
     * Price is the suggested sale price sent for all cases except repair picking.
     */
    public String Price;//除维修领料以外 所用到的 传人数商品建议售价
    public String Prodarea;// 暂且不知道用法  神在空  ==预留字段1 （商品标签存在此字段）

    public String SupplieRrentId;//预留estopage 暂时没有  用处
    public String Brandname; //零配件品牌
}
