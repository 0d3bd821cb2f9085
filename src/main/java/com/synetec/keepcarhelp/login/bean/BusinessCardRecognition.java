/*
 * Holds one recognized business-card entry as a position label plus its recognized text.
 */
package com.synetec.keepcarhelp.login.bean;

public class BusinessCardRecognition {


    public String position;  //识别的位置，包括:-""无效- ""  PersonalInfo "",
    /*CompanyInfo " ",
     BottomInfo ""*/

    public String item; //标签通过文本识别，包括(name、email、title、company、组织、电话、地址、身份证、车牌、planID、车型、vin等)
}
