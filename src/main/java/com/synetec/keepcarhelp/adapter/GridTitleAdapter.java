/*
 * Feeds GridTitleModel cells into the single-choice base adapter, which reads each cell's text and
 * selection through the two overrides below and styles the cell; the false argument leaves cell
 * backgrounds untouched.
 */
package com.synetec.keepcarhelp.adapter;

import android.content.Context;

import com.synetec.keepcarhelp.base.BaseSelectTitleAdapter;
import com.synetec.keepcarhelp.modle.GridTitleModel;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 顶部标签栏（GridTitleUtils 的 gv_title）：每格一个 GridTitleModel，选中的一格文字变蓝并显示下划线。
 */
public class GridTitleAdapter extends BaseSelectTitleAdapter {

    public GridTitleAdapter(Context context, List<Object> mList) {
        super(context, mList, R.layout.item_grid_title_adapter, R.id.tv_name, R.id.v_line, false);
    }

    /**
     * Every list item must be a GridTitleModel, because the list is typed as Object and both
     * overrides cast without checking.
     */
    @Override
    protected String getText(Object item) {
        return StringUtil.parseEmpty(((GridTitleModel) item).message);
    }

    @Override
    protected boolean isSelect(Object item) {
        return ((GridTitleModel) item).isSelect;
    }
}
