package com.synetec.keepcarhelp.h5version.ring.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 环检问题的照片横向列表：每格一张照片，条目为图片地址（toString）；地址为空时显示默认图。
 */
public class RingProjectRightWarningHlvAdapgter extends BaseAdapter {
	Context context;
	List<Object> mList;

	public RingProjectRightWarningHlvAdapgter(Context context, List<Object> mList) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_ring_project_right_warning_hlv_adapgter, parent, false);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Object item = mList.get(position);
		ImageLoaderUtil.loadListImage(item == null ? "" : item.toString(), viewHolder.img);
		return convertView;
	}

	class ViewHolder {
		ImageView img;
	}
}
