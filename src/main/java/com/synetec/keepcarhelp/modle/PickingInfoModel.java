package com.synetec.keepcarhelp.modle;

/**
 * One picking line, carrying both finished-product fields and their underscore-suffixed part
 * counterparts.
 */
public class PickingInfoModel {


    public String id;
    public String dates;// 领料日期
    public String docno;// 单据编号

    public String platenumber;// 车牌
    public String empname;// 申请人姓名
    public String empid;// 领料仓库ID
    public String whname;// 领料仓库
    public String prodid;// 成品ID
    public String prodcode;// 成品代码
    public String prodname;// 成品名称
    /**
     * Underscored names such as whname_ and name_ are separate keys from their plain forms and are
     * not interchangeable.
     */
    public String whname_;// 成品仓库
    public String drawingno;// 零件图号
    public String name_;//品牌
    public String spec;// 规格
    /**
     * qty, fqty and uqty are distinct quantities (requested, planned and issued) kept as strings.
     */
    public String qty;// 领品数量
    public String price;// 建议售价
    public String fqty;// 计划出品数量
    public String uqty;//出品数量
    public String stkid;//出品库存ID
    public String serverid;// 服务ID
    public String fitcar;// 车型ID
    public String customerid;// 领料部门iD
    public String whid;// 成品仓库ID
    public String repairid;// 维修单ID
    public String remark;// 备注
    public String featurecodes;// 预留字段1 （商品标签存在此字段）

    public String defaultimage;//配件图片

    public String bullet;//第一张图片（本地用不到）
    public String prodarea;//配件档口
    public String unitname_;//配件单位
    public String defaultimage_;//配件图片
    public String spec_;//配件规格型号
    public String drawingno_;//配件图号
    public String prodarea_;//配件档口 未知
    public String featurecodes_;//配件档口 暂时没找到地方用
    public String brandname_;//配件品牌
    public String fitcarname_;

    public String tlqty;//申请发货总数量
    public String companyid;//供货公司ID
    public String companyname;//供货公司Name
    public String projectname;//施工项目Name
    public String safecompanyid;//出库单 安全配件接收单位
    public String safecompanyname;//出库单 安全配件接收单位
    public String sourcecompanyid;//出库单 安全配件供货公司
    public String sourcecompanyname;//出库单 安全配件供货公司
    public String singleweight;//配件 单重

    /**
     * tlamt and amt are filled on the client, not read from the server.
     */
    public String tlamt;//自定义，------- 出库 零件 单品 总价
    public String amt;//自定义，----- 出库 零件 单品 零售 总价

    public String mid;//自定义字段 盘点的领料出库（完善资料后）  无用法  用于判断是否靠床 标识   本地

    /**
     * The three selection flags are independent booleans, each starting false, so one screen's
     * selection never changes another's.
     */
    public boolean isSelectHlv=false; //长按时前倾加的判断 按钮

    //标识是否选中  盘点盘亏专用
    public boolean isSelect=false;
    //标识是否选中  维修领料 选择组合配件标识
    public boolean isSelectRepaird=false;

    //成本------------------------------------
    public String bonususername;
    public String isepc;

    /**
     * Starts as an empty string rather than null, so callers can send it without a null check.
     */
    public String balancetypeid = "";

    public String bonusprice;

    public String bonususerid;//与人员ID
}
