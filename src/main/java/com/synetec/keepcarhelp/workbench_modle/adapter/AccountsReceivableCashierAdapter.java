/*
 * Binds each customer to a swipeable list row that shows the name, contact line, receivable amount
 * and a type icon. Tapping the row's cashier button opens PayActivity for that customer. Rows are
 * recycled through a ViewHolder kept in the view's tag, so every bind rewrites all fields, the
 * swipe wiring and the click listener. The host must be an Activity, because the payment screen is
 * started for a result on it.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.ClientBean;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.view.SwipeLayout;
import com.synetec.keepcarhelp.workbench_modle.activity.PayActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

public class AccountsReceivableCashierAdapter extends BaseListAdapter<ClientBean> {

	public AccountsReceivableCashierAdapter(Context _context,
                                            ArrayList _data) {
		super(_context, _data);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_accounts_receivable_cashier, parent, false);
			viewHolder.iv_client_type = (ImageView)convertView.findViewById(R.id.iv_client_type);
			viewHolder.tv_client_name = (TextView)convertView.findViewById(R.id.tv_client_name);
			viewHolder.tv_client_information = (TextView)convertView.findViewById(R.id.tv_client_information);
			viewHolder.tv_arrear_total = (TextView)convertView.findViewById(R.id.tv_arrear_total);
			viewHolder.sl = (SwipeLayout) convertView.findViewById(R.id.sl);
			viewHolder.ll = convertView.findViewById(R.id.ll);
			viewHolder.tv_cashier = (TextView)convertView.findViewById(R.id.tv_cashier);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Runs on every bind, not only on inflation, so a recycled row gets its swipe handling
		// wired to its current content view ll.
		setSwipeLayoutOntouch(viewHolder.sl, viewHolder.ll);
		final ClientBean bean = dataList.get(position);
		viewHolder.tv_client_name.setText(StringUtil.parseEmpty(bean.name));
		viewHolder.tv_arrear_total.setText("应收款：￥"+StringUtil.parseEmpty(bean.balanceamt));
		// Any sex value other than "1", null included, gets the male honorific and, for
		// non-company customers, the male icon.
		boolean isBoy = true;
		StringBuilder telInformation = new StringBuilder();
		telInformation.append(StringUtil.parseEmpty(bean.linkname));
		if(null != bean.sex && bean.sex.trim().equals("1")){
			telInformation.append("(女士)  ");
			isBoy = false;
		}else{
			telInformation.append("(先生)  ");
		}
		telInformation.append(StringUtil.parseEmpty(bean.mobileno));
		viewHolder.tv_client_information.setText(telInformation.toString());
		// Type "0" gets the company icon whatever the sex; any other value falls back to the icon
		// chosen above. appcustype is read without a null check, so each bean needs it set.
		if (bean.appcustype.trim().equals("0")) {
			viewHolder.iv_client_type.setImageResource(R.mipmap.iv_sex_company);
		} else {
			if (isBoy) {
				viewHolder.iv_client_type.setImageResource(R.mipmap.iv_sex_man);
			} else {
				viewHolder.iv_client_type.setImageResource(R.mipmap.iv_sex_woman);
			}
		}
// A new listener is set on each bind so the click captures this row's bean; otherwise a recycled
// row would pay against the customer it showed before.
viewHolder.tv_cashier.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View v) {
		// The amount and customer id travel as extras, and the result reaches the hosting Activity
		// with request code 12. If mContext is not an Activity, the cast throws
		// ClassCastException.
		Intent intent = new Intent(mContext, PayActivity.class);
		intent.putExtra("PAYMENT_TYPE", 6);
		intent.putExtra("PAY_AMT",  bean.balanceamt);
		intent.putExtra("customid",  bean.id);
		((Activity)mContext).startActivityForResult(intent, 12);
	}
});
		return convertView;
	}


	class ViewHolder {
		ImageView iv_client_type;
		TextView tv_client_name;
		TextView tv_client_information;
		TextView tv_arrear_total;
		SwipeLayout sl;
		View ll;
		TextView tv_cashier;
	}



}
