/*
 * Adds no behaviour of its own: it takes the page's List<Object> and passes it to
 * RepairOrderAdapter as the ArrayList that constructor expects.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.adapter;

import android.content.Context;

import com.synetec.keepcarhelp.workbench_modle.repair.adapter.RepairOrderAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作台的在修工单列表：条目是 RepairOrderBean，与维修中列表的行相同，直接沿用 RepairOrderAdapter。
 * 传入的集合须是 ArrayList（页面用 new ArrayList），引用同一个集合，页面增删后 notifyDataSetChanged 即可。
 */
public class WorkbenchAdapter extends RepairOrderAdapter {

    @SuppressWarnings("unchecked")
    public WorkbenchAdapter(Context context, List<Object> mList) {
        // The raw cast checks only the list's class; element types are not checked here.
        super(context, (ArrayList) mList);
    }
}
