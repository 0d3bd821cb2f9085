package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.keepcarhelp.modle.JobMoreSelectModel;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 工种提成选择页左边的团队列表：每行一个团队名称，left_isSelect 为当前团队（白底蓝字并有左侧标记）。
 */
public class JobMoreSelectLeftAdapter extends BaseAdapter {
    Context context;
    List<Object> mList;

    public JobMoreSelectLeftAdapter(Context context, List<Object> mList) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_job_more_select_left_adapter, parent, false);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.v_select = convertView.findViewById(R.id.v_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        JobMoreSelectModel model = (JobMoreSelectModel) mList.get(position);
        viewHolder.tv_name.setText(StringUtil.parseEmpty(model.name));
        // 选中与未选中都要设置，复用的行不会留着上一次的样式
        if (model.left_isSelect) {
            viewHolder.tv_name.setTextColor(Color.parseColor("#1E88E5"));
            convertView.setBackgroundColor(Color.WHITE);
            viewHolder.v_select.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_name.setTextColor(Color.parseColor("#333333"));
            convertView.setBackgroundColor(Color.parseColor("#F2F2F2"));
            viewHolder.v_select.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        View v_select;
    }
}
