/*
 * Serializable parameter set holding a BOM key, a table suffix and four service-type strings,
 * named like CarModel's matching fields.
 */
package com.synetec.keepcarhelp.modle;

import java.io.Serializable;

/**
 * $ 参数
 *
 *
 */

public class MyEPCParmtModel implements Serializable {


    public String bom_main_key_uuid;
    public String  bom_table_suffix ;
    public String services_type_by ;
    public String services_type_cy ;
    public String services_type_jx ;
    public String services_type_sg;


}
