package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.keepcarhelp.modle.ProdSelectMyHvModel;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 选择配件页顶部的横向分类标签（维修件、保养件……）：每格一个 ProdSelectMyHvModel，
 * isSelect 的标签蓝字并显示下划线。
 */
public class ProdSelectMyAdapter_Hv extends BaseAdapter {
    Context context;
    List<Object> mList;

    public ProdSelectMyAdapter_Hv(Context context, List<Object> mList) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_prod_select_my_adapter_hv, parent, false);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.v_line = convertView.findViewById(R.id.v_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ProdSelectMyHvModel model = (ProdSelectMyHvModel) mList.get(position);
        viewHolder.tv_name.setText(StringUtil.parseEmpty(model.str_message));
        if (model.isSelect) {
            viewHolder.tv_name.setTextColor(Color.parseColor("#1E88E5"));
            viewHolder.v_line.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_name.setTextColor(Color.parseColor("#333333"));
            viewHolder.v_line.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        View v_line;
    }
}
