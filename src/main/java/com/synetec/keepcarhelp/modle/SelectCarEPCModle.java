package com.synetec.keepcarhelp.modle;

/**
 * A vehicle and parts-catalogue selection with the VIN and the identifiers that go with it.
 */
public class SelectCarEPCModle {
    public String picUrl;  //图片
    public String VIN;//VIN：车架号
    public String vehicledesc;//车辆描述
    public String servicestype;//服务类型
    public String bomtable;//配件清单表
    public String bommainkeyuuid;//配件清单表MainKeyUUID
    public String imageurl;//网络配件清单表URL

    //------------------EPC------------------------------
    public String carmodelUUID;//车型ID 其实为 brandUUID
    //接口用到的
    public String vehicleid;//车辆ID
    public String branduuid;//品牌ID
}
