/*
 * Binds a list of repair orders to rows of the item_repairing layout, showing the plate, order
 * number, project name and a thumbnail, plus a timeout icon and label when an order's cse flag is
 * "1". Rows are recycled through a ViewHolder kept in each view's tag. setDataList swaps the whole
 * list and refreshes the list view.
 */
package com.synetec.keepcarhelp.workbench_modle.repair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.workbench_modle.repair.bean.RepairOrderBean;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

public class RepairOrderAdapter extends BaseAdapter{

	public Context mContext;
	public ArrayList<RepairOrderBean> dataList=new ArrayList<>();
	public RepairOrderAdapter(Context _context, ArrayList<RepairOrderBean> _data) {
		mContext = _context;
		dataList  =_data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return dataList==null?0:dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The first use of a row inflates it and caches its child views in the tag. Recycled rows
		// reuse that cache, so every field below must be set again on each call or old values
		// would stay visible.
		if(convertView==null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_repairing, parent, false);
			viewHolder.ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
			viewHolder.tvCarPlate = (TextView) convertView.findViewById(R.id.tv_car_plate);
			viewHolder.ivTimeout = (ImageView) convertView.findViewById(R.id.iv_timeout);
			viewHolder.tvTimeout = (TextView) convertView.findViewById(R.id.tv_timeout);
			viewHolder.tvOrderNumber = (TextView) convertView.findViewById(R.id.tv_order_number);
			viewHolder.tvProject = (TextView) convertView.findViewById(R.id.tv_project);
			viewHolder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder = (ViewHolder)convertView.getTag();
		}

		RepairOrderBean bean = dataList.get(position);

		viewHolder.tvState.setText(StringUtil.parseEmpty(bean.statename));
		viewHolder.tvProject.setText(StringUtil.parseEmpty(bean.projectname));
		viewHolder.tvCarPlate.setText(StringUtil.parseEmpty(bean.platenumber));
		viewHolder.tvOrderNumber.setText(StringUtil.parseEmpty(bean.docno));

		// The image URL goes through parseEmpty like the text fields before it reaches the loader.
		ImageLoaderUtil.loadListImage(StringUtil.parseEmpty(bean.bulletimg), viewHolder.ivImage);

		// "1" marks an order as timed out
		if("1".equals(bean.cse)){
			viewHolder.ivTimeout.setVisibility(View.VISIBLE);
			viewHolder.tvTimeout.setVisibility(View.VISIBLE);
		}
		else{
			// Both timeout views are hidden explicitly because a recycled row may still show them
			// from an earlier timed-out order.
			viewHolder.ivTimeout.setVisibility(View.GONE);
			viewHolder.tvTimeout.setVisibility(View.GONE);
		}
		// The state text is filled above, but this view is hidden for every row.
		viewHolder.tvState.setVisibility(View.GONE);
		return convertView;
	}
	public void setDataList(ArrayList<RepairOrderBean> dataList) {
		// The adapter keeps the passed list itself; notifyDataSetChanged makes the list view
		// redraw its rows from it.
		this.dataList = dataList;
		notifyDataSetChanged();
	}
	class ViewHolder{
		ImageView ivImage;
		TextView tvCarPlate;
		ImageView ivTimeout;
		TextView tvTimeout;
		TextView tvOrderNumber;
		TextView tvProject;
		TextView tvState;
	}
}
