/*
 * Lists the entries of a service combo being edited, each row showing the entry's name, a 项目 or 配件
 * label from its tp code, an editable number bound to worktime and a delete icon. Typing and
 * deleting change the shared dataList directly. getProjects and getProducts later serialize that
 * same list, so their strings reflect whatever the user has typed or removed.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.ServiceComboDetailListBean;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

public class UpdateComboListAdapter extends BaseListAdapter<ServiceComboDetailListBean>{
	private Dialog dialog;
	public UpdateComboListAdapter(Context _context, ArrayList _data) {
		super(_context, _data);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row and ignores convertView, so the TextWatcher added below
		// is the only one on this EditText.
		ViewHolder holder = new ViewHolder();
		convertView = LayoutInflater.from(mContext).inflate(R.layout.item_serviceproject_update_combo, parent, false);

		holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		holder.tv_describe = (TextView) convertView.findViewById(R.id.tv_describe);
		holder.et_number = (EditText) convertView.findViewById(R.id.et_number);
		holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);

		convertView.setTag(holder);

		final ServiceComboDetailListBean data = dataList.get(position);

		holder.tv_name.setText(StringUtil.parseEmpty(data.refname));
		if (data.tp!=null &&data.tp.trim().equals("M")) {
			holder.tv_describe.setText("项目");
		} else {
			holder.tv_describe.setText("配件");
		}
		holder.et_number.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Copies every keystroke straight into the bean at this position, so the model
				// stays current without a separate save step.
				dataList.get(position).worktime = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// The watcher is attached first, so this setText also runs onTextChanged and writes the
		// displayed text back into worktime.
		holder.et_number.setText(StringUtil.parseEmpty(data.worktime));
		holder.iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog = DialogUtil.getConfirmDialog(mContext, "是否删除?", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Removes by the position captured when the row was bound;
						// notifyDataSetChanged then redraws the list so later rows take their
						// shifted positions.
						dataList.remove(position);
						notifyDataSetChanged();
					}
				}, true);
			}
		});

		return convertView;
	}

	/**
	 * Joins each item whose trimmed tp is "M" as refid-worktime-workprice-refname, separated by
	 * commas, and drops the trailing comma. For example, items 3/2/50/Wash and 7/1/20/Wax give
	 * "3-2-50-Wash,7-1-20-Wax", and no matching item gives "".
	 */
	public String getProjects() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < dataList.size(); i++) {
			ServiceComboDetailListBean data = dataList.get(i);
			if (data.tp!=null &&data.tp.trim().equals("M")) {
				sb.append(data.refid + "-" + data.worktime + "-" + data.workprice + "-" + data.refname + ",");
			}
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

	/**
	 * Same format as getProjects but for tp "P"; rows whose tp is neither M nor P are shown as 配件
	 * yet appear in neither string.
	 */
	public String getProducts() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < dataList.size(); i++) {
			ServiceComboDetailListBean data = dataList.get(i);
			if (data.tp!=null &&data.tp.trim().equals("P")) {
				sb.append(data.refid + "-" + data.worktime + "-" + data.workprice + "-" + data.refname + ",");
			}
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

	class ViewHolder {
		TextView tv_name, tv_describe;
		EditText et_number;
		ImageView iv_delete;
	}
}
