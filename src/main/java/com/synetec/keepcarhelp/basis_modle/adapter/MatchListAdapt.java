/*
 * Shows matched parts as rows with a name, an image and a price, each row being a map from the
 * list. The price depends on the public map field, which links a product id to the key of the
 * price chosen for that product. Rows without an entry fall back to defaultMoneyKeyStr. The row at
 * selectPosition is highlighted, and tapping a row's more-price area passes its product id to
 * MatchListFragment.sendMorePrice. Changes to selectPosition or map appear only after the rows are
 * bound again.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.basis_modle.fragment.MatchListFragment;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "配件匹配"适配器
 */
public class MatchListAdapt extends BaseAdapter {
	Activity activity;
	List<Object> list;
	/**
	 * Maps a product id string to the key of the price field to show for that product. It is
	 * public so it can be filled from outside the adapter.
	 */
	public Map<String, Object> map = new HashMap<String, Object>();
	String defaultMoneyKeyStr;

	/**
	 * -1 means no row is highlighted.
	 */
	int selectPosition = -1;

	MatchListFragment matchListFragment = null;

	public int getSelectPosition() {
		return selectPosition;
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}

	public MatchListAdapt(Activity activity, List<Object> list,
			MatchListFragment matchListFragment, String defaultMoneyKeyStr) {
		this.activity = activity;
		this.list = list;
		this.defaultMoneyKeyStr = defaultMoneyKeyStr;
		this.matchListFragment = matchListFragment;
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

	@Override
	public View getView(final int position, View converView, ViewGroup arg2) {
		Viewholder holder = null;
		if (converView == null) {
			holder = new Viewholder();
			converView = LayoutInflater.from(activity).inflate(
					R.layout.view_matche_list_item, null);

			holder.tvProduceName = (TextView) converView
					.findViewById(R.id.tv_produce_name);
			holder.rlProduceMatchMorePrice = (RelativeLayout) converView
					.findViewById(R.id.rl_produce_match_more_price);

			holder.ivProduceImg = (ImageView) converView
					.findViewById(R.id.iv_produce_img);
			holder.tvPrice = (TextView) converView.findViewById(R.id.tv_price);
			holder.rl_content = (RelativeLayout) converView
					.findViewById(R.id.rl_content);

			converView.setTag(holder);
		} else {
			holder = (Viewholder) converView.getTag();
		}

		// The background is set in both branches, so a recycled view does not keep the highlight
		// of an earlier position.
		if (selectPosition == position) {
			holder.rl_content.setBackgroundResource(R.color.hj_back_color);
		} else {
			holder.rl_content.setBackgroundResource(R.color.white);
		}

		// Each list element must be a Map; any other type throws ClassCastException here.
		final Map<String, Object> currentMap = (Map<String, Object>) list
				.get(position);

		holder.tvProduceName.setText(StringUtil.getMapValue(currentMap, "namealias"));
		if (!StringUtil.isEmpty(StringUtil.getMapValue(currentMap, "defaultimage"))) {
			// The default drawable is set when there is no image, so a recycled row does not show
			// the previous row's picture.
			ImageLoaderUtil.loadListImage(StringUtil.getMapValue(currentMap, "defaultimage"), holder.ivProduceImg);
		} else {
			holder.ivProduceImg
					.setImageResource(R.mipmap.iv_produce_default);
		}

		// The id goes through subZeroAndDot here and again in the click handler, so the map lookup
		// and sendMorePrice use the same form of the id.
		String prodidStr = StringUtil.subZeroAndDot(StringUtil.getMapValue(currentMap, "prodid"));

		// map 中按商品 id 记录了所选价格的字段名，未记录时用默认价格字段
		if (!StringUtil.isEmpty(prodidStr)
				&& !StringUtil.isEmpty(StringUtil.getMapValue(map, prodidStr))) {
			// Worked case: if map holds "12" with key K, a row whose prodid is "12" shows
			// currentMap's value under K instead of the value under defaultMoneyKeyStr.
			holder.tvPrice.setText(StringUtil.getMapValue(currentMap,
					StringUtil.getMapValue(map, prodidStr)));
		} else {
			holder.tvPrice.setText(StringUtil.getMapValue(currentMap, defaultMoneyKeyStr));
		}

		// setOnClickListener replaces the listener from the view's earlier position, so a click
		// always reports the product id of the row bound now.
		holder.rlProduceMatchMorePrice.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						matchListFragment.sendMorePrice(
								StringUtil.subZeroAndDot(StringUtil.getMapValue(currentMap,"prodid")));
					}
				});

		return converView;
	}

	class Viewholder {
		RelativeLayout rl_content;
		ImageView ivProduceImg;
		TextView tvProduceName;
		TextView tvPrice;

		RelativeLayout rlProduceMatchMorePrice;
	}
}
