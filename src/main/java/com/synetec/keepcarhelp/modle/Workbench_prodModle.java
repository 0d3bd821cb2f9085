package com.synetec.keepcarhelp.modle;

import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Category or product node that may nest children in workbench_prodModles.
 */
public class Workbench_prodModle implements Serializable {
    public String id;
    public String category_name_jy;//编号
    public String level;
    public String sort;
    public String icon_class;
    public String categoryname;//名字
    public String leaf;
    public String numid;
    public String default_icon;
    public String category_desc;
    public String categorycode;//id
    public String parentids;
    public String pycode;
    public String parentid;
    public String type_;
    public String type_name;
    /**
     * Empty rather than null by default, so equals checks do not throw.
     */
    public String is_end = "";//是否是末端
    public String pid;
    public String name;//新增---名字 代替计数id
    public String code;//新增代替计数id
    public String alias_name;
    public String groupcode;
    public int checkVisible = View.GONE;//计数
    public double num = 1.0;//从接口返回的服务加的时长
    /**
     * Price fields default to "0" so parsing them does not fail when the response omits a value.
     */
    public String price = "0";//从接口返回的价格
    public int standardTag;//套餐 服务使用 0无 1：包含其他服务
    public String vehicleid;//车型标识服
    public String Drowingno = "";//图号
    public String SalePrice = "0";//套餐 服务使用 零售价
    public String wbcode;//条形码
    public String materialuuid;//材料uuid
    public String type;
    public String uuid;
    public String repairid;
    /**
     * Both lists start non-null; the second holds child nodes of the same type.
     */
    public List<ProdServiceMoreModle> mList_prodServiceMoreModles = new ArrayList<>();//套餐下面的汽车
    public List<Workbench_prodModle> workbench_prodModles = new ArrayList<>();//base下载


    /**
     * 套餐参数--->设置实体
     *
     * @param id   参照id
     * @param name 名字
     * @param num  时长
     */
    public Workbench_prodModle(String id, String name, String num, String fprice) {
        // The name goes into categoryname, not name; fprice goes into price.
        this.id = id;
        this.categoryname = name;
        this.price = fprice;
        // Throws on null or non-numeric input; "2" gives 2.0.
        this.num = Double.valueOf(num);
    }

    public Workbench_prodModle() {
    }
}
