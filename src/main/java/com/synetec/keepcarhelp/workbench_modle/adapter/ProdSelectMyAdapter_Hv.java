/*
 * Supplies the shared selectable-title cell with each category tab's label (str_message) and its
 * selected flag. Unlike the two left-hand list adapters, it passes v_line as the marker view and
 * false as the last base argument.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;

import com.synetec.keepcarhelp.base.BaseSelectTitleAdapter;
import com.synetec.keepcarhelp.modle.ProdSelectMyHvModel;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 选择配件页顶部的横向分类标签（维修件、保养件……）：每格一个 ProdSelectMyHvModel，
 * isSelect 的标签蓝字并显示下划线。
 */
public class ProdSelectMyAdapter_Hv extends BaseSelectTitleAdapter {

    public ProdSelectMyAdapter_Hv(Context context, List<Object> mList) {
        super(context, mList, R.layout.item_prod_select_my_adapter_hv, R.id.tv_name, R.id.v_line, false);
    }

    @Override
    protected String getText(Object item) {
        return StringUtil.parseEmpty(((ProdSelectMyHvModel) item).str_message);
    }

    @Override
    protected boolean isSelect(Object item) {
        // The flag is only read; this adapter never sets it.
        return ((ProdSelectMyHvModel) item).isSelect;
    }
}
