/*
 * Renders document rows held as string-keyed maps: a 1-based row number, document number, date,
 * customer and amount. One adapter-wide type, chosen through setType, decides several things. It
 * sets the row height, which extra rows (source document, status, original number) appear, which
 * map keys supply the customer and amount, and the amount colour. Rows are recycled through a
 * Viewholder, so the height and colour are set again on each bind.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;
import java.util.Map;

/**
 * 单据列表
 * 
 */
public class CarrientOutFragmentAdapt extends BaseAdapter {
	Activity activity;
	List<Map<String, Object>> list;
	/**
	 * Document kind. 6 greys the amount, while 3, 4 and 5 add extra rows; any other value gets the
	 * short layout built from 75.
	 */
	int type = 0;

	public CarrientOutFragmentAdapt(Activity activity, List<Map<String, Object>> list) {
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
	/**
	 * Only stores the value. Rows already on screen change on their next getView, for example
	 * after notifyDataSetChanged.
	 */
	public void setType(int type) {
		this.type = type;
	}
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		Viewholder viewholder;
		if (converView == null) {
			viewholder = new Viewholder();
			converView = LayoutInflater.from(activity).inflate(R.layout.view_carrient_out_fragment_item, null);
			viewholder.lyContent = (LinearLayout) converView.findViewById(R.id.ly_content);
			viewholder.tvDate = (TextView) converView.findViewById(R.id.tv_date);
			viewholder.tvNo = (TextView) converView.findViewById(R.id.tv_no);
			viewholder.tvOrderNo = (TextView) converView.findViewById(R.id.tv_order_no);
			viewholder.tvCustom = (TextView) converView.findViewById(R.id.tv_custom);
			viewholder.tvTotalMoney = (TextView) converView.findViewById(R.id.tv_total_money);
			
			viewholder.lySorceDoc = (LinearLayout) converView.findViewById(R.id.ly_sorce_doc);
			viewholder.tvSourceDoc = (TextView) converView.findViewById(R.id.tv_source_doc);
			
			viewholder.lyStatus = (LinearLayout) converView.findViewById(R.id.ly_status);
			viewholder.tvStaus = (TextView) converView.findViewById(R.id.tv_staus);
			
			viewholder.lyOrigionNo = (LinearLayout) converView.findViewById(R.id.ly_origion_no);
			viewholder.tvOrigionNo = (TextView) converView.findViewById(R.id.tv_origion_no);
			converView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) converView.getTag();
		}
		
		// Colour is set in both branches because a recycled row may carry the colour used for
		// another type.
		if (type==6){
			viewholder.tvTotalMoney.setTextColor(activity.getResources().getColor(R.color.color_huise));
		}else {
			viewholder.tvTotalMoney.setTextColor(activity.getResources().getColor(R.color.red_border_color));
		}
		
		Map<String, Object> map = list.get(position);
		// Row numbers are 1-based: position 0 shows 1.
		viewholder.tvNo.setText((position + 1) + "");
		// Number and date are written only when the map holds a non-empty value for them.
		if(!StringUtil.isEmpty(map.get("docno"))){
			viewholder.tvOrderNo.setText(map.get("docno").toString());
		}
		
		if(!StringUtil.isEmpty(map.get("dates"))){
			viewholder.tvDate.setText(map.get("dates").toString());
		}

		// Types 3, 4 and 5 end with a row height built from 95 through CommonUtil.dip2px and
		// reveal different extra rows. 4 shows the source document from refbillcode. 3 shows the
		// status from buyersendedname and the original number from refdocno. 5 shows only the
		// original number.
		if (type == 4 || type == 3 ||type == 5) {
			if(type == 4){
				viewholder.lyOrigionNo.setVisibility(View.GONE);
				viewholder.lyContent.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, CommonUtil.dip2px(activity, 95)));
				viewholder.lySorceDoc.setVisibility(View.VISIBLE);
				// Appending an empty string turns any map value into text.
				viewholder.tvSourceDoc.setText(map.get("refbillcode")+"");
			}else if(type == 3){
				viewholder.lyContent.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, CommonUtil.dip2px(activity, 115)));
				viewholder.lyContent.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, CommonUtil.dip2px(activity, 95)));
				viewholder.lyStatus.setVisibility(View.VISIBLE);
				viewholder.tvStaus.setText(map.get("buyersendedname")+"");
				viewholder.lyOrigionNo.setVisibility(View.VISIBLE);
				viewholder.tvOrigionNo.setText(map.get("refdocno")+"");
			}else if(type == 5){
				viewholder.lySorceDoc.setVisibility(View.GONE);
				viewholder.lyContent.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, CommonUtil.dip2px(activity, 95)));
				viewholder.lyOrigionNo.setVisibility(View.VISIBLE);
				viewholder.tvOrigionNo.setText(map.get("refdocno")+"");
			}
			
		} else {
			// Other types use a shorter row built from 75 and hide all three extra rows.
			viewholder.lyContent.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, CommonUtil.dip2px(activity, 75)));
			viewholder.lySorceDoc.setVisibility(View.GONE);
			viewholder.lyStatus.setVisibility(View.GONE);
			viewholder.lyOrigionNo.setVisibility(View.GONE);
		}
		// Types 3 to 5 take the customer from customername, all others from name. An empty value
		// shows 未签约 for types 0, 1, 2 and 3, and an empty string otherwise. For example, type 6
		// with no name shows nothing.
		if(type == 3 || type == 4 ||type == 5){
			if(!StringUtil.isEmpty(map.get("customername"))){
				viewholder.tvCustom.setText(map.get("customername").toString());
			}else{
				if(type == 3){
					viewholder.tvCustom.setText("未签约");
				}else{
					viewholder.tvCustom.setText("");
				}
			}
		}else{
			if(!StringUtil.isEmpty(map.get("name"))){
				viewholder.tvCustom.setText(map.get("name").toString());
			}else{
				if(type == 0 || type == 1 || type == 2){
					viewholder.tvCustom.setText("未签约");
				}else{
					viewholder.tvCustom.setText("");
				}
			}
		}
		// The amount key depends on type: 3 and 6 read tlamt, 5 reads tloamt, all others read
		// autamt. The value goes through StringUtil and is then prefixed with ￥.
		if(type == 3||type == 6){
			viewholder.tvTotalMoney.setText("￥"+StringUtil.exactDoubleValue(StringUtil.getMapValue(map,"tlamt")));
		}else{
			if (type ==5) {
				viewholder.tvTotalMoney.setText("￥"+StringUtil.exactDoubleValue(StringUtil.getMapValue(map,"tloamt")));
			}else {
				viewholder.tvTotalMoney.setText("￥"+ StringUtil.exactDoubleValue(StringUtil.getMapValue(map, "autamt")));
			}
			
		}
		return converView;
	}

	class Viewholder {
		TextView tvDate;
		TextView tvNo;
		TextView tvOrderNo;
		TextView tvCustom;
		TextView tvTotalMoney;
		
		TextView tvSourceDoc;
		TextView tvStaus;
		LinearLayout lySorceDoc;
		LinearLayout lyStatus;
		
		LinearLayout lyOrigionNo;
		TextView tvOrigionNo;
		
		LinearLayout lyContent;
	}
}
