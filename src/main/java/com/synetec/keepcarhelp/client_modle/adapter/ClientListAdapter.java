/*
 * Binds ClientBean rows into swipeable client cards that show the name, a contact line, totals,
 * the car count and a type icon. Taps on the car, visit and collect-payment buttons go to an
 * Onclick set by the owning screen. getView inflates and caches views in a ViewHolder once per row
 * view. On every bind it rewrites their content and replaces the three click listeners. The
 * collect-payment button and the receivable line appear only for a non-zero balance.
 */
package com.synetec.keepcarhelp.client_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.ClientBean;
import com.synetec.keepcarhelp.util.DoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.view.SwipeLayout;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

public class ClientListAdapter extends BaseListAdapter<ClientBean> {

	/**
	 * Null until setOnclick is called. Button taps do nothing until then.
	 */
	private Onclick onclick;

	public ClientListAdapter(Context _context, ArrayList _data) {
		super(_context, _data);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_client_list, parent, false);
			holder = new ViewHolder();
			holder.tv_car = (TextView) convertView.findViewById(R.id.tv_car);
			holder.tv_visit = (TextView) convertView.findViewById(R.id.tv_visit);
			holder.tv_collect_price = (TextView) convertView.findViewById(R.id.tv_collect_price);
			holder.iv_client_type = (ImageView) convertView.findViewById(R.id.iv_client_type);
			holder.tv_client_name = (TextView) convertView.findViewById(R.id.tv_client_name);
			holder.tv_client_information = (TextView) convertView.findViewById(R.id.tv_client_information);
			holder.tv_consume_total = (TextView) convertView.findViewById(R.id.tv_consume_total);
			holder.tv_arrear_total = (TextView) convertView.findViewById(R.id.tv_arrear_total);
			holder.tv_car_number = (TextView) convertView.findViewById(R.id.tv_car_number);


			holder.ll = convertView.findViewById(R.id.ll);
			holder.sl = (SwipeLayout)convertView.findViewById(R.id.sl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		setSwipeLayoutOntouch(holder.sl,holder. ll);


		ClientBean clientBean = dataList.get(position);
		// Only an empty balanceamt, or exactly "0" after trimming, hides the collect button. For
		// example, "0.00" fails the equals test, so it still shows the button and a receivable
		// line.
		if (StringUtil.isEmpty(clientBean.balanceamt) || clientBean.balanceamt.trim().equals("0")) {
			holder.tv_collect_price.setVisibility(View.GONE);
			// Cleared explicitly so a recycled view doesn't keep another client's receivable text.
			holder.tv_arrear_total.setText("");
		} else {
			holder.tv_collect_price.setVisibility(View.VISIBLE);
			holder.tv_arrear_total.setText("应收款：￥"+ DoubleUtil.exactValue(StringUtil.parseEmpty(clientBean.balanceamt)));
		}
		holder.tv_client_name.setText(StringUtil.parseEmpty(clientBean.name));
		// An empty salamt is shown as 0 and an empty carnum as 0 cars. Amounts go through
		// DoubleUtil.exactValue for display.
		holder.tv_consume_total.setText("总消费：￥"+DoubleUtil.exactValue(StringUtil.isEmpty(clientBean.salamt)?"0":StringUtil.parseEmpty(clientBean.salamt)));
		holder.tv_car_number.setText((StringUtil.isEmpty(clientBean.carnum)?"0":StringUtil.parseEmpty(clientBean.carnum))+"辆车");
		StringBuilder telInformation = new StringBuilder();
		telInformation.append(StringUtil.parseEmpty(clientBean.linkname));
		boolean isBoy = true;
		// Only sex "1" reads as female. Null, empty and any other value give the male title and,
		// below, the male icon unless the company type applies.
		if (clientBean.sex != null && clientBean.sex.trim().equals("1")) {
			telInformation.append("(女士)  ");
			isBoy = false;
		} else {
			telInformation.append("(先生)  ");
		}
		telInformation.append(StringUtil.parseEmpty(clientBean.mobileno));
		holder.tv_client_information.setText(telInformation.toString());

		// A null appcustype falls back to the sex icon. "0" shows
		// the company icon whatever the sex.
		if(clientBean.appcustype != null && clientBean.appcustype.trim().equals("0")){
			holder.iv_client_type.setImageResource(R.mipmap.iv_sex_company);
		}else if (isBoy){
			holder.iv_client_type.setImageResource(R.mipmap.iv_sex_man);
		}else {
			holder.iv_client_type.setImageResource(R.mipmap.iv_sex_woman);
		}

		// New listeners are attached on each bind and capture this call's position, so a recycled
		// view always reports the bean now shown.
		holder.tv_car.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onclick!=null){
					onclick.onclickCar(dataList.get(position));
				}
			}
		});
		holder.tv_visit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onclick!=null){
					onclick.onclickVisit(dataList.get(position));
				}
			}
		});
		holder.tv_collect_price.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onclick!=null){
					onclick.onclickCollectPrice(dataList.get(position));
				}
			}
		});

		return convertView;
	}

	public void setOnclick(Onclick onclick) {
		this.onclick = onclick;
	}

	public interface Onclick {
		void onclickCar(ClientBean clientBean);
		void onclickVisit(ClientBean clientBean);
		void onclickCollectPrice(ClientBean clientBean);
	}


	class ViewHolder {
		TextView tv_car;
		TextView tv_visit;
		TextView tv_collect_price;
		ImageView iv_client_type;
		TextView tv_client_name;
		TextView tv_client_information;
		TextView tv_consume_total;
		TextView tv_arrear_total;
		TextView tv_car_number;
		View ll;
		SwipeLayout sl;
	}
}
