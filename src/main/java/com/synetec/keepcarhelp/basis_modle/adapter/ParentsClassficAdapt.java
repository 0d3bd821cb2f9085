/*
 * Lists a shop's parent categories, one text row per ShopParentClassfic, and highlights the row
 * whose cid matches the stored selected id. The caller sets that id through setSelectParentIdStr.
 * The setter does not redraw, so the highlight only moves after the next notifyDataSetChanged or
 * rebind.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.keepcarhelp.basis_modle.modle.ShopParentClassfic;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class ParentsClassficAdapt extends BaseAdapter {
	Activity activity;
	List<ShopParentClassfic> list;
	/**
	 * Id of the highlighted category. It is null until set and is compared with each row's cid
	 * through StringUtil.isSame in getView.
	 */
	String selectParentIdStr;

	public ParentsClassficAdapt(Activity activity, List<ShopParentClassfic> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	public String getSelectParentIdStr() {
		return selectParentIdStr;
	}

	public void setSelectParentIdStr(String selectParentIdStr) {
		this.selectParentIdStr = selectParentIdStr;
	}

	@Override
	public View getView(int position, View converView, ViewGroup arg2) {
		Viewholder viewholder;
		// A row is inflated only when no recycled view is given; otherwise the holder kept in the
		// view's tag is reused, so findViewById runs once per row view.
		if (converView == null) {
			viewholder = new Viewholder();
			converView = LayoutInflater.from(activity).inflate(
					R.layout.view_shop_parents_classfic, null);
			viewholder.tvClassficName = (TextView) converView
					.findViewById(R.id.tv_classfic_name);
			converView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) converView.getTag();
		}

		ShopParentClassfic shopParentClassfic = list.get(position);

		// Both branches set the background and the text color, so a recycled row that was once
		// highlighted is reset when it now shows a different category.
		if (StringUtil.isSame(selectParentIdStr, shopParentClassfic.cid)) {

			converView.setBackgroundResource(R.color.white);
			viewholder.tvClassficName.setTextColor(activity.getResources()
					.getColor(R.color.yellow_color));
		}else{

			converView.setBackgroundResource(R.color.hj_back_color);
			viewholder.tvClassficName.setTextColor(activity.getResources()
					.getColor(R.color.black));
		}

		viewholder.tvClassficName.setText(shopParentClassfic.categoryname);
		return converView;
	}

	class Viewholder {

		TextView tvClassficName;

	}

}
