/*
 * Inflating rows and highlighting the selected cell are done in BaseSelectTitleAdapter. This
 * subclass supplies the layout and view ids and, for each item, answers two questions: its text
 * and whether it is selected.
 */
package com.synetec.keepcarhelp_storeclerk.workbench_modle.adapter;

import android.content.Context;

import com.synetec.keepcarhelp.base.BaseSelectTitleAdapter;
import com.synetec.keepcarhelp.modle.PickingInfoModel;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 领料页顶部的施工项目横向列表：每格一个 PickingInfoModel 的项目名称，isSelectHlv 的一格蓝字并显示下划线。
 */
public class PickingInfoUpdateStoreClerkHlvAdapter extends BaseSelectTitleAdapter {

    public PickingInfoUpdateStoreClerkHlvAdapter(Context context, List<Object> mList) {
        super(context, mList, R.layout.item_picking_info_update_store_clerk_hlv_adapter, R.id.tv_name, R.id.v_line, false);
    }

    @Override
    protected String getText(Object item) {
        // Every item must be a PickingInfoModel, or this cast throws ClassCastException; isSelect
        // makes the same cast.
        return StringUtil.parseEmpty(((PickingInfoModel) item).projectname);
    }

    @Override
    protected boolean isSelect(Object item) {
        return ((PickingInfoModel) item).isSelectHlv;
    }
}
