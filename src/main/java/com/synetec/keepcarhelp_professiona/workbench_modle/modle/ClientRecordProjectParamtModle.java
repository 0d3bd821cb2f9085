/*
 * A serializable parameter bundle for the project step of a reception. It carries service and
 * repair ids, a selected task position, an untyped work list and a nested MyEPCParmtModel.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.modle;

import com.synetec.keepcarhelp.modle.MyEPCParmtModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The four trailing strings start out empty rather than null.
 */
public class ClientRecordProjectParamtModle implements Serializable{
	/*
	 * 接待项目的传参类
	 */
	//服务id
	public String serverid;
	//修理单id
	public String repairid;
	// 工作任务选中项
	public int selectPosition;
    //维修工单列表
 	public List<Object> mListWorbench_Projects = new ArrayList<>();
 	//续加项目
 	public MyEPCParmtModel myEPCParmtModel = new MyEPCParmtModel();
 	// 车牌号
 	public String carNums;
 	// 选中的工作项string类型显示
 	public String services_type = "";
 	// 获取项目cusId
 	public String uuid = "";
 	// 子弹名称
 	public String bullet = "";
 	// 客户id
 	public String customerid = "";
}
