package com.synetec.keepcarhelp.modle;

/**
 * Parts-counter or store summary used for listing and map navigation.
 */
public class ProdServiceModle {
    public String id;
    public String name;
    //店铺
    public String address;
    public String telephone;//联系方式
    public String productdesc; //备注

    //专用其它
    public String EShopUrl;//地图跳转使用
    public String coordinate;//地图跳转使用

    public String servicestel;//保修咨询电话

    /**
     * The counts and amounts are strings and must be parsed before comparing or summing.
     */
    public String uncheckCount;//(string): 未审核数量
    public String UnconfirmedOrders;//(string): 未确认领料
    public String tlAmt;//(string): 领料总额
    public String endAmt;//(string): 领料完成金额
    public String xpartsid;//配件档口ID
    public String companyid;
    public String companyname;

    //生产限价开关
    public String ftype;

}
