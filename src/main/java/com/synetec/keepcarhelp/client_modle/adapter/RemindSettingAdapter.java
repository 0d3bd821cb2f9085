/*
 * Supplies rows of item_remind_setting, each holding a toggle and three text views, and reuses
 * recycled rows through a ViewHolder stored in the row tag. The row count comes from the inherited
 * data list, but nothing in a row's content depends on the item at its position.
 */
package com.synetec.keepcarhelp.client_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

public class RemindSettingAdapter extends BaseListAdapter {
    public RemindSettingAdapter(Context _context, ArrayList _data) {
        super(_context, _data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_remind_setting, parent, false);
            viewHolder.tbtn = (ToggleButton) convertView.findViewById(R.id.tbtn);
            viewHolder.tv_title_name = (TextView) convertView.findViewById(R.id.tv_title_name);
            viewHolder.tv_end_date = (TextView) convertView.findViewById(R.id.tv_end_date);
            viewHolder.tv_remind_date = (TextView) convertView.findViewById(R.id.tv_remind_date);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each row gets the same fixed title and 暂无 placeholders for the end and reminder dates,
        // so every row looks identical whatever the list holds.
        viewHolder.tv_title_name.setText("保养提醒");
        viewHolder.tv_end_date.setText("到期时间：暂无");
        viewHolder.tv_remind_date.setText("提醒时间：暂无");
        return convertView;
    }

    class ViewHolder {
        ToggleButton tbtn;
        TextView tv_title_name;
        TextView tv_end_date;
        TextView tv_remind_date;
    }
}
