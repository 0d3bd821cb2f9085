package com.synetec.keepcarhelp.modle;

import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Project line; type_ decides whether pid and flagid refer to a material.
 */
public class Worbench_ProjectModle implements Serializable {

    public String id; //'主键id',
    public String type_; //': '类型【1：服务；2：材料，4：套餐】',
    public String pid; //': 'type_=2时pid为材料',
    public String code;
    public String name;
    public String repairid; //': '施工单Id',
    public String arrageid; //': '调度单Id',
    public String remark; //': '备注',
    public String sourcecompanyid; //': '原配件来源单位',
    public String sourcecompanyname; //': '原配件来源名称',
    public String maincommission; //': '主修提成',
    public String safecompanyid; //': '外加工单位',
    public String safecompanyname; //': '外加工单位名称',

    public String productitems; //': '出厂明细',
    public String productqty; //': '出厂数量',
    public String price; //': '金额',

    public String normaltime; //': '标准时长',
    public String normalprice; //': '标准工时费',
    public String wamt; //': '实际工时费',

    public String amt; //': '项目费用',
    public String isdelete; //': '是否删除（0：否，1：是）',
    public String flagid; //': 'type_=2时对应的标识id',

    public String materialsMoney;//材料费
    public String materialsQty;//材料数量
    public String projectAllMoney;//总费用
    public String materialsNumber;//出厂明细条数

    /**
     * Starts as "1" so a new line is already set to normal settlement.
     */
    public String balancetypeid = "1";//结算方式 默认1：正常

    public boolean isSelectProject;//是否选中

    public double num = 1.0;//从接口返回的服务加的时长
    public String fprice;//从接口返回的单价
    /**
     * Hidden until a left swipe shows the delete control.
     */
    public int checkVisible = View.GONE;//左滑删除隐藏显示
    /**
     * Starts non-null; holds the factory detail rows for this line.
     */
    public List<RepairInfoDetailsBean> repairInfoDetailsBeens = new ArrayList<>();//出厂明细
    public boolean isLeftSelect;//左边是否选中
    public boolean isTech;//是否从app  权限来的

    public Worbench_ProjectModle() {
    }

    /**
     * 套餐参数--->设置实体
     *
     * @param id   参照id
     * @param name 名字
     * @param num  时长
     */
    public Worbench_ProjectModle(String id, String name, String num, String fprice) {
        this.id = id;
        this.name = name;
        // Double.valueOf throws NumberFormatException for a non-numeric num, and
        // NullPointerException for null; "1.5" gives 1.5.
        this.num = Double.valueOf(num);
        this.fprice = fprice;
    }
}
