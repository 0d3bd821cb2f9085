/*
 * Fills a horizontal list with one picture per row, loading each item's address through
 * ImageLoaderUtil.
 */
package com.synetec.keepcarhelp.h5version.ring.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 环检问题的照片横向列表：每格一张照片，条目为图片地址（toString）；地址为空时显示默认图。
 */
public class RingProjectRightWarningHlvAdapgter extends BaseListAdapter<Object> {

	public RingProjectRightWarningHlvAdapgter(Context context, List<Object> mList) {
		super(context, mList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are looked up once per new row and kept in the tag, so reused rows skip
		// findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ring_project_right_warning_hlv_adapgter, parent, false);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Object item = getItem(position);
		// Every bind starts a load, so a reused row gets this position's picture instead of the
		// old one.
		ImageLoaderUtil.loadListImage(item == null ? "" : item.toString(), viewHolder.img);
		return convertView;
	}

	class ViewHolder {
		ImageView img;
	}
}
