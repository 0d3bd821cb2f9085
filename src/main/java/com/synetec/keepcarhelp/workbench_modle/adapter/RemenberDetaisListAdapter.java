/*
 * Backs an editable list of RemenberDetaisBean line items grouped by an integer type, where each
 * row edits a name and an amount that are written straight back into dataList. Each inflated row
 * owns one name watcher, one price watcher and one add-row click listener. These are created once
 * per view and re-pointed to the current position on every getView, so a recycled row edits the
 * bean it now shows. Price edits and deletions recompute the total through updateTotalPrice and
 * push it to the registered PriceCallBack. When saving, the caller reads the list through canSave
 * and getSaveData.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.RemenberDetaisBean;
import com.synetec.keepcarhelp.modle.RemenberDetaisSaveBean;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.DoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.view.SwipeLayout;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

public class RemenberDetaisListAdapter extends BaseListAdapter {
	/**
	 * Receives the summed amount; while it is null, totals are still computed but not delivered.
	 */
	private PriceCallBack total_price;
	/**
	 * Holds the latest confirm dialog so that its own confirm handler can dismiss it.
	 */
	private Dialog delete;
	public RemenberDetaisListAdapter(Context _context, ArrayList _data) {
		super(_context, _data);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_income_detail, null);
			viewholder.rl_add2 =  convertView.findViewById(R.id.rl_add2);
			viewholder.et_name = (EditText) convertView.findViewById(R.id.et_name);
			viewholder.et_price = (EditText) convertView.findViewById(R.id.et_price);
			viewholder.nameListener = new TextNameListener();
			viewholder.et_name.addTextChangedListener(viewholder.nameListener);
			viewholder.priceListener = new TextPriceListener();
			viewholder.et_price.addTextChangedListener(viewholder.priceListener);
			
			viewholder.onClickListener = new MyOnClickListener();
			viewholder.rl_add2.setOnClickListener(viewholder.onClickListener);
			viewholder.sl = (SwipeLayout) convertView.findViewById(R.id.sl);
			viewholder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			viewholder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
			
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		setSwipeLayoutOntouch(viewholder.sl, viewholder. ll);
		
		// Listeners are shared by recycled views, so their position must be updated before the
		// setText calls below; those calls fire the watchers, which then write the same values
		// back into this row's bean rather than another row's.
		viewholder.nameListener.setPisition(position);
		viewholder.priceListener.setPisition(position);
		viewholder.onClickListener.setPisition(position);
		
		RemenberDetaisBean bean = (RemenberDetaisBean) dataList.get(position);
		viewholder.et_name.setText(bean.projectname);
		viewholder.et_price.setText(bean.amt);
		// The add button shows only on the last row of each run of same-type beans: for types
		// [1,1,2] it is hidden at position 0 (position 1 has the same type) and shown at positions
		// 1 and 2.
		if(dataList.size() > position+1 && ((RemenberDetaisBean) dataList.get(position+1)).type == bean.type){
			viewholder.rl_add2.setVisibility(View.GONE);
		}else{
			viewholder.rl_add2.setVisibility(View.VISIBLE);
		}
		
		// The hint depends on type: 1 parts, 2 labor hours, 3 detail; any other type leaves
		// whatever hint the recycled view already had.
		switch (bean.type) {
		case 1:
			viewholder.et_name.setHint("配件");
			break;
		case 2:
			viewholder.et_name.setHint("工时");
			break;
		case 3:
			viewholder.et_name.setHint("明细");
			break;
		default:
			break;
		}
		
		// A new listener is made on each bind and captures this bind's position; when only one row
		// remains, deletion is refused with a toast instead of a dialog.
		viewholder.tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dataList.size() == 1){
					ToastUtil.showToast(mContext, "默认明细不能删除");
				}else{
					delete = DialogUtil.getConfirmDialog(mContext, "您确定要删除？", 
						new View.OnClickListener() {
							@Override
						public void onClick(View v) {
							// Dismisses only while the dialog is still showing and the host is not
							// finishing; the cast requires mContext to be an Activity.
							if(delete != null && delete.isShowing() && !((Activity) mContext).isFinishing() )
								delete.dismiss();
							// Removes by the captured position, then redraws and re-totals so the
							// callback no longer counts the removed amount.
							dataList.remove(position);
							notifyDataSetChanged();
							updateTotalPrice();
						}
					}, true);
				}
			}
		});
		
		return convertView;
	}
	
	public void setTotal_price(PriceCallBack total_price) {
		this.total_price = total_price;
	}
	/**
	 * Folds every row's amt into a string sum through DoubleUtil.add, seeded with a new String;
	 * the result goes out only if a callback has been set.
	 */
	public void updateTotalPrice() {
		String price = new String();
		for (int i = 0; dataList != null && i < dataList.size(); i++) {
			price = DoubleUtil.add(price, ((RemenberDetaisBean) dataList.get(i)).amt);
		}
		if(total_price != null)
			total_price.updateTotalView(price);
	}
	
	/**
	 * Implemented by the host to display the total passed as a string.
	 */
	public interface PriceCallBack {
		void updateTotalView(String price);
	}
	
	/**
	 * Copies only name and amount of each row, in list order, into save beans; the type is not
	 * carried over.
	 */
	public ArrayList<RemenberDetaisSaveBean>  getSaveData(){
		ArrayList<RemenberDetaisSaveBean> data = new ArrayList<RemenberDetaisSaveBean>();
		for (int i = 0; dataList != null && i < dataList.size(); i++) {
			RemenberDetaisBean bean = (RemenberDetaisBean) dataList.get(i);
			data.add(new RemenberDetaisSaveBean(bean.projectname, bean.amt));
		}
		return data;
	}
	
	/**
	 * Returns false at the first row whose name is empty or whose amount is empty or one of the
	 * literal zero spellings "0", "0.", "0.0" or "0.00"; otherwise true.
	 */
	public boolean canSave(){
		boolean isCanSave = true;
		ArrayList<RemenberDetaisSaveBean> data = new ArrayList<RemenberDetaisSaveBean>();
		for (int i = 0; dataList != null && i < dataList.size(); i++) {
			RemenberDetaisBean bean = (RemenberDetaisBean) dataList.get(i);
			data.add(new RemenberDetaisSaveBean(bean.projectname, bean.amt));
			if(StringUtil.isEmpty(bean.projectname) || bean.amt.equals("") || bean.amt.equals("0.00")
					 || bean.amt.equals("0.0")   || bean.amt.equals("0.")    || bean.amt.equals("0")){
				isCanSave = false;
				break;
			}
		}
		return isCanSave;
	}
	
	class ViewHolder {
		TextView tv_delete;
		EditText et_name, et_price;
		View rl_add2;
		TextNameListener nameListener;
		TextPriceListener priceListener;
		MyOnClickListener onClickListener;
		LinearLayout ll;
		SwipeLayout sl;
	}
	
	/**
	 * Inserts a new bean of the clicked row's type directly after it, so the new row joins the
	 * same run and the add button moves down to it.
	 */
	class MyOnClickListener implements View.OnClickListener {

		int pisition;
		public void setPisition(int pisition) {
			this.pisition = pisition;
		}
		@Override
		public void onClick(View v) {
			dataList.add(pisition + 1, new RemenberDetaisBean(
					((RemenberDetaisBean) dataList.get(pisition)).type));
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Copies every keystroke directly into the bound bean's projectname.
	 */
	class TextNameListener implements TextWatcher {
		private int pisition;
		public void setPisition(int pisition) {
			this.pisition = pisition;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			RemenberDetaisBean data = (RemenberDetaisBean) dataList.get(pisition);
			data.projectname = s.toString();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	}
	
	class TextPriceListener implements TextWatcher {
 		private int pisition;
 		public void setPisition(int pisition) {
 			this.pisition = pisition;
 		}

 		@Override
 		public void onTextChanged(CharSequence s, int start, int before, int count) {
 			RemenberDetaisBean data = (RemenberDetaisBean) dataList.get(pisition);
 			// Skips the write and the re-total when the trimmed text already equals the stored
 			// amt, as happens when getView restores the same value.
 			if(data.amt == null || !data.amt.equals(s.toString().trim())){
 				data.amt = s.toString();
 				updateTotalPrice();
 			}
 		}

 		@Override
 		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
 		}

 		/**
 		 * Normalises the amount after each edit; every s.delete re-enters this watcher, so the
 		 * rules run again on the shortened text.
 		 */
 		@Override
 		public void afterTextChanged(Editable s) {
 			String temp = s.toString();
 			int posDot = temp.indexOf(".");
 			// "00" collapses to "0".
 			if (temp.equals("00")) {
 				s.delete(1, 2);// 删除
 				temp = s.toString();
 			}
			// Drops a leading zero unless a dot sits at index 1: "05" becomes "5" while "0.5"
			// stays; posDot is recomputed because the text shifted.
			if (posDot != 1 && temp.length() > 1 && temp.substring(0, 1).equals("0")) {
				s.delete(0, 1);// 删除
				temp = s.toString();
				posDot = temp.indexOf(".");
			}
 			// A leading dot is removed (".5" becomes "5"); beyond two decimals the third is
 			// deleted: for "1.234", posDot is 1 and 5-1-1 = 3 > 2, so delete(4,5) leaves "1.23".
 			if (posDot >= 0) {
 				if (posDot == 0) {
 					s.delete(0, 1);// 删除
 				} else if (temp.length() - posDot - 1 > 2) {
 					s.delete(posDot + 3, posDot + 4);
 				}
 			}
 		}
	}
}
