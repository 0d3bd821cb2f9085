package com.synetec.keepcarhelp.modle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 维修信息明细实体
 * 已对象申明的为 接待明细
 * mList_prodServiceMoreModles :标识 配件明细
 * <p>
 * 除 fqty：数量 跟 PRICE:价格 外其他的都是 服务项目 加 工时明细通用的字段
 */

public class RepairInfoDetailsBean implements Serializable {
    public String id;
    /**
     * imageurls holds only the part after a prefix that must be joined on before use.
     */
    public String imageurls;//图片路径 需拼接---
    public String qty;//数量
    public String price;//往来单位价格
    public String fqty;//商品数量
    public String saleprice;//商品建议售价
    public String whid;//仓库id
    public String type_;
    public String tlamt;
    public String amt;
    public String chainid;
    public String stkid;//库存id

    //添加反选
    public boolean isSelect = false;

    //是否显示客户提交信息
    public boolean hasMore = false;

    //加工人员
    public String worker;


    /**
     * Both drowingno and drawingno exist as separate keys and are not kept in sync.
     */
    public String drowingno;
    public String drawingno;
    /**
     * code and prodcode both hold the product code, the newer and the older field respectively.
     */
    public String code;//新---
    public String prodcode;//旧---
    //---------------------------------
    public List<ProdServiceMoreModle> mList_prodServiceMoreModles = new ArrayList<>();
    //------------------------------------------------

    public String rentid;
    public String repairid;
    public String arrageid;
    public String fitcarname;
    public String addressname;
    public String maincommission;
    public String q;
    public String rq;
    public String spec;
    public String featurecodes;
    public String whname;
    public String state;
    public String mid;

    public String brandname;
    public String defaultimage;
    public String services_type; // 维修类型(检修 缩写 类型)
    public String timeConsuming;
    public String wamt;
    public String unitname;

    public String prodarea;//预留字段1 （商品标签存在此字段）
    public String prodname;//配件名称
    public String uqty;//已领数量
    public String fitcar;//车型ID
    public String pid;
    public String bullet;//拍照
    public String begindate;
    public String enddate;
    /**
     * uuid ties together entries submitted together, such as service items, single materials or
     * packages.
     */
    public String uuid;//单据絅色标识，合并提交用于关联单据 服务作没 | 单品材料 | 套餐

    public String packageid;//套餐parckgId
    public String packagename;//套餐名字

    // ------------------------------------

    //添加接待的Array[服务项目 加 工时明细用的BOM  对象 ]
    public ArrayList<RepairInfoDetailsBean> data;

    public String bomTable;
    public String bomTableMainKeyUuid;
    public String username;

    public String singleweight;//配件 单重（新加页面数量输入框 类同与 领料）
    public String totalweight;//配件 总重（新加页面数量输入框 类同与 领料）


    //因公里记录选中 修  点亮图标
    public boolean isMaterialVisible;
    //-------------------------图号 | 工时单价 （辅料服务 弹出框使用）
    public String services_type_by;
    public String services_type_sg;
    public String services_type_jx;
    public String services_type_cy;
    //---------------------------------------------

    //成本应用-----------------------------------------
    public String pname;// 产品信息
    public String companyname;//供货公司
    public String companyid;
    public String safecompanyname;//出库单 安全配件接收单位
    public String safecompanyid;
    public String sourcecompanyname;//出库单 安全配件接供货公司
    public String sourcecompanyid;

    /**
     * Defaults to "1", unlike the blank default on PickingInfoModel.
     */
    public String balancetypeid = "1";

    //加入子明细，列表按需创建
    public void add(RepairInfoDetailsBean bean) {
        if (data == null) {
            data = new ArrayList<>();
        }
        data.add(bean);
    }

}
