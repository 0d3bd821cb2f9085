/*
 * Shows warehouse stock rows from a list of ProdServiceMoreModle, one recycled view per row. Each
 * bind fills the code and name, the quantity, the retail price and a space-joined info line. It
 * then toggles the check mark and change label from the item's isCheck flag. getItem and getItemId
 * return null and 0, so callers read items from their own list.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.modle.ProdServiceMoreModle;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 仓库适配器
 *
 */
public class RepertoryAdapter extends BaseAdapter {
	
	/**
	 * Holds ProdServiceMoreModle objects despite the Object element type; getView casts each one.
	 */
	List<Object> mList;
	Context context;
	
	public RepertoryAdapter(Context context,List<Object> mList){
		this.context=context;
		this.mList=mList;
	}
	
	@Override
	public int getCount() {
		// The count follows the caller's list directly, so after changing that list the caller
		// must call notifyDataSetChanged.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_repertory, null);
			viewHolder.img_check=(ImageView) convertView.findViewById(R.id.img_check);
			viewHolder.tv_tag=(TextView) convertView.findViewById(R.id.tv_tag);
			viewHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_nums=(TextView) convertView.findViewById(R.id.tv_nums);
			viewHolder.tv_price=(TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.tv_info=(TextView) convertView.findViewById(R.id.tv_info);
			viewHolder.tv_change=(TextView) convertView.findViewById(R.id.tv_change);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		ProdServiceMoreModle prodServiceMoreModle= (ProdServiceMoreModle) mList.get(position);
		
		viewHolder.tv_name.setText(prodServiceMoreModle.code+" "+prodServiceMoreModle.name);
		viewHolder.tv_nums.setText(prodServiceMoreModle.fqty);
		viewHolder.tv_price.setText(prodServiceMoreModle.retailprice);
		// Each part passes through StringUtil.parseEmpty before being joined with single spaces,
		// unlike the code and name line above.
		viewHolder.tv_info.setText(StringUtil.parseEmpty(prodServiceMoreModle.drawingno)+" "+StringUtil.parseEmpty(prodServiceMoreModle.fitcarname)+" "+StringUtil.parseEmpty(prodServiceMoreModle.addressname)+" "+StringUtil.parseEmpty(prodServiceMoreModle.spec)+" "+StringUtil.parseEmpty(prodServiceMoreModle.featurecodes));
		
		// The check mark becomes INVISIBLE, which keeps its space so rows stay aligned, while the
		// change label becomes GONE.
		if(prodServiceMoreModle.isCheck){
			viewHolder.tv_change.setVisibility(View.VISIBLE);
			viewHolder.img_check.setVisibility(View.VISIBLE);
		}else{
			viewHolder.tv_change.setVisibility(View.GONE);
			viewHolder.img_check.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	class ViewHolder{
		ImageView img_check;
		TextView tv_tag;
		TextView tv_name;
		TextView tv_nums;
		TextView tv_price;
		TextView tv_info;
		TextView tv_change;
	}

}
