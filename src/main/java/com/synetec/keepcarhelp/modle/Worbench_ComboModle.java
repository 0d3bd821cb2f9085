package com.synetec.keepcarhelp.modle;

import android.view.View;

import com.synetec.keepcarhelp_storeclerk.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Combo row carrying its own UI state alongside the data.
 */
public class Worbench_ComboModle implements Serializable {

    /**
     * The delete control starts hidden.
     */
    public int checkVisible = View.GONE;
    public int mipmap = R.mipmap.iv_inqury_down;//增加自己的图片
    /**
     * Initialised non-null so callers can add lines without a null check.
     */
    public List<Worbench_ComboInfoModle> worbench_comboInfoModles = new ArrayList<>();

    public String id; //'主键id'
    public String pid; //': '父id'
    public String kind; //': '类型  1：基础套餐；2：综合套餐；3：配件礼包'
    public String type_; //': '礼包类型（0优惠值，1折扣）',
    public String tlamt; //': '包含项目总金额',
    public String tlfamt; //': '包含流水总金额',
    public String amt; //': '总金额',
    public String name;//从接口返回的名字
    public String packagename;//从接口返回的包名字
    public String packageid;//从接口返回的字段id
    /**
     * Defaults to a quantity of one when the response gives none.
     */
    public double num = 1.0;//从接口返回的套餐加的数量
    public String remark;//从接口返回的备注
    public String repairid;//从接口返回的工单id
    public String fitcarname;
    public String code;
    public String rentid; //': '客户租户id',
    public String chainid; //': '连锁店id',


}
