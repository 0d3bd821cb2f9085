package com.synetec.keepcarhelp_professiona.workbench_modle.modle;

import com.synetec.keepcarhelp.modle.RecorderModle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 * 客户接待传参类
 */
public class ClientRecordParamtModle implements Serializable{
	
	//服务id
	public String serverid;
	//修理单id
	public String repairid;
	
	//客户类别 1-个人用户;2-单位客户
    public int cusType;
	//联系人
	public String linkName;
	//联系人id
	public String linkId;
	//维修类别(1-保养,2-来电维修(救援),3-普通维修,4-钣金喷漆,5-召回)
	
	public String repairType;
	// 维修类别id
	public String repairTypeId;
	//客户名字
    public String cusName;
    //车牌号
    public String carNums;
    //oilAm
    public String oil;
    /**
     * Kept next to cusId, so a caller can carry both the earlier and the current customer id.
     */
    public String oldCusId;
    //maintainmileage
    public String mileage;
    //客户id
    public String cusId;

    //客户手机
    public String cusPhone;
    //客户性别
    public int cusSex;
    //接待条码
    public String transmitterNums;
    //车辆id
    public String carTypeId;
    //车辆名称
    public String carType;
    
    //车辆品牌名称
 	public String carBrand;
    //车架号
    public String VIN;
    //车辆颜色名称
    public String carColor;
    
    //td-派单人员的姓名
    public String sendRepairMan;
    //td-派单人员的id
    public String sendRepairManId;
    //保险公司名称
    public String insuranceCompany;
    //保险公司id
    public String insuranceCompanyId;
    //td---保险到期时间
    public String insuranceExpire;
    //td-年审到期时间
    public String yearlyInspectionExpire;
    //td-服务类型
    public String services_type;
    //td-车型uuid
    public String carTypeUUID;
    //备注
  	public String remark;
  	//录音
  	public List<AudioParmtModle> audioParmtModles = new ArrayList<>();
	//车图片
  	public String picurl;
  	//新加了一个全局的录音
  	public List<RecorderModle> listVoice = new ArrayList<>();
}
