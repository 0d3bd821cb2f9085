/*
 * Fills a list with one row per Statis_PracticalInfoModle, building each row from
 * item_practicamoney_info and caching its views in a ViewHolder kept in the row's tag. The pag
 * value fixed at construction picks one of two modes for every row: pag 1 shows payment name,
 * document number and creator in a resource colour, and any other value shows the same row with
 * that line left empty in a fixed colour. Both modes hide the checkbox and tv_yuJian, load
 * bulletimg as the icon, and show plate, dates, refbillcode and the amount prefixed with "￥".
 */
package com.synetec.keepcarhelp.statistics_modle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.modle.Statis_PracticalInfoModle;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class PracticaMoneyInfoAdapter extends BaseAdapter {
	Context context;
	/**
	 * The list passed to the constructor, stored by reference. getCount and getView read it live,
	 * so every element must be a Statis_PracticalInfoModle.
	 */
	List<Object> mList;
	/**
	 * 1 selects the detailed mode in getView; every other value, including the default 0, selects
	 * the plain mode.
	 */
	int pag=0;

	@Override
	public int getCount() {
		return mList.size();
	}

	public PracticaMoneyInfoAdapter(Context mcontext,
			List<Object> list, int pag) {
		this.context = mcontext;
		this.mList = list;
		this.pag = pag;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A fresh row inflates the layout once and stores the looked-up views in the tag. A
		// recycled row reads them back, so findViewById runs only on inflation.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_practicamoney_info, null);
			viewHolder.ck = (CheckBox) convertView.findViewById(R.id.ck);
			viewHolder.img_title = (ImageView) convertView.findViewById(R.id.img_title);
			viewHolder.tv_paiName = (TextView) convertView
					.findViewById(R.id.tv_paiName);
			viewHolder.tv_yuJian = (TextView) convertView
					.findViewById(R.id.tv_yuJian);
			viewHolder.tv_carType=(TextView) convertView.findViewById(R.id.tv_carType);
			viewHolder.tv_change=(TextView) convertView.findViewById(R.id.tv_change);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A cast rather than a check, so an element of any other type throws ClassCastException
		// here.
		final Statis_PracticalInfoModle modle = (Statis_PracticalInfoModle) mList
				.get(position);
		if(pag==1){
	        viewHolder.tv_change.setTextColor(context.getResources().getColor(R.color.color_huise));
			// Both branches hide these views, so a row never shows the checkbox or tv_yuJian.
			viewHolder.ck.setVisibility(View.GONE);
			viewHolder.tv_yuJian.setVisibility(View.GONE);
			ImageLoaderUtil.loadListImage(modle.bulletimg, viewHolder.img_title);
			viewHolder.tv_paiName.setText(modle.platenumber);
			viewHolder.tv_time.setText(modle.dates);
			viewHolder.tv_carType.setText(modle.refbillcode);
			viewHolder.tv_money.setText("￥"+modle.amt);
			// Joins three fields with two spaces between each, e.g. "Cash  D001  Li".
			viewHolder.tv_change.setText(modle.paymentname+"  "+modle.accdocno+"  "+modle.creatername);
		}else{
			viewHolder.tv_change.setTextColor(Color.parseColor("#FF00FF"));
			viewHolder.ck.setVisibility(View.GONE);
			viewHolder.tv_yuJian.setVisibility(View.GONE);
			ImageLoaderUtil.loadListImage(modle.bulletimg, viewHolder.img_title);
			viewHolder.tv_paiName.setText(modle.platenumber);
			viewHolder.tv_time.setText(modle.dates);
			viewHolder.tv_carType.setText(modle.refbillcode);
			viewHolder.tv_money.setText("￥"+modle.amt);
			viewHolder.tv_change.setText("");
		}
		  
		return convertView;
	}
	class ViewHolder {
		CheckBox ck;
		ImageView img_title;
		TextView tv_paiName;
		TextView tv_yuJian;
		TextView tv_time;
		TextView tv_carType;
		TextView tv_money;
		TextView tv_change;
		
	}
}
