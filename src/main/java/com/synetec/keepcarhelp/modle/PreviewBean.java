package com.synetec.keepcarhelp.modle;

/**
 * Pre-inspection record; all values are strings as the server returns them.
 */
public class PreviewBean {

    public String id;
    public String docno;
    public String previewreport;//开关
    public String dates;//预检时间
    public String createname;//预检人名称
    public String entrydate;//进厂时间
    public String entrymile;//进厂公里
    public String linkmanname;//联系人
    public String mobileno;//手机
    public String remark;//备注
    /**
     * err holds whether a pre-inspection is allowed, as a string, not a boolean.
     */
    public String err;//是否可以预检
    public String voicefiles;


}
