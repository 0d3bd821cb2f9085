/*
 * Shows a list of maps as one-line product choices, with each row's text taken from the map's
 * "name" entry. Rows are recycled through a tag holder.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;
import java.util.Map;

/**选择产品
 */
public class ProduceSelectAdapt extends BaseAdapter {
	Activity activity;
	/**
	 * Each map carries its label under "name"; other keys are ignored here.
	 */
	List<Map<String, Object>> list;
	
	public ProduceSelectAdapt(Activity activity,List<Map<String, Object>> list) {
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

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		Viewholder viewholder;
		if (converView == null) {
			viewholder = new Viewholder();
			converView = LayoutInflater.from(activity).inflate(R.layout.view_produce_select_item, null);
			viewholder.tvName = (TextView) converView.findViewById(R.id.tv_name);
			converView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) converView.getTag();
		}
		Map<String, Object> map = list.get(position);
		if(!StringUtil.isEmpty(map.get("name"))){
			viewholder.tvName.setText(map.get("name").toString());
		}else{
			viewholder.tvName.setText("");
		}
		
		return converView;
	}
	class Viewholder {
		TextView tvName;
	}
}
