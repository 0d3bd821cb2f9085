package com.synetec.keepcarhelp.modle;

/**
 * 加载库存流水的实体类
 */
public class StockFlowModle {
    public String id;//UUID：流水ID
    public String docno;//单据编号
    public String whid;//UUID：仓库id
    public String chainid;//decimal：连锁id
    public String rentid;//decimal：店铺id
    public String prodid;//UUID：商品id
    public String prodname;//string：商品名称
    /**
     * flagid holds the movement type code as a string.
     */
    public String flagid;//int：流水类型
    public String dates;//datetime：单据日期
    public String creatername;//string：创建人
    public String qty;//int：发生数量
    public String price;//价格
    public String lastqty;//decimal：发生后数量
    public String lastamt;//decimal：发生后金额
    public String createdate;//datetime：创建时间

}
