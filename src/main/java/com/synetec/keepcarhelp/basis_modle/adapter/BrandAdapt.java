/*
 * Feeds Brand records to a list view, one row per brand with its name, a letter-group header and a
 * logo. getView reuses row views through a Viewholder stored in the view's tag. It asks
 * getPositionForSection for the first row of the brand's letter group, so each group's header
 * shows only on its first row.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.basis_modle.modle.Brand;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 品牌
 * 
 */
public class BrandAdapt extends BaseAdapter{
	Activity activity;
	List<Brand> list;
	
	public BrandAdapt(Activity activity, List<Brand> list) {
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
	
	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		Viewholder viewholder;
		if (converView == null) {
			viewholder = new Viewholder();
			converView = LayoutInflater.from(activity).inflate(R.layout.view_brand_item, null);
			viewholder.tvBrandName = (TextView) converView.findViewById(R.id.tv_brand_name);
			viewholder.tvIndeicate = (TextView) converView.findViewById(R.id.tv_indeicate);
			viewholder.ivBrand= (ImageView) converView.findViewById(R.id.iv_brand);
			converView.setTag(viewholder);
	    } else {
			viewholder = (Viewholder) converView.getTag();
		}
		Brand brand = list.get(position);
		viewholder.tvBrandName.setText(brand.name);
		// Only a first character strictly between '@' and '[' (uppercase A to Z) counts as a
		// letter. Anything else, including a lowercase letter, is labelled "#".
		if(StringUtil.isEmpty(brand.imepycode)){
			viewholder.tvIndeicate.setText("#");
		}else if(brand.imepycode.charAt(0) <= '@' || brand.imepycode.charAt(0) >= '[') {
			viewholder.tvIndeicate.setText("#");
		}else{
			viewholder.tvIndeicate.setText(brand.imepycode);
		}
		// Non-letter rows share one "#" header, shown only at position 0. A letter row shows its
		// header only if it is the first row whose code starts with that letter. For example,
		// codes A, A, B give headers at positions 0 and 2.
		if (StringUtil.isEmpty(brand.imepycode) || brand.imepycode.charAt(0) <= '@' || brand.imepycode.charAt(0) >= '[') {
			if (position == 0) {
				viewholder.tvIndeicate.setVisibility(View.VISIBLE);
			} else {
				viewholder.tvIndeicate.setVisibility(View.GONE);
			}
		}else{
			if(position == getPositionForSection(brand.imepycode.charAt(0))){
				viewholder.tvIndeicate.setVisibility(View.VISIBLE);
			}else{
				viewholder.tvIndeicate.setVisibility(View.GONE);
			}
		}
		// The image is set in both branches, so a recycled row never keeps the previous brand's
		// logo.
		if(!StringUtil.isEmpty(brand.logo)){
			ImageLoaderUtil.loadDefaultImage(brand.logo,viewholder.ivBrand);
		}else{
			viewholder.ivBrand.setImageResource(R.mipmap.iv_brand_default);
		}
		return converView;
	}
	class Viewholder{
		TextView tvBrandName;
		TextView tvIndeicate;
		ImageView ivBrand;
	}
	/**
	 * Returns the first position whose non-empty imepycode, uppercased, starts with the given
	 * character, or -1 when none does. 35 is the code of '#' and maps straight to position 0.
	 */
	public int getPositionForSection(int section) {
		if(section ==35){
			return 0;
		}
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).imepycode;
			if(StringUtil.isEmpty(sortStr)){
				continue;
			}
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;

			}
		}
		return -1;
	}
}
