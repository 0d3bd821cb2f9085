/*
 * Feeds a ListView with name-and-telephone rows. Each GetBusinessTelephone in the caller's list
 * becomes one item_service_telephone row showing its name and telephone fields, and recycled rows
 * reuse their cached TextViews.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.keepcarhelp.basis_modle.modle.GetBusinessTelephone;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class ServerTelAdapt extends BaseAdapter{

	Activity activity;
	List<GetBusinessTelephone> list;
	/**
	 * The list is kept by reference, not copied, so later changes to it show only after
	 * notifyDataSetChanged.
	 */
	public ServerTelAdapt(Activity activity, List<GetBusinessTelephone> list2) {
		super();
		this.activity = activity;
		this.list = list2;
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
		// A row is inflated only when no recycled view is offered. Its two TextViews are looked up
		// once and stored as the tag, so later binds skip findViewById.
		Viewholder viewholder;
		if (converView==null) {
			viewholder=new Viewholder();
			converView=LayoutInflater.from(activity).inflate(R.layout.item_service_telephone, null);
			viewholder.tvName=(TextView) converView.findViewById(R.id.tv_name);
			viewholder.tvTel=(TextView) converView.findViewById(R.id.tv_tel);

			converView.setTag(viewholder);
		}else {
			viewholder=(Viewholder) converView.getTag();
		}
		GetBusinessTelephone telephoneInfo = list.get(position);
		viewholder.tvName.setText(telephoneInfo.name);
		viewholder.tvTel.setText(telephoneInfo.telephone);


		return converView;
	}

	class Viewholder {
		TextView tvName;
		TextView tvTel ;

	}
}
