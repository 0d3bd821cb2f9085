/*
 * Renders an editable list of ProdSelectModle items. The user can change each item's quantity with
 * plus and minus buttons or by typing, edit its price, and delete rows. Each recycled row owns one
 * quantity watcher and one price watcher; these are pointed at the row's position on every bind
 * and copy typed text straight into that item's num and fprice strings. Button handlers change the
 * model and then call notifyDataSetChanged, so the list redraws from the model. If the hosting
 * InWhidSaveActivity's intent has an "isexamine" extra, rows are drawn without delete or
 * plus/minus controls.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.modle.ProdSelectModle;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.workbench_modle.activity.InWhidSaveActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class InWhidSaveAdapter extends BaseAdapter {
	Context context;
	List<Object> mList;
	/**
	 * Cast from the context. getView reads the launching intent through it, so the context is
	 * expected to be an InWhidSaveActivity.
	 */
	InWhidSaveActivity inWhidSaveActivity;

	public InWhidSaveAdapter(Context context, List<Object> mList) {
		this.context = context;
		this.mList = mList;
		if (context instanceof InWhidSaveActivity) {
			this.inWhidSaveActivity = (InWhidSaveActivity) context;

		}
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_inwhid_save, null);

			viewHolder.lr_isexamine = (LinearLayout) convertView.findViewById(R.id.lr_isexamine);
			viewHolder.img_title = (ImageView) convertView
					.findViewById(R.id.img_title);
			viewHolder.img_del = (ImageView) convertView
					.findViewById(R.id.img_del);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tv_info = (TextView) convertView
					.findViewById(R.id.tv_info);
			viewHolder.tv_addNum = (TextView) convertView
					.findViewById(R.id.tv_addNum);
			viewHolder.tv_subtractNum = (TextView) convertView
					.findViewById(R.id.tv_subtractNum);
			viewHolder.et_money = (EditText) convertView
					.findViewById(R.id.et_money);
			viewHolder.et_nums = (EditText) convertView
					.findViewById(R.id.et_nums);
			viewHolder.tv_whid = (TextView) convertView
					.findViewById(R.id.tv_whid);

			// Watchers are created and attached only when a row is inflated and are kept in the
			// holder, so a recycled row never gains a second watcher on the same field.
			viewHolder.textMoneyListener = new TextMoneyListener();
			viewHolder.textNumListener = new TextNumListener();

			viewHolder.et_nums.addTextChangedListener(viewHolder.textNumListener);
			viewHolder.et_money.addTextChangedListener(viewHolder.textMoneyListener);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Point the recycled watchers at the row currently shown
		viewHolder.textNumListener.setPosition(position);
		viewHolder.textMoneyListener.setPosition(position);
		// The positions must be set before the setText calls below. setText fires onTextChanged,
		// which writes the text into the item at the watcher's position, so a stale position would
		// copy this row's values into another item.
		final ProdSelectModle prodSelectModle = (ProdSelectModle) mList
				.get(position);
		viewHolder.tv_addNum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The stored string is parsed, incremented and written back as text: "4" becomes
				// "5".
				int num = MyDoubleUtil.parseInt(prodSelectModle.num);
				prodSelectModle.num = (++num) + "";
				notifyDataSetChanged();
			}
		});

		viewHolder.tv_subtractNum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int num = MyDoubleUtil.parseInt(prodSelectModle.num);
				
				// The decrement happens before the check. From "0" the result -1 shows the toast
				// and leaves num unchanged; from "1" num becomes "0".
				if ((--num) < 0) {
					ToastUtil.showToast(context, "不能再减少数量");
				} else {
					prodSelectModle.num = (num) + "";
					notifyDataSetChanged();
				}
			}
		});
		viewHolder.img_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Removes by the position captured when this row was bound. notifyDataSetChanged
				// then rebinds the remaining rows, so their handlers capture the shifted
				// positions.
				mList.remove(position);
				notifyDataSetChanged();
			}
		});
		ImageLoaderUtil.loadPartsListImage(prodSelectModle.defaultimage,
				viewHolder.img_title);
		viewHolder.tv_name.setText(prodSelectModle.code + "  "
				+ prodSelectModle.name);
		viewHolder.tv_info.setText(prodSelectModle.drawingno + "  "
				+ prodSelectModle.fitcarname + "  " + prodSelectModle.addressname
				+ "  " + prodSelectModle.spec);

		viewHolder.tv_whid.setText(prodSelectModle.whname);
		// Through the watchers, these setText calls write the same values back into this item.
		viewHolder.et_money.setText(prodSelectModle.fprice);

		viewHolder.et_nums.setText(prodSelectModle.num);
		// hasExtra checks only that the key is present, so any value for "isexamine" selects the
		// read-only styling.
		if (inWhidSaveActivity.getIntent().hasExtra("isexamine")) {
			viewHolder.img_del.setVisibility(View.INVISIBLE);
			viewHolder.tv_addNum.setVisibility(View.GONE);
			viewHolder.tv_subtractNum.setVisibility(View.GONE);
			// Resource 0 removes the bordered background that edit mode uses.
			viewHolder.et_money.setBackgroundResource(0);
			viewHolder.lr_isexamine.setBackgroundResource(0);
			viewHolder.et_money.setTextColor(inWhidSaveActivity.getResources()
					.getColor(R.color.color_huise));
			viewHolder.et_nums.setTextColor(inWhidSaveActivity.getResources()
					.getColor(R.color.color_huise));
			viewHolder.et_money.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
			viewHolder.et_nums.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		} else {
			
			// Both branches set the same visibilities, backgrounds, colours and gravities, so a
			// row recycled from one mode is fully restyled for the other.
			viewHolder.img_del.setVisibility(View.VISIBLE);
			viewHolder.tv_addNum.setVisibility(View.VISIBLE);
			viewHolder.tv_subtractNum.setVisibility(View.VISIBLE);
			viewHolder.et_money.setBackgroundResource(R.drawable.bg_linebule_bgwhite);
			viewHolder.lr_isexamine.setBackgroundResource(R.drawable.bg_linebule_bgwhite);
			viewHolder.et_money.setTextColor(Color
					.parseColor("#199ED8"));
			viewHolder.et_nums.setTextColor(Color
					.parseColor("#199ED8"));
			viewHolder.et_money.setGravity(Gravity.CENTER);
			viewHolder.et_nums.setGravity(Gravity.CENTER);
		}

		return convertView;
	}

	/**
	 * On every edit, copies the quantity text into num of the item at position, so the model
	 * follows the EditText. The before and after callbacks do nothing.
	 */
	class TextNumListener implements TextWatcher {
		int position;

		public TextNumListener() {
		}

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			final ProdSelectModle prodSelectModle = (ProdSelectModle) mList
					.get(position);
			prodSelectModle.num = s.toString();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}
	/**
	 * Works like TextNumListener but for price, storing the raw text in fprice without parsing it.
	 */
	class TextMoneyListener implements TextWatcher {
		int position;

		public TextMoneyListener() {
		}

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			final ProdSelectModle prodSelectModle = (ProdSelectModle) mList
					.get(position);
			prodSelectModle.fprice = s.toString();

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	}

	class ViewHolder {
		ImageView img_title, img_del;
		TextView tv_name, tv_info, tv_addNum, tv_subtractNum,tv_whid;
		EditText et_money, et_nums;
		TextNumListener textNumListener;
		TextMoneyListener textMoneyListener;
		LinearLayout lr_isexamine;

	}

}
