/*
 * Renders repair project rows, reusing each inflated view through a ViewHolder. Every row is given
 * the same fixed name and price text, not values from dataList, and iv_type is looked up but never
 * set.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

public class RepairProjectListAdapter extends BaseListAdapter {

	public RepairProjectListAdapter(Context _context, ArrayList _data) {
		super(_context, _data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflates against parent with attachToRoot false, so the row gets layout params
			// suited to the parent while the list attaches it itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_repair_project_details, parent, false);
			viewHolder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
			viewHolder.tv_project_name = (TextView) convertView.findViewById(R.id.tv_project_name);
			viewHolder.tv_project_price = (TextView) convertView.findViewById(R.id.tv_project_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Fixed strings; position is not read.
		viewHolder.tv_project_name.setText("保养");
		viewHolder.tv_project_price.setText("￥" + "123456");
		return convertView;
	}

	class ViewHolder {
		ImageView iv_type;
		TextView tv_project_name;
		TextView tv_project_price;
	}

}
