package com.synetec.keepcarhelp.modle;

/**
 * Repair order header; flag records the entry path, 1 for order sign-off and 2 for starting
 * repairs.
 */
public class Workbench_RepairidModle {
    public String flag;//工单报价审核进入的类型1工单签收2开始维修
    public String id; //': '主键id',
    public String customerid; //': '',
    public String dates; //': '接车时间',
    public String rentid; //': '客户id',
    public String chainid;
    public String bullet; //': '子弹',
    public String bulletimg; //': '子弹图片',
    public String mobileno; //': '手机号码',
    public String dts; //': '交付时间',
    public String platenumber; //': '车牌号',
    public String state; //': '状态',
    public String statename; //': '状态名称',
    public String entrymile; //': '录入里程',
    public String docno; //': '单号',
    public String ordertime; //': '预约时间',
    public String entrydate; //': '录单日期',
    public String mileage; //': '车辆行驶里程',
    public String oilmeter; //': '油表',
    public String framecode; //': '车架号',
    public String customername; //': '',
    public String sex; //': '性别',
    public String linkmanid; //': '联系人ID',
    public String linkmanname; //': '联系人姓名',
    public String accountid; //': '账号ID',
    public String reason;
    public String payment; //': '支付方式',
    public String preview; //': '是否预检',
    public String orderperiod; //': '预约时段',
    public String isspecial; //': '是否会员',
    public String tlamt; //': '维修金额',
    /**
     * paytype 0 means unfinished, 1 awaiting settlement, 2 awaiting delivery, 3 under repair.
     */
    public String paytype; //': '是否结束，0未完工,1待结算，2待交车，3维修中',
    public String completedate; //': '竣工时间''
    public String remark; //': 'remark',
    public String uuid; //': 'uuid',
    public String receiveamt; //': '实收金额',
    public String serverid; //': '',
    /**
     * Several recordings arrive in one string separated by commas; split it to get each file.
     */
    public String voicefiles; //': '录音文件（多个录音文件,分隔）',
    public String bulletid; //': '子弹id',
    public String mobie; //': '手机',
    public String appcustype; //': '车品牌',

}
