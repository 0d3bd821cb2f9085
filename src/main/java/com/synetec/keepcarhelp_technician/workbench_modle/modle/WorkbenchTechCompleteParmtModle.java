/*
 * Serializable parameter holder for completing a technician work order. It gathers text fields
 * together with lists of voice recordings, pictures and warnings.
 */
package com.synetec.keepcarhelp_technician.workbench_modle.modle;

import com.synetec.keepcarhelp.modle.PicUrlHttpOrFileModle;
import com.synetec.keepcarhelp.modle.RecorderModle;
import com.synetec.keepcarhelp.modle.WarnListModle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkbenchTechCompleteParmtModle implements Serializable{


    public String docno;          //	单号
    public String qty;            //  整车模式传电量
    public String useqty;         //  整车模式传电量
    public String bullet;         //	子弹
    public String mile;           //    里程
    public String remark;         //  备注
    public String customerid;     //  车辆信息
    public String projectname;    //  项目名称
    public String enddate;       //   完工时间
 
    public  String serverid;
    public  String customername;
    public  String platenumber;
    public  String dates;
    /**
     * Created eagerly, so callers can add entries without a null check, though Java serialization
     * also needs RecorderModle elements to be serializable.
     */
    public ArrayList<RecorderModle> mVoiceData =new ArrayList<>();

    /**
     * Both lists start empty rather than null, and their element types must also be serializable
     * for this object to serialize.
     */
    public List<PicUrlHttpOrFileModle> mListPic = new ArrayList<>();
    public List<WarnListModle> mListWarn = new ArrayList<>();
    public String bulletimg;
    public String imageurls;
    public String voicefiles;
    public String balancetypeid;        //支付方式编号

}
