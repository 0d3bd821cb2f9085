package com.synetec.keepcarhelp.basis_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.basis_modle.modle.GetOrderMsgList;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * Message list; unread messages get an indicator and a different color scheme.
 */
public class OrderMessageListAdapt extends BaseAdapter {
	Context context;
	/**
	 * Every element must be a GetOrderMsgList, or the cast in getView fails.
	 */
	List<Object> mList;

	public OrderMessageListAdapt(Context context, List<Object> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View converView, ViewGroup arg2) {
		ViewHolder holder = null;
		if (converView == null) {
			holder = new ViewHolder();
			converView = LayoutInflater.from(context).inflate(
					R.layout.view_order_message_list_item, null);

			holder.tvOrderTime = (TextView) converView
					.findViewById(R.id.tv_order_time);
			holder.tvOrderStatus = (TextView) converView
					.findViewById(R.id.tv_order_status);
			holder.tvOrderContent = (TextView) converView
					.findViewById(R.id.tv_order_content);
			holder.ivOrder = (ImageView) converView.findViewById(R.id.iv_order);
			holder.ivMessageIndicate = (ImageView) converView.findViewById(R.id.iv_message_indicate);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}

		GetOrderMsgList model = (GetOrderMsgList) mList.get(position);

		// state 1 is shown as read: indicator hidden and read colors used. Any other value counts
		// as unread.
		if (model.state == 1) {
			holder.ivMessageIndicate.setVisibility(View.GONE);
			holder.tvOrderStatus.setTextColor(context.getResources()
					.getColor(R.color.message_rder_title_color));
			holder.tvOrderTime.setTextColor(context.getResources().getColor(
					R.color.message_rder_content_color));
			holder.tvOrderContent.setTextColor(context.getResources().getColor(
					R.color.message_rder_content_color));
		} else {
			holder.ivMessageIndicate.setVisibility(View.VISIBLE);
			holder.tvOrderStatus.setTextColor(context.getResources().getColor(
					R.color.message_no_rder_title_color));
			holder.tvOrderTime.setTextColor(context.getResources().getColor(
					R.color.message_no_rder_content_color));
			holder.tvOrderContent.setTextColor(context.getResources().getColor(
					R.color.message_no_rder_content_color));
		}

		// Only non-empty times are parsed and reformatted; empty ones are set as given, so stale
		// text is cleared.
		if (!StringUtil.isEmpty(model.createtime)) {
			holder.tvOrderTime.setText(StringUtil.formatDate3(StringUtil.parseDate2(model.createtime)));
		} else {
			holder.tvOrderTime.setText(model.createtime);
		}
		holder.tvOrderStatus.setText(model.title);
		holder.tvOrderContent.setText(model.content);

		// With no imgurl the recycled ImageView keeps the previous row's image.
		if (!StringUtil.isEmpty(model.imgurl)) {
			ImageLoaderUtil.loadDefaultImage(model.imgurl, holder.ivOrder);
		}

		return converView;
	}

	class ViewHolder {
		TextView tvOrderTime;
		TextView tvOrderStatus;
		TextView tvOrderContent;
		ImageView ivOrder;
		ImageView ivMessageIndicate;

	}
}
