/*
 * For each MyMessageModle, getView sets four texts and builds the badge from count. The count
 * string is parsed to a double by MyDoubleUtil, cast to int, and the badge is shown only when the
 * result is positive. Views are reused through the holder kept in each row's tag.
 */
package com.synetec.keepcarhelp_storeclerk.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;
import com.synetec.keepcarhelp_storeclerk.workbench_modle.modle.MyMessageModle;

import java.util.List;

/**
 * 消息列表：每行一条 MyMessageModle，显示标题、类型、内容、时间；count 大于 0 时显示条数角标。
 */
public class MyMessageListAdapter extends BaseListAdapter<Object> {

    /**
     * Every element of the Object list must be a MyMessageModle, or the cast in getView throws
     * ClassCastException.
     */
    public MyMessageListAdapter(Context context, List<Object> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_message_list_adapter, parent, false);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MyMessageModle model = (MyMessageModle) getItem(position);
        viewHolder.tv_title.setText(StringUtil.parseEmpty(model.title));
        viewHolder.tv_type.setText(StringUtil.parseEmpty(model.typename));
        viewHolder.tv_content.setText(StringUtil.parseEmpty(model.content));
        viewHolder.tv_time.setText(StringUtil.parseEmpty(model.createdate));
        // count 是字符串，如 "3"、"3.0"；不大于 0 时隐藏角标
        int count = (int) MyDoubleUtil.parseDouble(model.count);
        if (count > 0) {
            viewHolder.tv_count.setVisibility(View.VISIBLE);
            // The badge text comes from the int, not from the raw string, so "3.0" is shown as
            // "3".
            viewHolder.tv_count.setText(String.valueOf(count));
        } else {
            // The badge is hidden explicitly, so a recycled row that had one does not keep showing
            // it.
            viewHolder.tv_count.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_title;
        TextView tv_type;
        TextView tv_content;
        TextView tv_time;
        TextView tv_count;
    }
}
