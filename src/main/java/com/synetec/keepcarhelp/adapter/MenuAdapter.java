/*
 * Menu option adapter whose row list can be swapped after construction, so one dialog can show
 * different menus.
 */
package com.synetec.keepcarhelp.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 菜单弹出框（DialogUtil.getMenuDialog）的选项适配器，每行一个菜单名称。
 * 可先传 null 建好，打开菜单前再用 setData 换上当前的菜单项。
 */
public class MenuAdapter extends DialogListAdapter<String> {

    public MenuAdapter(Context _context, ArrayList<String> _data) {
        super(_context, _data);
    }

    /**
     * 换上新的菜单项（直接引用传入的集合）并刷新。
     */
    public void setData(ArrayList<String> data) {
        // Replaces the inherited dataList reference; without the refresh that follows, the list
        // view keeps showing rows counted from the old data.
        this.dataList = data;
        notifyDataSetChanged();
    }
}
