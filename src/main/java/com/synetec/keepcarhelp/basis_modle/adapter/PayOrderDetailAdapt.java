/*
 * Fills order detail rows from a list of string-keyed maps, one map per ordered part, showing the
 * code, a slash-joined description, quantities, unit price, amount and a product image. The type
 * field picks the column captions and whether the pick-quantity column shows. orderType swaps
 * which map keys feed the two quantity columns, and isShowdeleTe controls the delete icon. Taps on
 * delete, the header and the content are forwarded to the hosting PayOrderDetailCartActivity2 when
 * the adapter was built with one; under any other host they do nothing.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.basis_modle.activity.PayOrderDetailCartActivity2;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;
import java.util.Map;

public class PayOrderDetailAdapt extends BaseAdapter {

	Activity activity;
	List<Map<String, Object>> list;
	/**
	 * With 1, the count column shows onlineqty and the pick column shows qty; any other value does
	 * the reverse.
	 */
	int orderType = 0;
	/**
	 * Handled values are 0 to 7. Value 3 is the return case, with its own captions, name key and
	 * delete id key; any other value leaves the captions as the layout or a recycled row set them.
	 */
	int type = 0;
	/**
	 * With 1 the delete icon shows, but only while the list holds more than one row.
	 */
	int isShowdeleTe = 0;
	/**
	 * Null unless the constructor's activity is a PayOrderDetailCartActivity2. Every click handler
	 * checks it before use.
	 */
	PayOrderDetailCartActivity2 mPayOrderDetailCartActivity;

	public PayOrderDetailAdapt(Activity activity,
			List<Map<String, Object>> list, int type) {

		if (activity instanceof PayOrderDetailCartActivity2) {
			mPayOrderDetailCartActivity = (PayOrderDetailCartActivity2) activity;
		}
		this.activity = activity;
		this.list = list;
		this.type = type;
	}

	public void setorderType(int orderType) {
		this.orderType = orderType;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setIsShowdeleTe(int isShowdeleTe) {
		this.isShowdeleTe = isShowdeleTe;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup arg2) {
		Viewholder viewholder;
		if (converView == null) {
			viewholder = new Viewholder();
			converView = LayoutInflater.from(activity).inflate(
					R.layout.view_pay_order_item, null);
			viewholder.tvNo = (TextView) converView.findViewById(R.id.tv_no);
			viewholder.tvAccessoryName = (TextView) converView
					.findViewById(R.id.tv_accessory_name);
			viewholder.tvAccessoryCount = (TextView) converView
					.findViewById(R.id.tv_accessory_count);
			viewholder.tvPickNumberIndicate = (TextView) converView
					.findViewById(R.id.tv_pick_number_indicate);
			viewholder.tvPickNumber = (TextView) converView
					.findViewById(R.id.tv_pick_number);
			viewholder.tvAccessoryRealChargePrice = (TextView) converView
					.findViewById(R.id.tv_accessory_real_charge_price);
			viewholder.tvAccessoryRealPrice = (TextView) converView
					.findViewById(R.id.tv_accessory_real_price);
			viewholder.tvRealPriceIndicate = (TextView) converView
					.findViewById(R.id.tv_real_price_indicate);
			viewholder.tvPriceIndicate = (TextView) converView
					.findViewById(R.id.tv_price_indicate);
			viewholder.tvCountIndicate = (TextView) converView
					.findViewById(R.id.tv_count_indicate);
			viewholder.ivDeleteSales = (ImageView) converView
					.findViewById(R.id.iv_delete_sales);
			viewholder.rlHead = (RelativeLayout) converView
					.findViewById(R.id.rl_head);
			viewholder.lyContent = (LinearLayout) converView
					.findViewById(R.id.ly_content);
			viewholder.ivdefaultProduce = (ImageView) converView
					.findViewById(R.id.iv_default_produce);

			converView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) converView.getTag();
		}

		// 区分是什么样的单子 根据不同的单子 设置显示
		if (type == 0 || type == 4
				|| type == 5
				|| type == 6) {
			viewholder.tvCountIndicate.setText("订购数量");
			viewholder.tvPriceIndicate.setText("单价");
			viewholder.tvRealPriceIndicate.setText("实际金额");
			viewholder.tvPickNumber.setVisibility(View.GONE);
			viewholder.tvPickNumberIndicate.setVisibility(View.GONE);
		} else if (type == 1
				|| type == 2
				|| type == 7) {
			viewholder.tvCountIndicate.setText("订购数量");
			viewholder.tvPriceIndicate.setText("单价");
			viewholder.tvRealPriceIndicate.setText("实际金额");
			viewholder.tvPickNumberIndicate.setVisibility(View.VISIBLE);
			viewholder.tvPickNumber.setVisibility(View.VISIBLE);

		} else if (type == 3) {

			viewholder.tvCountIndicate.setText("退货数量");
			viewholder.tvPriceIndicate.setText("单价");
			viewholder.tvRealPriceIndicate.setText("退货金额");
			viewholder.tvPickNumberIndicate.setVisibility(View.GONE);
			viewholder.tvPickNumber.setVisibility(View.GONE);
		}

		// With one row left the icon is hidden, so the last part cannot be removed from this list.
		if (isShowdeleTe == 1 && list.size() > 1) {
			viewholder.ivDeleteSales.setVisibility(View.VISIBLE);
		} else {
			viewholder.ivDeleteSales.setVisibility(View.GONE);
		}

		final Map<String, Object> map = list.get(position);

		// A bundled placeholder image is used when the map has no defaultimage value.
		if (StringUtil.isEmpty(StringUtil.getMapValue(map, "defaultimage"))) {
			viewholder.ivdefaultProduce
					.setImageResource(R.mipmap.iv_produce_default);
		} else {
			ImageLoaderUtil.loadDefaultImage(
					StringUtil.getMapValue(map, "defaultimage"),
					viewholder.ivdefaultProduce);
		}

		viewholder.ivDeleteSales.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mPayOrderDetailCartActivity != null) {

					// The id goes through StringUtil.parseDouble and an int cast before being
					// passed as text, so a value read as 12.0 is sent as "12". Return orders use
					// detailid; all others use id.
					if (type == 3) {
						mPayOrderDetailCartActivity.showDeleteDialog(""
								+ (int) StringUtil.parseDouble((map
										.get("detailid").toString())));
					} else {
						mPayOrderDetailCartActivity.showDeleteDialog(""
								+ (int) StringUtil.parseDouble((map.get("id")
										.toString())));
					}
				}
			}
		});

		if (!StringUtil.isEmpty(map.get("prodcode"))) {
			viewholder.tvNo.setText(map.get("prodcode").toString());// 编码
		} else {
			viewholder.tvNo.setText("");// 编码
		}
		// Builds the description as name/spec/area/drawing number, skipping empty parts. For
		// example, name "A", no spec, area "B" and an empty drawing number give "A/B/", which is
		// trimmed to "A/B" below.
		String conStr = "";
		if (type == 3) {

			if (!StringUtil.isEmpty(StringUtil.getMapValue(map, "name"))) {

				conStr = StringUtil.getMapValue(map, "name") + "/";// 名称
			}

			if (!StringUtil.isEmpty(StringUtil.getMapValue(map, "spec"))) {
				conStr = conStr + StringUtil.getMapValue(map, "spec") + "/";// 规格
			}

			if (!StringUtil.isEmpty(StringUtil.getMapValue(map, "prodarea"))) {
				conStr = conStr + StringUtil.getMapValue(map, "prodarea") + "/";
			}

			conStr = conStr + StringUtil.getMapValue(map, "drowingno");// 图号

			// Only one trailing slash is removed; it appears when the drawing number is empty.
			if (conStr.endsWith("/")) {

				conStr = conStr.substring(0, conStr.length() - 1);
			}

			viewholder.tvAccessoryName.setText(conStr);// 名称
		} else {
			// Non-return orders read the name from prodname instead of name; the rest of the build
			// is the same.
			if (!StringUtil.isEmpty(StringUtil.getMapValue(map, "prodname"))) {

				conStr = StringUtil.getMapValue(map, "prodname") + "/";// 名称
			}

			if (!StringUtil.isEmpty(StringUtil.getMapValue(map, "spec"))) {
				conStr = conStr + StringUtil.getMapValue(map, "spec") + "/";// 规格
			}

			if (!StringUtil.isEmpty(StringUtil.getMapValue(map, "prodarea"))) {
				conStr = conStr + StringUtil.getMapValue(map, "prodarea") + "/";
			}

			conStr = conStr + StringUtil.getMapValue(map, "drowingno");// 图号
			if (conStr.endsWith("/")) {

				conStr = conStr.substring(0, conStr.length() - 1);
			}

			viewholder.tvAccessoryName.setText(conStr);// 名称
		}

		// Amount and unit price are only written when the map has a value for them.
		if (!StringUtil.isEmpty(map.get("tlamt"))) {
			viewholder.tvAccessoryRealPrice
					.setText(map.get("tlamt").toString());// 实际金额
		}

		if (!StringUtil.isEmpty(map.get("price"))) {
			viewholder.tvAccessoryRealChargePrice.setText(map.get("price")
					.toString());// 单价
		}

		if (orderType == 1) {

			if (!StringUtil.isEmpty(map.get("onlineqty"))) {
				viewholder.tvAccessoryCount.setText(map.get("onlineqty")
						.toString());// 退货数量
			}

			if (!StringUtil.isEmpty(map.get("qty"))) {
				viewholder.tvPickNumber
						.setText(map.get("qty").toString());// 应退数量
			}
		} else {

			if (!StringUtil.isEmpty(map.get("qty"))) {
				viewholder.tvAccessoryCount.setText(map.get("qty").toString());// 订购数量
			}

			if (!StringUtil.isEmpty(map.get("onlineqty"))) {
				viewholder.tvPickNumber.setText(map.get("onlineqty")
						.toString());// 提车数量
			}
		}

		// A header tap calls showdetail and a content tap calls showCustomDialog on the host, each
		// with this row's position.
		viewholder.rlHead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mPayOrderDetailCartActivity != null) {
					mPayOrderDetailCartActivity.showdetail(position);
				}
			}
		});

		viewholder.lyContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mPayOrderDetailCartActivity != null) {
					mPayOrderDetailCartActivity.showCustomDialog(position);
				}
			}
		});

		return converView;

	}

	class Viewholder {

		TextView tvNo;
		TextView tvAccessoryName;
		TextView tvAccessoryCount;
		TextView tvPickNumber;
		TextView tvAccessoryRealPrice;
		TextView tvAccessoryRealChargePrice;
		TextView tvRealPriceIndicate;
		TextView tvPriceIndicate;
		TextView tvCountIndicate;
		TextView tvPickNumberIndicate;
		ImageView ivDeleteSales;
		ImageView ivdefaultProduce;
		RelativeLayout rlHead;
		LinearLayout lyContent;
	}

}
