/*
 * Binds parts (PartsBean) into list rows with a thumbnail, a line of code and name, and a line of
 * drawing number, fitting car, address name and spec, each joined by four spaces. Tapping the
 * thumbnail starts an activity for result with request code 99 from the hosting
 * PartsManageActivity. That activity is a photo screen when the part has no default image and an
 * image screen otherwise; both get the part's prodid.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.basis_modle.activity.PartsManageActivity;
import com.synetec.keepcarhelp.common.PhotographActivity;
import com.synetec.keepcarhelp.common.activity.ImageDisposeActivity;
import com.synetec.keepcarhelp.modle.PartsBean;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

/**
 * 配件列表adapter
 * 
 */

public class PartsListAdapter extends BaseListAdapter {

	
	/**
	 * Set only when the constructor's context is a PartsManageActivity. The thumbnail click uses
	 * it, so under any other host it stays null.
	 */
	PartsManageActivity  partsManageActivity;
	
	public PartsListAdapter(Context _context, ArrayList _data) {
		super(_context, _data);

		if (_context instanceof PartsManageActivity) {
			partsManageActivity = (PartsManageActivity) _context;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_parts, parent, false);
			viewHolder.iv_produce = (ImageView) convertView.findViewById(R.id.iv_produce);
			viewHolder.tv_produce_no = (TextView) convertView.findViewById(R.id.tv_produce_no);
			viewHolder.tv_produce_name = (TextView) convertView.findViewById(R.id.tv_produce_name);
			
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		} 
		// Rows come from the inherited dataList and are cast to PartsBean, so the list passed in
		// must hold only PartsBean items.
		final PartsBean  bean = (PartsBean) dataList.get(position);
		ImageLoaderUtil.loadPartsListImage(bean.defaultimage, viewHolder.iv_produce);
		viewHolder.tv_produce_no.setText(StringUtil.ifNull(bean.code)+"    "+StringUtil.ifNull(bean.name));
		
		
		viewHolder.tv_produce_name.setText(StringUtil.ifNull(bean.drawingno)+"    "+StringUtil.ifNull(bean.fitcarname)+"    "+StringUtil.ifNull(bean.addressname)+"    "+StringUtil.ifNull(bean.spec));

		// A new listener is attached on every bind so that it captures the bean of the current
		// position, not the one the recycled view showed before.
		viewHolder.iv_produce.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Without an image the part name goes along as the title; with one, the extra
				// pagXianShi is set to "1".
				if (StringUtil.isEmpty(bean.defaultimage)) {
					Intent intent = new Intent(partsManageActivity, PhotographActivity.class);
					intent.putExtra("peiId", bean.prodid);
					intent.putExtra("biaoTi", bean.name);
					partsManageActivity.startActivityForResult(intent,99);
				} else {
					Intent intent= new Intent(partsManageActivity,ImageDisposeActivity.class);
					intent.putExtra("peiId", bean.prodid);
					intent.putExtra("pagXianShi", "1");
					partsManageActivity.startActivityForResult(intent,99);
				}
			}
		});
		return convertView;

	}

	class ViewHolder {

		ImageView iv_produce;
		TextView tv_produce_no;
		TextView tv_produce_name;
	}




}
