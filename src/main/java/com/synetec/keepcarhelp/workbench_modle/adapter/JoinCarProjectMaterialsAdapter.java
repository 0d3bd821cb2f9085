/*
 * Displays ProdSelectModle parts as read-only rows. Each row shows an image, code and name, a
 * detail line, and the warehouse, stock and available quantities. Rows whose isSelect flag is set
 * are highlighted. The adapter never changes the models or the list, so a change in selection
 * shows only after notifyDataSetChanged.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.modle.ProdSelectModle;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class JoinCarProjectMaterialsAdapter extends BaseAdapter {
	Context context;
	List<Object> mList;

	public JoinCarProjectMaterialsAdapter(Context context,
			List<Object> mList) {
		this.context = context;
		this.mList = mList;
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_joincar_project_materials, null);

			viewHolder.lr_own = (LinearLayout) convertView
                    .findViewById(R.id.lr_own);
			viewHolder.img_title = (ImageView) convertView.findViewById(R.id.img_title);
			viewHolder.img_selectVehicle = (ImageView) convertView.findViewById(R.id.img_selectVehicle);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_nameInfo = (TextView) convertView.findViewById(R.id.tv_nameInfo);
			viewHolder.tv_whid = (TextView) convertView.findViewById(R.id.tv_whid);
			viewHolder.tv_repertory = (TextView) convertView.findViewById(R.id.tv_repertory);
			viewHolder.tv_usable = (TextView) convertView.findViewById(R.id.tv_usable);


			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Entries are cast directly, so mList must hold only ProdSelectModle objects.
		ProdSelectModle prodSelectModle=(ProdSelectModle) mList.get(position);
        // The image is requested again on every bind, including for recycled rows, so each row
        // shows its current item's picture.
        ImageLoaderUtil.loadPartsListImage(prodSelectModle.defaultimage,
                viewHolder.img_title);
		viewHolder.tv_name.setText(prodSelectModle.code+" "+prodSelectModle.name);
		// Joins six fields with single spaces; string concatenation prints any null field as
		// "null".
		viewHolder.tv_nameInfo.setText(prodSelectModle.drawingno+" "+prodSelectModle.fitcarname+" "+prodSelectModle.addressname+" "+prodSelectModle.spec+" "+prodSelectModle.featurecodes);
		// Each count carries a fixed Chinese label prefix, and the values are shown as stored,
		// without formatting.
		viewHolder.tv_whid.setText("仓库: "+prodSelectModle.storeName);
		viewHolder.tv_repertory.setText("库存: "+prodSelectModle.fqty);
		viewHolder.tv_usable.setText("可用: "+prodSelectModle.cansale);
		// Both branches set the background and the check image's visibility, so a recycled row
		// never keeps another item's selection mark.
		if(prodSelectModle.isSelect){
			viewHolder.lr_own
					.setBackgroundResource(R.drawable.textround_linejuse_bgwhite);
			viewHolder.img_selectVehicle.setVisibility(View.VISIBLE);
		}else {
			viewHolder.lr_own.setBackgroundResource(R.drawable.textround_white);
			viewHolder.img_selectVehicle.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	class ViewHolder {
		ImageView img_selectVehicle,img_title;
        LinearLayout lr_own;
        TextView tv_name,tv_nameInfo,tv_whid,tv_repertory,tv_usable;
	}

	
}
