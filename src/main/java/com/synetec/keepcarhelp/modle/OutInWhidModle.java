package com.synetec.keepcarhelp.modle;

/**
 * One row of the stock-in or stock-out document list; every field is a String as delivered.
 */
public class OutInWhidModle {
    public String id;

    // 出库单列表返回值
    public String docno; // 单号
    /**
     * The sign of falgid tells the direction: positive codes are stock-in documents and negative
     * codes are stock-out documents.
     */
    public String falgid; // 1：其他入库单，2：增加商品入库单，3：盘点入库单，-2：其他出库单，-3：减少商品出库单，-4：盘点出库单
    public String dates; // 出库单日期
    public String rentid; // 所属店铺
    public String repairid; // 维修单号
    public String chainid; // 所属连锁
    public String whstate; // 预留字段2（单据状态在此字段）
    public String creater; // 操作人
    public String creatername; // 操作人名称
    public String createrdate; // 操作日期
    public String whid; // 仓库ID
    public String detail; // 明细
    public String details; // 明细
    /**
     * billtype carries the audit state as a numeric string (100, 600 or 800), so compare it as
     * text or parse it first.
     */
    public String billtype; // 状态：100：未审核，600：已审核，800：已作废
    public String state;
    public String tlqty; // 明细

    public String whname;// 仓库名字
}
