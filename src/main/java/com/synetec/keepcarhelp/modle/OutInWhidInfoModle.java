package com.synetec.keepcarhelp.modle;

/**
 * Header of one stock-in or stock-out document, holding display-only titles alongside the server
 * fields.
 */
public class OutInWhidInfoModle {

    public String docno;// 单据编号
    public String falgid;// 出入库标识
    public String dates;// 单据日期
    public String vendorid;// 供应商uuid
    public String vendorname;// 供应商名字
    public String whid;// 仓库编码

    /**
     * These title fields are plain text chosen by the screen, not values returned with the
     * document.
     */
    public String title_inOrOut; // 判断哪种 进货单 -- 出货单
    public String title_time; // 判断最下面显示哪个时间 :出货时间 -- 发货时间
    public String title;// 出入库类型名字

    public String createrdate;// 创建时间
    public String createrid;// 创建人UUID

    public String creatername;// 创建人名字
    public String whname;// 仓库中文名字

}
