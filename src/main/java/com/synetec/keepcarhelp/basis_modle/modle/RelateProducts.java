package com.synetec.keepcarhelp.basis_modle.modle;

import java.io.Serializable;

public class RelateProducts implements Serializable {
    /**
     * productId : 1003062
     * productName : 费用项目1
     * whid : 20
     * fqty : 2
     * xpartsPrice : 800.00
     * 匹配项目未出库：isOutStock：(1) 匹配项目id  enquiryOrderId ：(uuid) 匹配项目详情表id
     */

    private static final long serialVersionUID = 1L;
    /**
     * Quantities and prices are text, such as fqty "2" and xpartsPrice "800.00".
     */
    public String productId;
    public String productName;
    public String whid;
    public String fqty;
    public String xpartsPrice;
    /**
     * enquiryOrderId is int and reads as 0 when absent.
     */
    public int enquiryOrderId;

}
