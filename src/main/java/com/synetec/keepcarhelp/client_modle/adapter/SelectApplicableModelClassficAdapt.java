/*
 * Shows a flat list of CarModel entries as a tree by indenting each name according to its level.
 * The list passed in is held by reference and read directly by getCount, getItem and getView, so
 * changes the caller makes appear after the adapter is refreshed.
 */
package com.synetec.keepcarhelp.client_modle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.keepcarhelp.client_modle.activity.SelectApplicableModelsficActivity;
import com.synetec.keepcarhelp.modle.CarModel;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class SelectApplicableModelClassficAdapt extends BaseAdapter {
	SelectApplicableModelsficActivity activity;
	List<CarModel> topList;
	/**
	 * The activity must be a SelectApplicableModelsficActivity. For any other Activity the field
	 * stays null, yet getView uses it as the inflation context.
	 */
	public SelectApplicableModelClassficAdapt(Activity activity,List<CarModel> list){
		if(activity instanceof SelectApplicableModelsficActivity){
			this.activity=(SelectApplicableModelsficActivity)activity;
		}
		topList=list;
	}
	
	@Override
	public int getCount() {
		return topList.size();
	}

	@Override
	public Object getItem(int position) {
		return topList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		Viewholder viewholder;
		if (converView==null) {
			viewholder=new Viewholder();
			converView=LayoutInflater.from(activity).inflate(R.layout.item_select_applicable_model_children, null);
			viewholder.tvModelName=(TextView)converView.findViewById(R.id.tv_model_name);
			converView.setTag(viewholder);
		}else {
			viewholder=(Viewholder)converView.getTag();
		}
		// Left padding is (level + 1) × 20 px, so level 0 gets 20 and level 2 gets 60. Padding is
		// reset on every bind, so a recycled row never keeps another item's indent.
		CarModel carModel=topList.get(position);
		// indent by tree level
		viewholder.tvModelName.setPadding((carModel.level+1) * 20, 0, 0, 0);
		viewholder.tvModelName.setText(carModel.name);
		return converView;
	}
	
	class Viewholder{
		TextView tvModelName;
	}

}
