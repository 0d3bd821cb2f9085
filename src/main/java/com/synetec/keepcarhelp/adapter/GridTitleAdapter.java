package com.synetec.keepcarhelp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.keepcarhelp.modle.GridTitleModel;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 顶部标签栏（GridTitleUtils 的 gv_title）：每格一个 GridTitleModel，选中的一格文字变蓝并显示下划线。
 */
public class GridTitleAdapter extends BaseAdapter {
    Context context;
    List<Object> mList;

    public GridTitleAdapter(Context context, List<Object> mList) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_title_adapter, parent, false);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.v_line = convertView.findViewById(R.id.v_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GridTitleModel gridTitleModel = (GridTitleModel) mList.get(position);
        viewHolder.tv_name.setText(StringUtil.parseEmpty(gridTitleModel.message));
        // 选中与未选中两种状态都要设置，避免复用的格子保留上一次的样式
        if (gridTitleModel.isSelect) {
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
