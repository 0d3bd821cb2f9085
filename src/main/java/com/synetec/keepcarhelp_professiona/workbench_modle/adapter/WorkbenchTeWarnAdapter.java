/*
 * A subclass with no body, so code in this package can use the technician adapter, including its
 * rows and delete callback, under its own class name.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.adapter;

import android.content.Context;

import com.synetec.keepcarhelp.modle.WarnListModle;

import java.util.List;

/**
 * 拍照检测页的保养提醒列表，与技师完工页的提醒列表相同（含 OnClickDelAnd 删除回调），沿用技师包里的适配器。
 */
public class WorkbenchTeWarnAdapter extends com.synetec.keepcarhelp_technician.workbench_modle.adapter.WorkbenchTeWarnAdapter {

    public WorkbenchTeWarnAdapter(Context context, List<WarnListModle> mList) {
        super(context, mList);
    }
}
