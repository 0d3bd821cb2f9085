package com.synetec.keepcarhelp.modle;

/**
 * Preview check record; tag holds the selection state for the list.
 */
public class Worbench_PreviewModle {
    public int tag=0;//0：没选中 1：选中

    public String docno; //': 编号不能为空',
    public String checkname; //': '检查名称',
    public String serverid; //': '人员',
    public String createname; //': '人员名称',名称
    public String name; //': '颜色名称',颜色
    public String remark; //': '原因',原因
    public String previewreport; //': '回访报告',回访报告
    public String createtime; //': '检查时间',检测时间
    public String platenumber; //': '车牌号码',车牌号
    public String repaircode; //': '工单编号',
    public String id; //': '主键id',
    public String repairid; //': '施工id',
    public String flagid; //': '颜色id',
    public String typeid; //': '检查类型id',
    /**
     * The state value arrives as a string, so compare it with "1" or "2" rather than numerically.
     */
    public String state; //': '处理状态1处理2未处理',处理状态
    public String dates; //': '检查日期',
    public String checkid; //': '检查人员id',
    public String creater; //': '创建者',
    public String entrymile; //': '进厂里程',
    /**
     * The level arrives as a string; it must be parsed before any numeric comparison.
     */
    public String checklevel; //': '严重级别,1轻微2一般3严重',

}
