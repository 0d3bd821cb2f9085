/*
 * Binds RecorderModle items into voice rows with the view-holder pattern: a new row is inflated
 * once with its two text views cached in its tag, and recycled rows reuse those views.
 */
package com.synetec.keepcarhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.RecorderModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

/**
 * 录音列表：每行显示第几段语音和它的时长（秒），点击播放由页面的 OnItemClickListener 处理。
 */
public class VoiceListAdapter extends BaseListAdapter<RecorderModle> {

    public VoiceListAdapter(Context _context, ArrayList<RecorderModle> _data) {
        super(_context, _data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_voice_list_adapter, parent, false);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RecorderModle bean = getItem(position);
        // The label comes from the row position, not the model, so it renumbers when rows move:
        // position 0 shows 语音1, position 2 shows 语音3.
        viewHolder.tv_name.setText("语音" + (position + 1));
        // time 为整秒，例如 4 显示为 4"
        viewHolder.tv_time.setText(bean.time + "\"");
        return convertView;
    }

    /**
     * Caches the row's two text views so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView tv_name;
        TextView tv_time;
    }
}
