package com.synetec.keepcarhelp.modle;

/**
 * $ 盘货界面
 *
 */

public class MyNewPanAllModle {

    /**
     * Stock-take row. Each pair holds book, transfer and counted amount and quantity as text.
     */
    public String my_img; // 图片

    public String img_title; // 标题
    public String huoName; // 货位
    public String zM_money; // 账面可用金额
    public String zM_nums; // 账面可用数量
    public String pYK_money; // 盘移可用金额
    public String pYK_nums; // 盘移可用数量
    public String sP_money; // 实盘金额
    public String sP_nums; // 实盘数量
    public String whid;
    public String cheXing; // 车型
    public String cangName; // 仓库名字
    public String brandname; // 车型名字
    public String adress; // 厂家地址
    public String tuHao; // 条码
    public String guiGe; // 规格
    public String peiCode; // 配件编号
    public String peiName; // 配件名字
    public String peiId; // 配件id
}
