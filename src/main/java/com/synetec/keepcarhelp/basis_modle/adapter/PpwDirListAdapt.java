/*
 * Lists image folders as rows that show a thumbnail, a picture count and the folder name. Each
 * ImageFloder supplies its count, its name and the path of its first image, and the first image is
 * loaded as the thumbnail through ImageLoaderUtil.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.common.modle.ImageFloder;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

//图片列表 PpwDirListAdapt
public class PpwDirListAdapt extends BaseAdapter {
	Activity activity;
	/**
	 * One entry per folder row; the adapter reads it live and never copies it.
	 */
	List<ImageFloder> datas;

	public PpwDirListAdapt(Activity activity, List<ImageFloder> datas) {
		super();
		this.activity = activity;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int arg0) {
		return datas.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		Viewholder viewholder;
		if (converView == null) {
			viewholder = new Viewholder();
			converView = LayoutInflater.from(activity).inflate(R.layout.ppw_list_dir_item, null);
			viewholder.idDirItemImage = (ImageView) converView.findViewById(R.id.id_dir_item_image);
			viewholder.idDirItemCount = (TextView) converView.findViewById(R.id.id_dir_item_count);
			viewholder.idDirItemName = (TextView) converView.findViewById(R.id.id_dir_item_name);
			converView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) converView.getTag();
		}
		ImageFloder imageFloder = datas.get(position);
		// The count is followed by 张, the counter for pictures, so 12 is shown as "12张".
		viewholder.idDirItemCount.setText(imageFloder.getCount() + "张");
		viewholder.idDirItemName.setText(imageFloder.getName());
		ImageLoaderUtil.loadDefaultImage("file://" + imageFloder.getFirstImagePath(), viewholder.idDirItemImage);
		return converView;
	}

	class Viewholder {
		ImageView idDirItemImage;
		TextView idDirItemCount, idDirItemName;
	}
}
