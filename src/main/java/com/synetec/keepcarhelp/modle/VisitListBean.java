package com.synetec.keepcarhelp.modle;

import java.io.Serializable;

/**
 * Serializable, so every field type must stay serializable for it to pass through bundles or
 * intents.
 */
public class VisitListBean implements Serializable {

    public String id;//': '主键id',
    public String visitdate;//': '回访日期',
    public String repairid;//': '回访时工单id',
    public String linkmainid;//': '司机联系人id',
    public String linkmanname;//': '司机联系人',
    public String mobileno;//': '手机号码',
    public String remarks;//': '备注信息',
    /**
     * Separate from remarks; both fields exist and are filled independently.
     */
    public String remark;//': '备注信息',//查看车辆记录
    public String voicefiles;//': '录音文件（多个录音文件,分隔）',
    public String customerid;//': '客户id',
    public String customername;//': '客户名称',

    public String empname;//': '回访员工',
    public String sex;//': '性别（1：先生；2：女士；）',
    public String docno;//': '工单编号',
    public String entrydate;//': '进厂时间',
    public String entrymile;//': '进厂里程',

}
