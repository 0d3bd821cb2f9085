/*
 * Shows each list entry as a single text row with a blue background and white text, using the
 * entry's toString as the label. Rows are inflated from item_text1 once, and their TextView is
 * cached in a Viewholder kept as the view's tag for reuse.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class ProductMoreFunctionAdapt extends BaseAdapter {

	List<Object> mList;
	Context context;

	public ProductMoreFunctionAdapt(Context context, List<Object> mList) {
		super();
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The suppression covers Resources.getColor(int), which newer Android versions mark as
	 * deprecated.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		Viewholder viewholder;
		if (converView == null) {
			viewholder = new Viewholder();
			converView = LayoutInflater.from(context).inflate(R.layout.item_text1, null);
			viewholder.textView = (TextView) converView.findViewById(R.id.textView);
			converView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) converView.getTag();
		}
		viewholder.textView.setBackgroundColor(context.getResources().getColor(R.color.zi_blue));
		viewholder.textView.setTextColor(context.getResources().getColor(com.synetec.common.R.color.color_white));
		// Colours are set on every bind, so recycled rows always get the same look; a null entry
		// would fail at toString.
		viewholder.textView.setText(mList.get(position).toString());
		return converView;
	}

	class Viewholder {
		TextView textView;
	}

}
