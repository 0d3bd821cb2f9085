/*
 * Shows return-material out-warehouse documents from ReturnMaterialOutWhidModle objects, one
 * recycled row each with document number, time, plate and customer, and item and piece totals. The
 * host activity's tag picks the labels. Tag 1 shows waiting counts from c and q and received
 * counts from rc and rq. Any other tag shows returnable and received counts, both taken from rc
 * and rq. getView reads that tag, so the context must be a ReturnMaterialOutWhidActivity.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.keepcarhelp.modle.ReturnMaterialOutWhidModle;
import com.synetec.keepcarhelp.workbench_modle.activity.ReturnMaterialOutWhidActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class ReturnMaterialOutWhidAdapter extends BaseAdapter {

	Context context;
	List<Object> mList;
	/**
	 * Set only when the context is that activity; getView reads its tag on every bind.
	 */
	ReturnMaterialOutWhidActivity returnMaterialOutWhidActivity;

	public ReturnMaterialOutWhidAdapter(Context context, List<Object> mList) {
		this.context = context;
		this.mList = mList;
		if (context instanceof ReturnMaterialOutWhidActivity) {
			returnMaterialOutWhidActivity = (ReturnMaterialOutWhidActivity) context;
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_returnmaterial_out, null);
			viewHolder.tv_docno = (TextView) convertView.findViewById(R.id.tv_docno);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_nums = (TextView) convertView.findViewById(R.id.tv_nums);
			viewHolder.tv_alreadyNums = (TextView) convertView.findViewById(R.id.tv_alreadyNums);
			viewHolder.tv_numsChange = (TextView) convertView.findViewById(R.id.tv_numsChange);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ReturnMaterialOutWhidModle returnMaterialOutWhidModle = (ReturnMaterialOutWhidModle) mList.get(position);
		viewHolder.tv_docno.setText(returnMaterialOutWhidModle.docno);
		viewHolder.tv_time.setText(returnMaterialOutWhidModle.dts);
		viewHolder.tv_name.setText(returnMaterialOutWhidModle.platenumber+"  "+returnMaterialOutWhidModle.customername);
		// 总单
		viewHolder.tv_nums.setText(returnMaterialOutWhidModle.p+"项"+"   "+returnMaterialOutWhidModle.d+"件");
		// The tag is read on every bind, so changing it and calling notifyDataSetChanged relabels
		// all rows.
		if (returnMaterialOutWhidActivity.tag == 1) {// 领用
			viewHolder.tv_numsChange.setText("待料:"+returnMaterialOutWhidModle.c+"项"+"   "+returnMaterialOutWhidModle.q+"件");
			viewHolder.tv_alreadyNums.setText("已领:"+returnMaterialOutWhidModle.rc+"项"+"   "+returnMaterialOutWhidModle.rq+"件");
		} else {
			// In this mode both lines come from rc and rq, so they show the same numbers under
			// different labels.
			viewHolder.tv_numsChange.setText("可退:"+returnMaterialOutWhidModle.rc+"项"+"   "+returnMaterialOutWhidModle.rq+"件");
			viewHolder.tv_alreadyNums.setText("已领:"+returnMaterialOutWhidModle.rc+"项"+"   "+returnMaterialOutWhidModle.rq+"件");

		}

		return convertView;
	}

	class ViewHolder {
		TextView tv_docno;// 单号
		TextView tv_time;
		TextView tv_name;// 辆牌号 客户名称
		TextView tv_nums;// 项件 总单
		TextView tv_alreadyNums; // 已领 项件
		TextView tv_numsChange;// 可退(待料) 项件
	}
}
