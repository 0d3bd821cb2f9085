/*
 * Serializable vehicle-model node. level, select and isexpand default to 0, 0 and false, and uuid
 * and services_type start as empty strings rather than null. The constructors fill different
 * subsets of fields: a plain id and name pair, a history entry, or a full lookup result whose
 * parameters mirror CarTypeBean's field names.
 */
package com.synetec.keepcarhelp.modle;

import java.io.Serializable;

/**
 * $车型
 */

public class CarModel implements Serializable {

    public String id;
    public String name;
    public int level = 0;
    public boolean isexpand = false;
    public int select = 0;
    public String uuid = "";//车型唯一ID
    public String carTypeID;
    public String carTypeName;
    public String pycode;
    public String carTypeUUID;


    public String parentid;

    public String bommainkey;
    public String epckeytype;
    public String mainkeyuuid;
    public String is_end;
    public String picurl;
    public String year_name;
    public String type;
    public String vehicledesc;
    public String view_group;
    //车型的查找
    public String brandname;
    public String brandid;
    public String branduuid;
    public String services_type = "";
    public String services_type_cy;
    public String services_type_jx;
    public String services_type_sg;
    public String services_type_by;
    public String vin;
    public String bom_table_suffix;
    public String bom_main_key_uuid;
    public boolean isClick;

    public CarModel() {
    }

    public CarModel(String id, String name) {
        this.name = name;
        this.id = id;
    }

    //历史车型
    public CarModel(String uuid, String vehicledesc, String brandname, String picurl, String bulletid) {
        this.id = bulletid;
        this.uuid = uuid;
        this.name = vehicledesc;
        this.services_type = brandname;
        this.picurl = picurl;
    }

    /**
     * Stores each argument in the field with the matching meaning. For example, bomtable goes to
     * bom_table_suffix, mainkeyuuid to bom_main_key_uuid, brnadname to brandname and defaultimage
     * to picurl. id, services_type and the selection fields keep their defaults.
     */
    public CarModel(String vehicleuuid,
                    String vehicledesc,
                    String servicestypecy,
                    String servicestypejx,
                    String servicestypesg,
                    String servicestypeby,
                    String vin,
                    String bomtable,
                    String mainkeyuuid,
                    String brnadname,
                    String brandid,
                    String branduuid,
                    String defaultimage
                    ) {
        this.uuid = vehicleuuid;
        this.name = vehicledesc;
        this.services_type_cy = servicestypecy;
        this.services_type_jx = servicestypejx;
        this.services_type_sg = servicestypesg;
        this.services_type_by =servicestypeby;
        this.vin = vin;
        this.bom_table_suffix = bomtable;
        this.bom_main_key_uuid = mainkeyuuid;
        this.brandname = brnadname;
        this.brandid = brandid;
        this.branduuid = branduuid;
        this.picurl = defaultimage;
    }
}
