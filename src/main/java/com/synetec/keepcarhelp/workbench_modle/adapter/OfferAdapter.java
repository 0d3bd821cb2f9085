/*
 * Shows a mixed list of repair-order entries as rows, each with a collapsed summary line and a
 * hidden edit form. Project, product and combo entries can be expanded, edited and deleted, and
 * those actions go out through the single Ic_Method callback stored by setRevise.
 * RepairInfoDetailsBean entries with type_ "6", "7" or "8" are read-only, and each run of the same
 * type gets one group heading. Every getView call collapses the row again, rebinds its click
 * listeners to the current position and fills the summary according to the entry's class.
 * setRevise must be called before any delete or confirm click, because those listeners call the
 * callback directly.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.modle.RepairInfoDetailsBean;
import com.synetec.keepcarhelp.modle.Worbench_ComboModle;
import com.synetec.keepcarhelp.modle.Worbench_ProjectModle;
import com.synetec.keepcarhelp.modle.Workbench_prodModle;
import com.synetec.keepcarhelp.util.DoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class OfferAdapter extends BaseAdapter {
	Context context;
	/**
	 * Entries are looked up by position and dispatched with instanceof. The adapter keeps the
	 * caller's list reference and never adds or removes entries itself.
	 */
	List<Object> mList;
	/**
	 * Null until setRevise is called. It is shared by every row's delete and confirm listeners.
	 */
	Ic_Method method;

	public OfferAdapter(Context context, List<Object> mList) {
		this.context = context;
		this.mList = mList;
	}

	/**
	 * setRevise receives the entry's repairid, id and type_ (as projectid_), plus the raw text of
	 * the quantity and price fields, with no parsing here. setDelRepaird receives repairid, id and
	 * a key built as type_ + "^" + id, so type_ "2" and id "15" give "2^15".
	 */
	public interface Ic_Method {
		void setRevise(String repairid, String id, String projectid_, String num, String price);
		void setDelRepaird(String repairid,String id, String deletes);

	}

	@Override
	public int getCount() {
		// One row per list entry, with no separate header rows; group headings are drawn inside
		// the entry rows.
		return this.mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null here, and getItemId returns 0; getView reads mList by position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;
		// View-holder pattern: the child lookups run only when a row is first inflated, and
		// recycled rows reuse the holder stored in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_offerprod, null);
			viewHolder.tv_title = convertView.findViewById(R.id.tv_title);
			viewHolder.lr_close_prod = convertView.findViewById(R.id.lr_close_prod);
			viewHolder.lr_open_prod = convertView.findViewById(R.id.lr_open_prod);
			viewHolder.tv_prod_prod = convertView.findViewById(R.id.tv_prod_prod);
			viewHolder.tv_prodMoney_prod = convertView.findViewById(R.id.tv_prodMoney_prod);
			viewHolder.img_delete_prod = convertView.findViewById(R.id.img_delete_prod);
			viewHolder.et_prod_prod = convertView.findViewById(R.id.et_prod_prod);
			viewHolder.et_prodNums_prod = convertView.findViewById(R.id.et_prodNums_prod);
			viewHolder.et_prodMoney_prod = convertView.findViewById(R.id.et_prodMoney_prod);
			viewHolder.tv_ok_prod = convertView.findViewById(R.id.tv_ok_prod);
			viewHolder.img_top_prod = convertView.findViewById(R.id.img_top_prod);
			viewHolder.tv_end_title = convertView.findViewById(R.id.tv_end_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ViewHolder finalViewHolder = viewHolder;
		// A recycled view may still be expanded from another position, so every bind starts in the
		// collapsed state.
		finalViewHolder.lr_close_prod.setVisibility(View.VISIBLE);
		finalViewHolder.lr_open_prod.setVisibility(View.GONE);
		// Listeners are set on every bind so the captured position matches the row now shown. Each
		// time the row expands, the edit fields are refilled from the entry, which discards any
		// unsaved typing from an earlier expansion.
		finalViewHolder.lr_close_prod.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finalViewHolder.lr_close_prod.setVisibility(View.GONE);
				finalViewHolder.lr_open_prod.setVisibility(View.VISIBLE);
				if (mList.get(position) instanceof Worbench_ProjectModle) {
					Worbench_ProjectModle worbench_projectModle = (Worbench_ProjectModle) mList.get(position);
					finalViewHolder.et_prod_prod.setText(worbench_projectModle.name);
					finalViewHolder.et_prodNums_prod.setText(StringUtil.subZeroAndDot(worbench_projectModle.num + ""));
					finalViewHolder.et_prodMoney_prod.setText(StringUtil.subZeroAndDot(worbench_projectModle.price));
				} else if (mList.get(position) instanceof Workbench_prodModle) {
					Workbench_prodModle workbench_prodModle = (Workbench_prodModle) mList.get(position);
					finalViewHolder.et_prod_prod.setText(workbench_prodModle.categoryname);
					finalViewHolder.et_prodNums_prod.setText(StringUtil.subZeroAndDot(workbench_prodModle.num + ""));
					finalViewHolder.et_prodMoney_prod.setText(StringUtil.subZeroAndDot(workbench_prodModle.price));
				} else if (mList.get(position) instanceof Worbench_ComboModle) {
					Worbench_ComboModle worbench_comboModle = (Worbench_ComboModle) mList.get(position);
					finalViewHolder.et_prod_prod.setText(worbench_comboModle.name);
					finalViewHolder.et_prodNums_prod.setText(StringUtil.subZeroAndDot(worbench_comboModle.num + ""));
					// Combo entries use tlamt as their price in both the edit form and the
					// summary.
					finalViewHolder.et_prodMoney_prod.setText(StringUtil.subZeroAndDot(worbench_comboModle.tlamt));
				}
			}
		});
		// Collapses the form. notifyDataSetChanged then re-runs getView, which also resets the
		// collapsed state and rebinds the texts.
		finalViewHolder.img_top_prod.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finalViewHolder.lr_close_prod.setVisibility(View.VISIBLE);
				finalViewHolder.lr_open_prod.setVisibility(View.GONE);
				notifyDataSetChanged();
			}
		});
		// Only the callback is told about the deletion; the entry stays in mList until the caller
		// changes the list and refreshes.
		finalViewHolder.img_delete_prod.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mList.get(position) instanceof Worbench_ProjectModle) {
					Worbench_ProjectModle worbench_projectModle = (Worbench_ProjectModle) mList.get(position);
					String deletes = worbench_projectModle.type_ + "^" + worbench_projectModle.id;
					method.setDelRepaird(worbench_projectModle.repairid,worbench_projectModle.id, deletes);
				} else if (mList.get(position) instanceof Workbench_prodModle) {
					Workbench_prodModle workbench_prodModle = ((Workbench_prodModle) mList.get(position));
					String deletes = workbench_prodModle.type_ + "^" + workbench_prodModle.id;
					method.setDelRepaird(workbench_prodModle.repairid,workbench_prodModle.id, deletes);
				} else if (mList.get(position) instanceof Worbench_ComboModle) {
					Worbench_ComboModle worbench_comboModle = (Worbench_ComboModle) mList.get(position);
					String deletes = worbench_comboModle.type_ + "^" + worbench_comboModle.id;
					method.setDelRepaird(worbench_comboModle.repairid,worbench_comboModle.id, deletes);
				}
			}
		});
		// Sends the edited quantity and price exactly as typed. The entry in mList is not updated
		// here, so the summary keeps its old values until the data is reloaded.
		finalViewHolder.tv_ok_prod.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mList.get(position) instanceof Worbench_ProjectModle) {
					Worbench_ProjectModle worbench_projectModle = (Worbench_ProjectModle) mList.get(position);
					method.setRevise(worbench_projectModle.repairid,worbench_projectModle.id, worbench_projectModle.type_, finalViewHolder.et_prodNums_prod.getText().toString(), finalViewHolder.et_prodMoney_prod
							.getText()
							.toString());
				} else if (mList.get(position) instanceof Workbench_prodModle) {
					Workbench_prodModle workbench_prodModle = ((Workbench_prodModle) mList.get(position));
					method.setRevise(workbench_prodModle.repairid,workbench_prodModle.id, workbench_prodModle.type_, finalViewHolder.et_prodNums_prod.getText().toString(), finalViewHolder.et_prodMoney_prod
							.getText()
							.toString());
				} else if (mList.get(position) instanceof Worbench_ComboModle) {
					Worbench_ComboModle worbench_comboModle = (Worbench_ComboModle) mList.get(position);
					method.setRevise(worbench_comboModle.repairid,worbench_comboModle.id, worbench_comboModle.type_, finalViewHolder.et_prodNums_prod.getText().toString(), finalViewHolder.et_prodMoney_prod
							.getText()
							.toString());
				}
			}
		});
		// Each branch sets visibility and enabled state explicitly, because a recycled row may
		// carry the settings of a different entry class.
		if (mList.get(position) instanceof Worbench_ProjectModle) {
			viewHolder.tv_title.setVisibility(View.GONE);
			viewHolder.tv_end_title.setVisibility(View.GONE);
			finalViewHolder.img_delete_prod.setVisibility(View.VISIBLE);
			finalViewHolder.lr_close_prod.setEnabled(true);
			Worbench_ProjectModle worbench_projectModle = (Worbench_ProjectModle) mList.get(position);
			viewHolder.tv_prod_prod.setText(worbench_projectModle.name);
			// The activity_reparid format string gets quantity, the " X " separator and price;
			// Html.fromHtml renders any markup in that resource.
			viewHolder.tv_prodMoney_prod.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.activity_reparid), StringUtil.subZeroAndDot(worbench_projectModle.num + ""), " X ", StringUtil
					.subZeroAndDot(worbench_projectModle.price))));
		} else if (mList.get(position) instanceof Workbench_prodModle) {
			viewHolder.tv_title.setVisibility(View.GONE);
			viewHolder.tv_end_title.setVisibility(View.GONE);
			finalViewHolder.img_delete_prod.setVisibility(View.VISIBLE);
			finalViewHolder.lr_close_prod.setEnabled(true);
			Workbench_prodModle workbench_prodModle = (Workbench_prodModle) mList.get(position);
			viewHolder.tv_prod_prod.setText(workbench_prodModle.categoryname);
			viewHolder.tv_prodMoney_prod.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.activity_reparid), StringUtil.subZeroAndDot(workbench_prodModle.num + ""), " X ", StringUtil
					.subZeroAndDot(workbench_prodModle.price))));
		} else if (mList.get(position) instanceof RepairInfoDetailsBean) {

			// type_ picks one of three read-only groups. Each shows a fixed heading, hides the
			// delete icon and disables the summary layout so its expand listener does not fire.
			RepairInfoDetailsBean all = (RepairInfoDetailsBean) this.mList.get(position);

			if (StringUtil.isSame(all.type_, "6")) {

				viewHolder.tv_title.setText("ERP配件");
				viewHolder.tv_end_title.setVisibility(View.GONE);
				finalViewHolder.img_delete_prod.setVisibility(View.GONE);
				// The heading starts visible here, then the run check below may hide it.
				viewHolder.tv_title.setVisibility(View.VISIBLE);
				finalViewHolder.lr_close_prod.setEnabled(false);

				if (this.mList.get(position) instanceof RepairInfoDetailsBean) {

					RepairInfoDetailsBean allbottom = null;

					// the group title is shown only when the previous item has a different type
					if (position > 0) {
						if (this.mList.get(position - 1) instanceof RepairInfoDetailsBean) {
							allbottom = (RepairInfoDetailsBean) this.mList.get(position - 1);
						}
					}

					// Shown when this is the first row or the previous entry is not a
					// RepairInfoDetailsBean. Otherwise it is shown only when the type changes: for
					// types "6", "6", "7" at positions 0 to 2, headings appear at 0 and 2 but not
					// at 1.
					if (allbottom == null) {
						viewHolder.tv_title.setVisibility(View.VISIBLE);
					} else {

						if (StringUtil.isSame(all.type_, allbottom.type_)) {
							viewHolder.tv_title.setVisibility(View.GONE);
						} else {
							viewHolder.tv_title.setVisibility(View.VISIBLE);
						}

					}

				}

				viewHolder.tv_prod_prod.setText(all.pname);
				// Quantity goes through subZeroAndDot, while price is passed unchanged.
				viewHolder.tv_prodMoney_prod.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.activity_reparid), StringUtil.subZeroAndDot(all.qty + ""), " X ", all.price)));

			} else if (StringUtil.isSame(all.type_, "7")) {

				viewHolder.tv_title.setText("附加明细");
				viewHolder.tv_end_title.setVisibility(View.GONE);
				finalViewHolder.img_delete_prod.setVisibility(View.GONE);
				viewHolder.tv_title.setVisibility(View.VISIBLE);
				finalViewHolder.lr_close_prod.setEnabled(false);

				if (this.mList.get(position) instanceof RepairInfoDetailsBean) {

					RepairInfoDetailsBean allbottom = null;

					// the group title is shown only when the previous item has a different type
					if (position > 0) {
						if (this.mList.get(position - 1) instanceof RepairInfoDetailsBean) {
							allbottom = (RepairInfoDetailsBean) this.mList.get(position - 1);
						}
					}

					if (allbottom == null) {
						viewHolder.tv_title.setVisibility(View.VISIBLE);
					} else {

						if (StringUtil.isSame(all.type_, allbottom.type_)) {
							viewHolder.tv_title.setVisibility(View.GONE);
						} else {
							viewHolder.tv_title.setVisibility(View.VISIBLE);
						}

					}

				}

				viewHolder.tv_prod_prod.setText(all.pname);
				viewHolder.tv_prodMoney_prod.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.activity_reparid), StringUtil.subZeroAndDot(all.qty + ""), " X ", all.price)));

			} else if (StringUtil.isSame(all.type_, "8")) {

				// Same layout as the two groups above. The difference is that both quantity and
				// price are passed through DoubleUtil.exactValue before subZeroAndDot.
				viewHolder.tv_title.setText("旧件明细");
				viewHolder.tv_end_title.setVisibility(View.GONE);
				finalViewHolder.img_delete_prod.setVisibility(View.GONE);
				viewHolder.tv_title.setVisibility(View.VISIBLE);
				finalViewHolder.lr_close_prod.setEnabled(false);

				if (this.mList.get(position) instanceof RepairInfoDetailsBean) {

					RepairInfoDetailsBean allbottom = null;

					// the group title is shown only when the previous item has a different type
					if (position > 0) {
						if (this.mList.get(position - 1) instanceof RepairInfoDetailsBean) {
							allbottom = (RepairInfoDetailsBean) this.mList.get(position - 1);
						}
					}

					if (allbottom == null) {
						viewHolder.tv_title.setVisibility(View.VISIBLE);
					} else {

						if (StringUtil.isSame(all.type_, allbottom.type_)) {
							viewHolder.tv_title.setVisibility(View.GONE);
						} else {
							viewHolder.tv_title.setVisibility(View.VISIBLE);
						}

					}

				}
				viewHolder.tv_prod_prod.setText(all.pname);
				viewHolder.tv_prodMoney_prod.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.activity_reparid), StringUtil.subZeroAndDot(DoubleUtil.exactValue(all.qty + "")), " X ", StringUtil
						.subZeroAndDot(DoubleUtil.exactValue(all.price)))));

			}
		} else if (mList.get(position) instanceof Worbench_ComboModle) {
			// Combo rows show their packagename as a trailing title instead of the group heading,
			// and they stay expandable and deletable.
			viewHolder.tv_end_title.setVisibility(View.VISIBLE);
			finalViewHolder.img_delete_prod.setVisibility(View.VISIBLE);
			viewHolder.tv_title.setVisibility(View.GONE);
			finalViewHolder.lr_close_prod.setEnabled(true);
			Worbench_ComboModle worbench_comboModle = (Worbench_ComboModle) mList.get(position);
			viewHolder.tv_prod_prod.setText(worbench_comboModle.name);
			viewHolder.tv_prodMoney_prod.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.activity_reparid), StringUtil.subZeroAndDot(worbench_comboModle.num + ""), " X ", StringUtil
					.subZeroAndDot(worbench_comboModle.tlamt))));
			viewHolder.tv_end_title.setText(worbench_comboModle.packagename);
		}
		return convertView;
	}

	/**
	 * Cached child views for one row, stored as the row view's tag.
	 */
	class ViewHolder {
		TextView tv_title;
		TextView tv_end_title;
		LinearLayout lr_close_prod;
		LinearLayout lr_open_prod;
		TextView tv_prod_prod;
		TextView tv_prodMoney_prod;
		ImageView img_delete_prod;
		EditText et_prod_prod;
		EditText et_prodNums_prod;
		EditText et_prodMoney_prod;
		TextView tv_ok_prod;
		ImageView img_top_prod;

	}

	/**
	 * Registers the single callback used for both revise and delete actions; a later call replaces
	 * the earlier one for every row.
	 */
	public void setRevise(Ic_Method method) {
		this.method = method;
	}

}
