/*
 * Feeds the shared selectable-title row with each project category. The base adapter owns
 * inflation and styling, and this class only supplies the category name and whether it is the
 * current category.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;

import com.synetec.keepcarhelp.base.BaseSelectTitleAdapter;
import com.synetec.keepcarhelp.modle.Worbench_ProjectModle;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 添加项目页左边的项目分类列表：每行一个分类名称，isLeftSelect 为当前分类（白底蓝字并有左侧标记）。
 */
public class JoinCarProjectLeftAdapter extends BaseSelectTitleAdapter {

    public JoinCarProjectLeftAdapter(Context context, List<Object> mList) {
        super(context, mList, R.layout.item_join_car_project_left_adapter, R.id.tv_name, R.id.v_select, true);
    }

    @Override
    protected String getText(Object item) {
        // The cast requires every item to be a Worbench_ProjectModle; a different type throws
        // ClassCastException.
        return StringUtil.parseEmpty(((Worbench_ProjectModle) item).name);
    }

    @Override
    protected boolean isSelect(Object item) {
        // isLeftSelect is only read; this adapter never sets it.
        return ((Worbench_ProjectModle) item).isLeftSelect;
    }
}
