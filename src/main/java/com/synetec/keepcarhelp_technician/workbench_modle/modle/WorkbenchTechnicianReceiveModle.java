package com.synetec.keepcarhelp_technician.workbench_modle.modle;

/**
 * One row in the receive list; isCheck defaults to false until the row is selected.
 */
public class WorkbenchTechnicianReceiveModle {
    public String id;			//工单ID
	public String repairid;		//工时维修项目ID
	public boolean isCheck;		//是否选中
	public String platenumber;	//车牌号
	public String projectname;	//项目名称
	public String completedate;	//完成时间
}
