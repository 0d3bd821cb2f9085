/*
 * Binds inspection items into rows that show each item's name and a status word derived from its
 * state field.
 */
package com.synetec.keepcarhelp.client_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.Worbench_PreviewModle;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

public class InspectErrorListAdapter extends BaseListAdapter {

	public InspectErrorListAdapter(Context _context, ArrayList _data) {
		super(_context, _data);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_inspect_error, parent, false);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_error = (TextView) convertView.findViewById(R.id.tv_error);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// dataList is untyped in this adapter, so each item is cast to Worbench_PreviewModle when
		// bound.
		Worbench_PreviewModle bean = (Worbench_PreviewModle) dataList.get(position);

		holder.tv_name.setText(StringUtil.parseEmpty(bean.name));
		// A state of "0" shows 正常 (normal), and any other value shows 异常 (abnormal). state must be
		// non-null for equals to be called.
		holder.tv_error.setText(bean.state.equals("0") ? "正常" : "异常");

		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_error;
	}
}
