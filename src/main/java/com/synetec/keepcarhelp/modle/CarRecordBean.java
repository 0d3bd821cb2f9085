/*
 * Holds one vehicle record entry: id, date, plate, title, summary, remark and serverid.
 */
package com.synetec.keepcarhelp.modle;

public class CarRecordBean {
    public String id;
    public String dates;
    public String platenumber; //车牌号码
    public String title;//标题
    public String d;//简述
    public String remark;
    public String serverid;//服务接收

}
