/*
 * Holds one vehicle-model history entry as strings. Its snake_case field names match CarModel's,
 * and vehicleuuid, vehicledesc and defaultimage match CarTypeBean's.
 */
package com.synetec.keepcarhelp.modle;

public class CarTypeHistoryBean {

    public String vehicledesc;
    public String brandname;
    public String brandid;
    public String defaultimage;
    public String bom_table_suffix;
    public String vehicleuuid;
    public String services_type_by;
    public String services_type_sg;
    public String services_type_jx;
    public String services_type_cy;
    public String vin;
    public String bom_main_key_uuid;
    public String branduuid;
}
