/*
 * Fills a list with one customer row per Statis_PracticalModle, inflating item_practical_money and
 * caching its views in a ViewHolder kept in the row's tag. The pag value fixed at construction
 * picks which amount every row shows: pag 1 shows ss (实收) in a resource colour, and any other
 * value shows ys (应收) in a fixed colour. Both modes show the customer name, contact name with
 * three spaces before the mobile number, and an icon chosen by the sex field.
 */
package com.synetec.keepcarhelp.statistics_modle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.modle.Statis_PracticalModle;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class PracticalMoneyAdapter extends BaseAdapter {
	/**
	 * Stored by reference and read live by getCount and getView; each element is cast to
	 * Statis_PracticalModle.
	 */
	public List<Object> mList;
	public Context context;
	/**
	 * 1 means the 实收 amount; any other value means the 应收 amount.
	 */
	int pag=0;

	@Override
	public int getCount() {
		return mList.size();
	}

	public PracticalMoneyAdapter(Context mcontext, List<Object> list, int pag) {
		this.context = mcontext;
		this.mList = list;
		this.pag=pag;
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
		// Inflation and view lookup happen only for new rows; recycled rows get their holder back
		// from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_practical_money, null);
			viewHolder.img_title=(ImageView) convertView.findViewById(R.id.img_title);
			viewHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_money=(TextView) convertView.findViewById(R.id.tv_money);
			viewHolder.tv_linkName=(TextView) convertView.findViewById(R.id.tv_linkName);
			viewHolder.lr_return = (LinearLayout) convertView.findViewById(R.id.lr_return);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Statis_PracticalModle modle=(Statis_PracticalModle) mList.get(position);
		if(pag==1){
			//实收
	        viewHolder.tv_money.setTextColor(context.getResources().getColor(R.color.color_shenRed));
			viewHolder.tv_name.setText(modle.custname);
			viewHolder.tv_money.setText("￥"+modle.ss);
			viewHolder.tv_linkName.setText(modle.linkname+"   "+modle.mobileno);
			// "0" picks the man icon and "1" the woman icon. Any other value, such as "2" or an
			// empty string, falls through to the company icon.
			if (StringUtil.isSame(modle.sex, "0")) {
				viewHolder.img_title.setImageResource(R.mipmap.iv_sex_man);
			} else if (StringUtil.isSame(modle.sex, "1")) {
				viewHolder.img_title.setImageResource(R.mipmap.iv_sex_woman);
			} else {
				viewHolder.img_title.setImageResource(R.mipmap.iv_sex_company);
			}
		}else{
			//应收
			viewHolder.tv_money.setTextColor(Color.parseColor("#FF00FF"));
			viewHolder.tv_name.setText(modle.custname);
			// Same layout as the 实收 branch except for the colour and the field shown: ys instead
			// of ss.
			viewHolder.tv_money.setText("￥"+modle.ys);
			viewHolder.tv_linkName.setText(modle.linkname+"   "+modle.mobileno);
			if (StringUtil.isSame(modle.sex, "0")) {
				viewHolder.img_title.setImageResource(R.mipmap.iv_sex_man);
			} else if (StringUtil.isSame(modle.sex, "1")) {
				viewHolder.img_title.setImageResource(R.mipmap.iv_sex_woman);
			} else {
				viewHolder.img_title.setImageResource(R.mipmap.iv_sex_company);
			}
		}
		return convertView;
	}
	class ViewHolder {
		ImageView img_title;
		TextView tv_name;
		TextView tv_money;
		TextView tv_linkName;
		LinearLayout lr_return;
	}
}
