/*
 * Shows a checkable list of roles and keeps saveRoles, the ids of the checked ones, in step with
 * the boxes. Ids are passed through StringUtil.subZeroAndDot both when stored and when checked, so
 * the two forms match. setsave swaps in a caller's list and redraws; box clicks then add to or
 * remove from that same list.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.synetec.keepcarhelp.basis_modle.modle.RoleModel;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

public class YuangongXiangqingAdapt extends BaseAdapter {
	Context context;
	List<RoleModel> mList;
	/**
	 * Callers read this as the selection. Adds check contains first, so the list holds no
	 * duplicates.
	 */
	public List<String> saveRoles = new ArrayList<String>();
	public YuangongXiangqingAdapt(Context context, List<RoleModel> mList) {
		this.context = context;
		this.mList = mList;
	}
	public void setsave(List<String> saves){
		// The given list is kept by reference, not copied, so later clicks change the caller's
		// list. A null list leaves every box unchecked.
		this.saveRoles = saves;
		notifyDataSetChanged();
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

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		Viewholder viewholder = null;
		if (converView == null) {
			viewholder = new Viewholder();
			converView = LayoutInflater.from(context).inflate(R.layout.view_u_yuangong_xiangqing_list_item, null);
			viewholder.cb_yuangong_guanli = (CheckBox) converView.findViewById(R.id.cb_yuangong_guanli);
			viewholder.tv_name = (TextView) converView.findViewById(R.id.tv_name);
			converView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) converView.getTag();
		}
		final RoleModel jueseModel = mList.get(position);
		
		
		// The checked state is set in both branches on each bind, so a recycled box never carries
		// over the previous row's state.
		if(saveRoles != null && saveRoles.contains(StringUtil.subZeroAndDot(jueseModel.roleid))){
			viewholder.cb_yuangong_guanli.setChecked(true);
		}else{
			viewholder.cb_yuangong_guanli.setChecked(false);
		}
		final CheckBox cbBox = viewholder.cb_yuangong_guanli;
		viewholder.cb_yuangong_guanli.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A CheckBox toggles before its click listener runs, so isChecked here is the new
				// state the user just chose.
				if(cbBox.isChecked()){
					if(!saveRoles.contains(StringUtil.subZeroAndDot(jueseModel.roleid))){
						saveRoles.add(StringUtil.subZeroAndDot(jueseModel.roleid));
					}
				}else{
					if(saveRoles.contains(StringUtil.subZeroAndDot(jueseModel.roleid))){
						saveRoles.remove(StringUtil.subZeroAndDot(jueseModel.roleid));
					}
				}
			}
		});
		viewholder.tv_name.setText(jueseModel.rolename);
		return converView;
	}

	class Viewholder {
		TextView tv_name;
		CheckBox cb_yuangong_guanli;
	}
}
