package com.synetec.keepcarhelp.modle;

import java.util.ArrayList;
import java.util.List;

/**
 * Header of a material-return record; the block below lists the sample keys it maps from.
 */
public class ReturnMaterialInWhidInfoModle {
	/**
	 *
	 * " id": "e4c9561296494b3d92050d2d1762b2af",
	 * " repairid": "6009f95b65c8489cadc80b144dc37f8d",
	 * "repaircode": "YWD017312120445",
	 * "c": "2null「可以用于 退货 编辑  还有区别其他 竖点」  接待   竖点  自苦",
	 * "d": "施工  对勾",
	 * "dts": "到货日期",
	 * "dates": "2017-04-13",
	 * "q": "客户期望日期",
	 * "rq": "状态",
	 * "qty": "发货数量",
	 * "docno": "HTD 17041300002",
	 * "p": "退货标题 联系人",
	 * "rt": "退货标题 联系人",
	 * "linkmanname": "经办人",
	 * "customername": "单位 组织  领料地点",
	 * "createdate": "创建时间",
	 * "customerid": "customerId 员工 ID",
	 * "linkmanid": "linkmanId 员工 ID",
	 * "empname": "领料地点（组织）",
	 * "platenumber": "车牌",
	 * "empid": "出库了 领料地点 ID",
	 * "reparid_rc": "施工状态",
	 * "title": "维修单",
	 * "reparid_rq": "状态",
	 * " qty": "数量",
	 * "t": "标题（出库单 退货申请单）",
	 * "00": "0 00",
	 * "entrymile": "0",
	 * "entrydate": "0"
	 */
    public String id;
    public String repairid;//did使用的问题，网传用到
    /**
     * reparid_rq and reparid_rc are read together to decide whether to move on to the next return
     * document.
     */
    public String reparid_rq;//状态  配合电话和3次删选区别是否  进入下一个退货单
    public String reparid_rc;//施工状态  配合电话和3次删选区别是否  进入下一个退货单
    public String qty;//发货数量
    public String rq;//状态
    public String rc;
    public String dts;//到货日期
    public String title;//维修单
    /**
     * t and rt both carry a title; t belongs to the older format and rt to the newer return
     * request.
     */
    public String t;//旧版字段
    public String rt;//新版退货申请单

    //
    public String dates;//到货日期 date
    public String customerid;//customerId 员工 ID ----维修历史没有
    public String customername;//单位 组织  领料地点
    public String linkmanid;//linkmanId 员工 ID
    public String linkmanname;//经办人
    public String createdate;//创建时间
    public String creatorname;//维修人
    public String entrydate;
    public String d;//施工  对勾
    public String q;//客户期望日期
    public String empname;//经办人
    public String empid;//领料地点 ID
    public String platenumber;//车牌
    public String docno;//编号
    /**
     * The _bottm fields start as empty strings and are filled on the client for the repair order
     * passed to the next screen.
     */
    public String repairid_bottm = "";//维修ID
    public String repaircode_bottm = "";//维修单  使用
    public String docno_bottm = "";//维修单编号  二级发送给 下个页面
    public String dates_bottm = "";//维修单日期

    public String empname_bottm = "";//维修人
    public String empid_bottm = "";//维修人 使用
    public String customername_bottm = "";//维修部门
    public String customerid_bottm = "";//维修部门 使用
    public String c;//2null「可以用于 退货 编辑  还有区别其他 竖点」  接待   竖点  自苦
    public String p;//退货 标题  联系人
    //-------------------------------------service
    public boolean isErpProd = false;

    //图3 产品
    public String pname = "";//基本分类
    public String prodname = "";//商品名称


    //用于返回上个界面使用（返回结果集合）
    public List<ProdSelectModle> prodSelectModles = new ArrayList<>();

}
