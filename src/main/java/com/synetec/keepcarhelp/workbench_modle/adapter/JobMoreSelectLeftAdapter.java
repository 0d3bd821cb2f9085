/*
 * Maps each JobMoreSelectModel onto the shared selectable-title row. The base adapter gets the
 * layout and view ids, and this class only answers which text to show and whether the row is the
 * current one.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;

import com.synetec.keepcarhelp.base.BaseSelectTitleAdapter;
import com.synetec.keepcarhelp.modle.JobMoreSelectModel;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 工种提成选择页左边的团队列表：每行一个团队名称，left_isSelect 为当前团队（白底蓝字并有左侧标记）。
 */
public class JobMoreSelectLeftAdapter extends BaseSelectTitleAdapter {

    public JobMoreSelectLeftAdapter(Context context, List<Object> mList) {
        super(context, mList, R.layout.item_job_more_select_left_adapter, R.id.tv_name, R.id.v_select, true);
    }

    @Override
    protected String getText(Object item) {
        // The cast assumes every list item is a JobMoreSelectModel; any other type throws
        // ClassCastException here.
        return StringUtil.parseEmpty(((JobMoreSelectModel) item).name);
    }

    @Override
    protected boolean isSelect(Object item) {
        // The flag is only read; nothing in this adapter sets it.
        return ((JobMoreSelectModel) item).left_isSelect;
    }
}
