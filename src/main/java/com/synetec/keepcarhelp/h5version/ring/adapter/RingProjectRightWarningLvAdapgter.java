package com.synetec.keepcarhelp.h5version.ring.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 环检问题右边的问题列表：每行一条问题描述。
 */
public class RingProjectRightWarningLvAdapgter extends BaseAdapter {
	Context context;
	List<Object> mList;

	public RingProjectRightWarningLvAdapgter(Context context, List<Object> mList) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_ring_project_right_warning_lv_adapgter, parent, false);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 条目目前是文字（toString），null 显示为空
		Object item = mList.get(position);
		viewHolder.tv_name.setText(item == null ? "" : item.toString());
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
	}
}
