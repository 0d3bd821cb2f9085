/*
 * Binds matched vehicle records to list rows that show the vehicle description, the VIN and an
 * image, reusing rows through a ViewHolder kept in the view tag.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.CarTypeBean;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

public class CarTypeAdapter extends BaseListAdapter {

	public CarTypeAdapter(Context _context, ArrayList _data) {
		super(_context, _data);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_matching_car_type, parent, false);
			viewHolder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
			viewHolder.tv_vin = (TextView)convertView.findViewById(R.id.tv_vin);
			viewHolder.iv_image = (ImageView)convertView.findViewById(R.id.iv_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_name.setText(StringUtil.parseEmpty(((CarTypeBean)dataList.get(position)).vehicledesc));
		// The "VIN：" prefix is joined before parseEmpty runs, so parseEmpty receives the already
		// prefixed text.
		viewHolder.tv_vin.setText(StringUtil.parseEmpty("VIN："+((CarTypeBean)dataList.get(position)).vin));
		// When StringUtil.isEmpty reports no default image, the brand logo is loaded instead, so a
		// vehicle without its own picture still shows its brand.
		if(StringUtil.isEmpty(((CarTypeBean)dataList.get(position)).defaultimage)){
			ImageLoaderUtil.loadListImage(StringUtil.parseEmpty(((CarTypeBean)dataList.get(position)).brnadlogo), viewHolder.iv_image);
		}else{
			ImageLoaderUtil.loadListImage(StringUtil.parseEmpty(((CarTypeBean)dataList.get(position)).defaultimage), viewHolder.iv_image);
		}
		return convertView;
	}

	/**
	 * Caches the three child views found at inflation so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView tv_name;
		TextView tv_vin;
		ImageView iv_image;
	}


}
