/*
 * Reuses the shared dialog list adapter for the province, city and district pull-down lists.
 */
package com.synetec.keepcarhelp.login.adapter;

import android.content.Context;

import com.synetec.keepcarhelp.basis_modle.adapter.DialogCommonAdapt;

import java.util.List;

/**
 * 省、市、区下拉列表：条目为 Place，显示 dicname。
 * DialogCommonAdapt 已按条目类型显示名称（Place 显示 dicname），这里直接沿用；page 只对 Map 条目有用，传 0。
 */
public class PullDownCommonAdapt extends DialogCommonAdapt {

    public PullDownCommonAdapt(Context context, List<Object> list) {
        super(context, list, 0);
    }
}
