/*
 * Holds one shipment tracking result, with every field kept as a String.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

public class DeliveryShipping {
    /*"ShipperCode": "ZTO",
            "LogisticCode": "2653571530574",
            "State": "2",
            "Traces": [{
        "AcceptStation": "物流信息内容示例",
                "AcceptTime": "19900101010000"
    }]*/
    public String ShipperCode;
    public String LogisticCode;
    public String State;
    public String EBusinessID;
    /**
     * Traces is a single String even though the sample above shows a list of objects. RouteInfo
     * has fields matching one such entry.
     */
    public String Traces;
}
