/*
 * Lists service projects, one row per project. Each row shows the project name and its price after
 * a yuan sign, inside a SwipeLayout whose delete button asks for confirmation. Rows come from the
 * inherited dataList and mContext. Deletion is not done here: it is reported through the Onclick
 * listener passed to setOnclick, which receives the confirmed bean and its row position.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.ServiceProjectBean;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.view.SwipeLayout;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

public class ServiceProjectAdapter extends BaseListAdapter {

	/**
	 * Optional receiver of confirmed deletions; while it is null, tapping delete does nothing at
	 * all.
	 */
	private Onclick onclick;
	/**
	 * Holds the most recently created confirm dialog so the confirm button's listener can dismiss
	 * it; this one field serves every row.
	 */
	private Dialog dialog;

	public ServiceProjectAdapter(Context _context, ArrayList _data) {
		super(_context, _data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_serviceproject_project, parent,false);
			viewHolder = new ViewHolder();

			viewHolder.tv_project_name = (TextView) convertView
					.findViewById(R.id.tv_project_name);
			viewHolder.tv_project_price = (TextView) convertView
					.findViewById(R.id.tv_project_price);
			viewHolder.tv_delete = (TextView) convertView
					.findViewById(R.id.tv_delete);
			viewHolder.ll = (View) convertView
					.findViewById(R.id.ll);
			viewHolder.sl = (SwipeLayout) convertView
					.findViewById(R.id.sl);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Declared final so the anonymous listeners can use it. Each bind replaces the delete
		// listener, so a recycled row always deletes the bean it currently shows together with
		// that bind's position.
		final ServiceProjectBean data = (ServiceProjectBean) dataList.get(position);
		viewHolder.tv_project_name.setText(data.name);
		viewHolder.tv_project_price.setText("￥" + data.price);

		setSwipeLayoutOntouch(viewHolder.sl, viewHolder.ll);

		viewHolder.tv_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onclick ==null) {
					return;
				}
				dialog = DialogUtil.getConfirmDialog(mContext, "是否删除?",
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
								onclick.delete(data,position);
							}
						}, true);

			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView tv_project_name;
		TextView tv_project_price;
		TextView tv_delete;

		SwipeLayout sl;
		View ll;
	}


	public interface Onclick{
		public void delete(ServiceProjectBean data, int position);
	}

	public void setOnclick(Onclick onclick) {
		this.onclick = onclick;
	}

	
}
