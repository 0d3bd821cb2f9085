/*
 * Adapts a list to inspection-item rows, each with a name, a check box, a warning icon and three
 * images, keeping a ViewHolder in the row's tag so recycled rows skip the view lookups. Only the
 * list's size is used; getView binds nothing from the items. Tapping any row's warning icon calls
 * the listener set through setOnclickWarning.
 */
package com.synetec.keepcarhelp.h5version.ring.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 环检具体项目
 */
public class RingProjectRightAdapter extends BaseAdapter {
	Context context;
	List<Object> mList;
	public RingProjectRightAdapter(Context context,List<Object> mList){
		this.context=context;
		this.mList=mList;
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null here and 0 from getItemId for every position, so callers cannot look items
		// up through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_ring_project_right, null);
			viewHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.ck=(CheckBox) convertView.findViewById(R.id.ck);
			viewHolder.img_warning=(ImageView) convertView.findViewById(R.id.img_warning);
			viewHolder.img_1=(ImageView) convertView.findViewById(R.id.img_1);
			viewHolder.img_2=(ImageView) convertView.findViewById(R.id.img_2);
			viewHolder.img_3=(ImageView) convertView.findViewById(R.id.img_3);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// The listener is reattached on every bind, so a recycled row always calls the current
		// callback; that callback is invoked without a null check and must be set before any tap.
		viewHolder.img_warning.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onclickWarning.onClickWarning();
			}
		});
		return convertView;
	}
	class ViewHolder{
		TextView tv_name;
		CheckBox ck;
		ImageView img_warning,img_1,img_2,img_3;
	}
	OnClickWarning onclickWarning;
	public void setOnclickWarning(OnClickWarning onclickWarning){
		this.onclickWarning=onclickWarning;
	}
	public interface OnClickWarning{
		public void onClickWarning();
	}
}
