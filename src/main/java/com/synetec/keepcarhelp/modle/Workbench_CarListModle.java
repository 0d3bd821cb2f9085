package com.synetec.keepcarhelp.modle;

/**
 * Car list row; state q marks a returned order and y a reservation.
 */
public class Workbench_CarListModle {

    public String mobie; //': '手机',
    public String q; //': '',
    public String y; //': '',
    public String c; //': '市场部',

    public String id; //': '主键id',
    public String dates; //': '接车时间',
    public String mobileno; //': '手机号码',
    public String dts; //': '交付时间',
    public String bullet; //': '子弹',
    public String bulletimg; //': '子弹图片',
    public String platenumber; //': '车牌号',
    /**
     * Compare the state with the literal codes; statename carries the display text.
     */
    public String state; //': '状态',//q表示返回，y表示预约
    public String docno; //': '单号',
    public String entrydate; //': '录单日期',
    public String entrymile; //': '录入里程',
    public String customerid; //': '客户id',
    public String ordertime; //': '预约时间',
    public String linkmanid; //': '联系人',
    public String linktel; //': '联系方式',
    public String linkname; //': '客户姓名',
    public String color; //': '车颜色',
    public String mileage;
    public String framecode; //': '车架号',
    public String enginecode; //': '发动机编号',
    public String oilmeter; //': '油表',
    public String chassiscode; //': '底盘',
    public String factorydate; //': '出厂日期',
    public String speedchangecode; //': '变速器代码',
    public String cartypeyear; //': '车辆年限',
    public String brand; //': '车品牌',//车型
    public String kindname; //': '车类别',
    public String birthdate; //': '生日',
    public String appcustype; //': '车属品牌',
    public String speedchangetype;//.变速器
    public String name;
    public String remark;
    public String reason;//返回原因
    public String voicefiles;//语音文件
    public String isspecial;//会员标识
    public String uuid;
    public String statename;
    public String serverid;
    public String visit;//是否回访
    public String preview;//是否预检
    public String bulletid;//子弹id
    public String receiveamt;//实收金额
    public String tel;
    public String sex;
    public String orderperiod;

}
