package com.synetec.keepcarhelp.modle;

import java.io.Serializable;

/**
 * 维修接待界面：
 * 实体类
 */

public class RepairBean implements Serializable {

    public String id;
    public String rentid;
    public String chainid;
    public String chainname;
    public String docno;//维修单号
    public String entrydate;//进厂日期
    public String dates;//单据日期
    public String createdate;//(string): 建单日期
    public String completedate;
    public String platenumber;//车牌号码
    public String entrymile;//进厂公里
    public String linkmanid;//联系人id
    public String linktel;//联系人电话
    public String customerid;//车主id
    public String name;
    public String sex;
    public String linkname;//车主
    public String linkmobie;//车主电话
    /**
     * linkmobie, mobie and tel are separate phone fields; keep the existing spellings because they
     * must match the JSON keys.
     */
    public String mobie;//车主手机
    public String tel;//车主电话
    public String factorydate;//出厂日期
    public String oilmeter;//油表
    public String framecode;//车架号
    public String bullet;//前车牌图片
    public String reason;//备注
    public String statename;//状态名称
    public String state;//维修状态
    public String projectname;//施工项目名称
    public String dts;//客户期望完工日期（施工开始日期）
    public String q;//费用合计
    public String c;//施工完成日期（施工结束日期）
    public String receiveamt;//接待费
    public String tlamt;//可结金额=发货单总计
    public String remark;//结算单

    public String serverid;//服务商ID

    /**
     * When services_type is "2" the estimated days are hidden, so any code showing the estimate
     * must check this value.
     */
    public String services_type;//0综合维修 1普通保养 2钣金喷漆 3变速箱维修，如果是钣金喷漆(2钣金喷漆)不显示预估天数
    public String bulletid;//最后一次接待的车辆的bulletid
    public String bulletimg;//最后一次接待的车辆的bulletid
    public String uuid;//(string, optional): 维修单uuid

    public String  preview;
    public String voicefiles;

}
