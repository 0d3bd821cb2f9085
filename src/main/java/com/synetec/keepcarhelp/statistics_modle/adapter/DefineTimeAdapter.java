/*
 * Colours the cells of a month grid, marking the selected day. The selection is read from
 * DefineTimeUtil whenever a cell is bound, so the grid must be bound again after it changes.
 */
package com.synetec.keepcarhelp.statistics_modle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseTextListAdapter;
import com.synetec.keepcarhelp.util.DefineTimeUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 自定义时间弹出框的日历网格：条目为日期数字，""为月初前、月末后的空白格。
 * 选中的日期是 DefineTimeUtil 的 nowSelectPosition，那一格蓝底白字。
 */
public class DefineTimeAdapter extends BaseTextListAdapter<Object> {

    public DefineTimeAdapter(Context context, List<Object> mList) {
        super(context, mList, R.layout.item_define_time_adapter, R.id.tv_day);
    }

    @Override
    protected void onBind(int position, Object item, View row, TextView tv_day) {
        // 空白格不会被选中（DefineTimeUtil 的点击忽略空白格）
        if (!"".equals(getText(item)) && position == DefineTimeUtil.getInstance().nowSelectPosition) {
            // Both branches set background and text colour, because a reused cell may still carry
            // the selected look from another position.
            tv_day.setBackgroundColor(Color.parseColor("#1E88E5"));
            tv_day.setTextColor(Color.WHITE);
        } else {
            tv_day.setBackgroundColor(Color.TRANSPARENT);
            tv_day.setTextColor(Color.parseColor("#333333"));
        }
    }
}
