/*
 * Fills question rows, each with a round avatar and five text fields. The avatar address is the
 * toString of the data entry at that position, while name, time, content, tag and answer count
 * come from fixed literal text passed through StringUtil.parseEmpty, so every row shows the same
 * text. Row views are inflated from item_question once and cached in a ViewHolder kept as the
 * view's tag.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.RoundImageView;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

/**
 * 问答列表适配器
 */
@SuppressWarnings("all")
public class QuestionListAdapter extends BaseListAdapter {
    public QuestionListAdapter(Context _context, ArrayList _data) {
        super(_context, _data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Passing the parent with attach set to false applies the layout params from the XML
            // root without adding the view to the list itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_question, parent, false);
            viewHolder.round_user_img = (RoundImageView) convertView.findViewById(R.id.round_user_img);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
            viewHolder.tv_question_number = (TextView) convertView.findViewById(R.id.tv_question_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Entries can be any object; its toString is used as the image address, so a null entry
        // would fail here.
        String user_url = dataList.get(position).toString();
        ImageLoaderUtil.loadDefaultImage(user_url, viewHolder.round_user_img);
        viewHolder.tv_name.setText(StringUtil.parseEmpty("name"));
        viewHolder.tv_time.setText(StringUtil.parseEmpty("time"));
        viewHolder.tv_content.setText(StringUtil.parseEmpty("content"));
        // The tag line puts a fixed label in front of its value, and the answer line adds a suffix
        // after the number.
        viewHolder.tv_tag.setText("标签" + StringUtil.parseEmpty("标签"));
        viewHolder.tv_question_number.setText(StringUtil.parseEmpty("5")+"条回答");
        return convertView;
    }

    class ViewHolder {
        RoundImageView round_user_img;
        TextView tv_name, tv_time, tv_content, tv_tag, tv_question_number;
    }
}
