package com.synetec.keepcarhelp.statistics_modle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.keepcarhelp.util.DefineTimeUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 自定义时间弹出框的日历网格：条目为日期数字，""为月初前、月末后的空白格。
 * 选中的日期是 DefineTimeUtil 的 nowSelectPosition，那一格蓝底白字。
 */
public class DefineTimeAdapter extends BaseAdapter {
    Context context;
    List<Object> mList;

    public DefineTimeAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_define_time_adapter, parent, false);
            viewHolder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Object item = mList.get(position);
        String day = item == null ? "" : item.toString();
        viewHolder.tv_day.setText(day);
        // 空白格不会被选中（DefineTimeUtil 的点击忽略空白格）
        if (!"".equals(day) && position == DefineTimeUtil.getInstance().nowSelectPosition) {
            viewHolder.tv_day.setBackgroundColor(Color.parseColor("#1E88E5"));
            viewHolder.tv_day.setTextColor(Color.WHITE);
        } else {
            viewHolder.tv_day.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.tv_day.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_day;
    }
}
