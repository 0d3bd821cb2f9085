package com.synetec.keepcarhelp_technician.workbench_modle.modle;

import java.io.Serializable;

/**
 * Serializable, so a row can be passed between screens; amounts and counts are strings and need
 * parsing before use.
 */
public class WorkbenchTechnicianModle implements Serializable {
    public String id;             //工时单编号
    public String chainname;      //连锁名
    public String posttypename;   //施工大区编号
    public String docno;          //单号
    public String customerid;     //车辆信息编
    public String customername;   //客户名称
    public String userid;         //技师编号
    public String username;       //技师名
    public String amt;            //实收金额
    public String platenumber;    //车牌号
    public String projectname;    //项目名
    public String completedate;   //完成时间
    public String today;          //今天
    public String yestoday;       //昨天
    public String thirday;        //后天
    public String balancetypeid;        //支付方式编号
    public String rn;     //序号
    /**
     * Holds a count as text.
     */
    public String c;     //数量
    public String projectid;     //项目编号
    public String repairid;     //维修项目编号
    public String bullet;     //子弹数
    public String serverid;     //服务器id
}
