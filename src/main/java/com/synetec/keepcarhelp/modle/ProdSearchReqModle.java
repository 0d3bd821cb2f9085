package com.synetec.keepcarhelp.modle;

import java.io.Serializable;

/**
 * Search criteria for a product query; unset criteria stay null.
 */
public class ProdSearchReqModle implements Serializable {
    public String storeId; //店铺iD
    public String addressName;//货位选择
    public String drawingNo;//图号
    public String productName;//配件名称
    public String productSpec;//规格型号
    public String vendorId;//供应商ID
    public String fitCarName;//车型
    /**
     * Despite the note saying brand, the field is named typeid_ and that name must match the
     * request key.
     */
    public String typeid_;//品牌
    public String productCode;//产品编号
}
