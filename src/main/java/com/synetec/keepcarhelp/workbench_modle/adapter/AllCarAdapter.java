/*
 * Renders parts or category items as square tiles in a GridView, in one of two display modes
 * chosen by whether isJYEPCData matches "1". The host passes browsing context through
 * getIncludeDatas. That context is read only when the more icon is tapped, which starts
 * JoinCarProdMoreActivity for a result on the fragment with request code REQMOREPROD. Tapping a
 * tile toggles its check box for items whose is_end is "11", then reports the position to the
 * optional PartsItemClickListener.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.modle.Workbench_prodModle;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.LayoutParamentUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.workbench_modle.activity.JoinCarProdMoreActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class AllCarAdapter extends BaseAdapter {

	/**
	 * Typed as Object, but each entry is cast to Workbench_prodModle when bound or clicked, so any
	 * other type throws ClassCastException.
	 */
	List<Object> mList;
	Context context;
	/**
	 * These context strings stay empty, and REQMOREPROD stays 0, until getIncludeDatas is called.
	 */
	public String uuid = "";
	public String isJYEPCData = "";
	Fragment fragment;
	public String bullet = "";
	public int REQMOREPROD;
	public String bom_table_suffix = "";
	public String bom_main_key_uuid = "";
	public String brandUUID = "";

	public AllCarAdapter(Context context, Fragment fragment, List<Object> mList) {
		super();
		this.mList = mList;
		this.context = context;
		this.fragment = fragment;
	}

	/**
	 * Only stores the values. Click listeners read the fields when tapped, so calling this after
	 * the grid is bound still changes what later clicks send.
	 */
	public void getIncludeDatas(String uuid, String isJYEPCData, String bullet,String bom_table_suffix,String bom_main_key_uuid,String brandUUID,int REQMOREPROD) {
		this.uuid = uuid;
		this.isJYEPCData = isJYEPCData;
		this.uuid = uuid;
		this.bullet = bullet;
		this.bom_table_suffix = bom_table_suffix;
		this.bom_main_key_uuid = bom_main_key_uuid;
		this.brandUUID = brandUUID;
		this.REQMOREPROD = REQMOREPROD;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	/**
	 * Always returns null, and getItemId always returns 0, so code that needs an item reads mList
	 * by position, as MyOnItemClick does.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_image_text, null);
			viewHolder.img_head = (ImageView) convertView
					.findViewById(R.id.img_head);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.rl_head = (RelativeLayout) convertView
					.findViewById(R.id.rl_head);
			viewHolder.ck = (CheckBox) convertView.findViewById(R.id.ck);
			viewHolder.img_more = (ImageView) convertView
					.findViewById(R.id.img_more);
			// Sizes each new tile as a square of (grid width minus 12dp) divided by the column
			// count. For a 1080px grid, a 36px margin and 4 columns, that is (1080 - 36) / 4 =
			// 261px per side. parent must be a GridView, and recycled tiles keep the size set when
			// they were inflated.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					(parent.getWidth() - LayoutParamentUtils.dip2px(context,
							12f))
							/ ((GridView) parent).getNumColumns(),
					(parent.getWidth() - LayoutParamentUtils.dip2px(context,
							12f))
							/ ((GridView) parent).getNumColumns()));
			viewHolder.ll = (View) convertView.findViewById(R.id.ll);
			// One click handler per holder, created once. Its check box and position are refreshed
			// on every bind below, so a recycled tile reports the item it now shows.
			viewHolder.myOnItemClick = new MyOnItemClick();
			viewHolder.ll.setOnClickListener(viewHolder.myOnItemClick);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.myOnItemClick.ck = viewHolder.ck;
		viewHolder.myOnItemClick.position = position;
		final Workbench_prodModle workbench_prodModle = (Workbench_prodModle) mList
				.get(position);
		// Mode "1" passes an empty image path instead of default_icon and labels items whose
		// is_end is "11" with categoryname, others with name. It also switches text colour and
		// background for items whose standardTag is 1. The other mode loads default_icon and
		// always labels with categoryname.
		if (isJYEPCData != null && StringUtil.isSame(isJYEPCData, "1")) {
			if (StringUtil.isSame(workbench_prodModle.is_end, "11")) {
				viewHolder.tv_name.setText(workbench_prodModle.categoryname);
				ImageLoaderUtil.loadPartsListImage("", viewHolder.img_head);
			} else {
				ImageLoaderUtil.loadPartsListImage("", viewHolder.img_head);
				viewHolder.tv_name.setText(workbench_prodModle.name);
			}

			if (workbench_prodModle.standardTag == 1) {
				viewHolder.tv_name.setTextColor(context.getResources()
						.getColor(R.color.color_huise));
				viewHolder.rl_head
						.setBackgroundResource(R.drawable.textround_linehui_bgbai_xline);
			} else {
				viewHolder.tv_name.setTextColor(context.getResources()
						.getColor(R.color.color_danBlack));
				viewHolder.rl_head
						.setBackgroundResource(R.drawable.textround_linehui_bgbai);
			}
			// checkVisible holds a View visibility constant.
			if (workbench_prodModle.checkVisible == View.GONE) {
				viewHolder.ck.setVisibility(View.GONE);
			} else {
				viewHolder.ck.setVisibility(View.VISIBLE);
			}
			// Only items whose is_end is "11" get the more icon; these are the same items whose
			// check box a tile tap toggles.
			if (workbench_prodModle.is_end.equals("11")) {
				viewHolder.img_more.setVisibility(View.VISIBLE);
			} else {
				viewHolder.img_more.setVisibility(View.GONE);
			}
			// Replaced on each bind so the click captures this tile's model. Mode "1" sends the
			// material id, brand and group code with tag 1 and leaves the category fields empty.
			viewHolder.img_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							JoinCarProdMoreActivity.class);
					intent.putExtra("proName", workbench_prodModle.categoryname);
					intent.putExtra("uuid", uuid);
					intent.putExtra("bullet", bullet);
					intent.putExtra("prodId", workbench_prodModle.pid);
					// The model itself travels in the Intent, so Workbench_prodModle has to be
					// Serializable or Parcelable for this call to compile.
					intent.putExtra("workbench_prodModle", workbench_prodModle);
					intent.putExtra("pic", workbench_prodModle.default_icon);
					intent.putExtra("bom_table_suffix", bom_table_suffix);
					intent.putExtra("bom_main_key_uuid", bom_main_key_uuid);
					intent.putExtra("oeId", workbench_prodModle.materialuuid);
					intent.putExtra("vehicleId", "");
					intent.putExtra("IsJYEPCData", isJYEPCData);
					intent.putExtra("brandId", brandUUID);
					intent.putExtra("category_code", "");
					intent.putExtra("category_name", "");
					intent.putExtra("GroupCode", workbench_prodModle.groupcode);
					intent.putExtra("tag", 1);
					// Started on the fragment, so the fragment's onActivityResult receives
					// REQMOREPROD.
					fragment.startActivityForResult(intent, REQMOREPROD);
				}
			});
		} else {
			ImageLoaderUtil.loadPartsListImage(workbench_prodModle.default_icon,
					viewHolder.img_head);
			if (workbench_prodModle.checkVisible == View.GONE) {
				viewHolder.ck.setVisibility(View.GONE);
			} else {
				viewHolder.ck.setVisibility(View.VISIBLE);
			}
			if (workbench_prodModle.is_end.equals("11")) {
				viewHolder.img_more.setVisibility(View.VISIBLE);
			} else {
				viewHolder.img_more.setVisibility(View.GONE);
			}
			// This mode sends the category code and name with tag 2 and leaves oeId, brandId and
			// GroupCode empty.
			viewHolder.img_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							JoinCarProdMoreActivity.class);
					intent.putExtra("proName", workbench_prodModle.categoryname);
					intent.putExtra("uuid", uuid);
					intent.putExtra("bullet", bullet);
					intent.putExtra("prodId", workbench_prodModle.pid);
					intent.putExtra("workbench_prodModle", workbench_prodModle);
					intent.putExtra("pic", workbench_prodModle.default_icon);
					intent.putExtra("bom_table_suffix", bom_table_suffix);
					intent.putExtra("bom_main_key_uuid", bom_main_key_uuid);
					intent.putExtra("oeId", "");
					intent.putExtra("vehicleId", "");
					intent.putExtra("IsJYEPCData", isJYEPCData);
					intent.putExtra("brandId", "");
					intent.putExtra("category_code",
							workbench_prodModle.categorycode);
					intent.putExtra("category_name",
							workbench_prodModle.categoryname);
					intent.putExtra("GroupCode", "");
					intent.putExtra("tag", 2);
					fragment.startActivityForResult(intent, REQMOREPROD);
				}
			});
			viewHolder.tv_name.setText(workbench_prodModle.categoryname);
		}
		return convertView;
	}

	/**
	 * Optional; while it is null, a tile tap only toggles the check box.
	 */
	private PartsItemClickListener partsItemClickListener;

	public void setPartsItemClickListener(
			PartsItemClickListener partsItemClickListener) {
		this.partsItemClickListener = partsItemClickListener;
	}

	public interface PartsItemClickListener {
		void partsItemClickListener(int pos);
	}

	class ViewHolder {
		ImageView img_head, img_more;
		TextView tv_name;
		RelativeLayout rl_head;
		CheckBox ck;
		View ll;
		MyOnItemClick myOnItemClick;
	}

	/**
	 * Toggles only the check box's visibility, not the model's checkVisible, so the next bind of
	 * this position resets it from checkVisible.
	 */
	private class MyOnItemClick implements View.OnClickListener {
		CheckBox ck;
		int position;

		@Override
		public void onClick(View v) {
			if (StringUtil.isSame(((Workbench_prodModle) mList.get(position)).is_end, "11")) {
				if (ck.getVisibility() == View.VISIBLE) {
					ck.setVisibility(View.GONE);
				} else {
					ck.setVisibility(View.VISIBLE);
				}
			}
			if (partsItemClickListener != null) {
				partsItemClickListener.partsItemClickListener(position);
			}
		}

	}
}
