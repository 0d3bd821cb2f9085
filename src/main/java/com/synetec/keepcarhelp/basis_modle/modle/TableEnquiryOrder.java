/*
 * One enquiry order summary: document number, invoice type, publish and arrival times, vehicle
 * details and company name.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

/*{
          "publishTimeString": "2017-11-03 12:11:51",
          "arrivetimedisplaystring": "可参考或替换",
          "arriveTime": "2017-11-09 00:00:00",
          "invoiceType": 1,
          "invoiceTypeName": "增值票",
          "docNo": "qpyixpartcenter-20171103-28",
          "xpartsId": 570084,
          "publishTime": "2017-11-03 12:11:51",
          "vin": "更新精通",
          "id": 8,
          "vehicleDesc": "宝马/宝马5系GT",
          "arriveTimeDisplayString": "2017-11-09"
          },*/
public class TableEnquiryOrder {
    public int invoiceType;
    /**
     * id is a String although the sample shows the number 8, while xpartsId stays an int.
     */
    public String id;
    public int xpartsId;
    public String docNo;
    public String invoiceTypeName;
    public String publishTimeString;
    public String publishTime;
    public String vin;
    /**
     * vehicleImage and companyName are not in the sample above, so they stay null unless assigned.
     */
    public String vehicleImage;
    public String vehicleDesc;
    public String companyName;

	/**
	 * arrivetimedisplaystring and arriveTimeDisplayString differ only in case, so they are
	 * distinct fields. The sample above fills them with different values.
	 */
	public String arrivetimedisplaystring;
	public String arriveTime;
	public String arriveTimeDisplayString;
}
