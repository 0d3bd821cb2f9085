/*
 * Lists child categories by name with a letter-group header taken from pycode, reusing row views
 * through a Viewholder stored in the view's tag. getView shows a header only on the first row of
 * its group, found through getPositionForSection. Later rows with the same letter show no header.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.keepcarhelp.basis_modle.modle.ChildrenClassfic;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 品类
 * 
 */
public class ChildrenClassficAdapt extends BaseAdapter{
	Activity activity;
	List<ChildrenClassfic> list;
	
	public ChildrenClassficAdapt(Activity activity, List<ChildrenClassfic> list) {
		this.activity = activity;
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		Viewholder viewholder;
		if (converView == null) {
			viewholder = new Viewholder();
			converView = LayoutInflater.from(activity).inflate(R.layout.view_shop_children_classfic, null);
			viewholder.tvChildrenClassficName = (TextView) converView.findViewById(R.id.tv_children_classfic_name);
			viewholder.tvIndeicate = (TextView) converView.findViewById(R.id.tv_indeicate);
			converView.setTag(viewholder);
	    } else {
			viewholder = (Viewholder) converView.getTag();
		}
		ChildrenClassfic childrenClassfic = list.get(position);
		viewholder.tvChildrenClassficName.setText(childrenClassfic.name);
		// Unlike the visibility check below, this shows any non-empty pycode as it is, even one
		// that does not start with an uppercase letter.
		if(StringUtil.isEmpty(childrenClassfic.pycode)){
			viewholder.tvIndeicate.setText("#");
		}else{
			viewholder.tvIndeicate.setText(childrenClassfic.pycode);
		}
		// A row counts as a letter group only when pycode starts with A to Z; all others share the
		// header at position 0. For example, codes empty, B, B, C show headers at positions 0, 1
		// and 3.
		if (StringUtil.isEmpty(childrenClassfic.pycode) || childrenClassfic.pycode.charAt(0) <= '@' || childrenClassfic.pycode.charAt(0) >= '[') {
			if (position == 0) {
				viewholder.tvIndeicate.setVisibility(View.VISIBLE);
			} else {
				viewholder.tvIndeicate.setVisibility(View.GONE);
			}
		}else{
			if(position == getPositionForSection(childrenClassfic.pycode.charAt(0))){
				viewholder.tvIndeicate.setVisibility(View.VISIBLE);
			}else{
				viewholder.tvIndeicate.setVisibility(View.GONE);
			}
		}
		return converView;
	}
	class Viewholder{
		TextView tvChildrenClassficName;
		TextView tvIndeicate;
	}
	/**
	 * Scans from the top for the first non-empty pycode whose uppercased first character equals
	 * section. 35, the code of '#', returns 0 at once. No match gives -1, which equals no
	 * position, so that header stays hidden.
	 */
	public int getPositionForSection(int section) {
		if(section ==35){
			return 0;
		}
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).pycode;
			if(StringUtil.isEmpty(sortStr)){
				continue;
			}
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;

			}
		}
		return -1;
	}
}
