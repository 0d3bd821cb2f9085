/*
 * Serializable result of a vehicle-model check, keyed by vehicleuuid, with brand, BOM table and
 * service-type fields. Similarly named pairs are independent fields: brnadname and brandname,
 * mainkeyuuid and bom_main_key_uuid, bomtable and bom_table_suffix, and servicestype and the
 * servicestype* fields. Nothing here copies one into another.
 */
package com.synetec.keepcarhelp.modle;

import java.io.Serializable;

/*
检验车型
验证车辆的唯一性，返回车辆相关信息
brnadlogo           品牌logo
servicestypecy        产品使用情况

* */

public class CarTypeBean implements Serializable {

    public String vehicleuuid;    // 车型唯一ID

    public String vehicledesc;    // 车型名称

    public String servicestypecy; // 产品使用情况

    public String servicestypejx;

    public String servicestypesg;

    public String servicestypeby;

    public String vin;

    public String bomtable;

    public String mainkeyuuid;

    public String bommainkey;

    public String brnadlogo;

    public String brnadname;      // 品牌名

    public String defaultimage;   // 品牌图片

    public String brandid;        //品牌id

    public String branduuid;      //品牌唯一ID

    public String servicestype;
    public String brandname;
    public String bom_main_key_uuid;
    public String bom_table_suffix;


}
