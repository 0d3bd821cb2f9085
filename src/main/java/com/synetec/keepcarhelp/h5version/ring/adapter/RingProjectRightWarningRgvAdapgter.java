/*
 * Binds a list of objects to tag-like text cells in a RecyclerView, showing each item's toString.
 * The final item is drawn with a white, grey-outlined background and grey text, and every other
 * item with the header-colour background and white text. Each ViewHolder keeps the
 * MyItemOnClickListener that was set when it was created and reports row clicks with the row's
 * position.
 */
package com.synetec.keepcarhelp.h5version.ring.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.keepcarhelp.interface_result.MyItemOnClickListener;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 环检
 */
public class RingProjectRightWarningRgvAdapgter extends RecyclerView.Adapter<RingProjectRightWarningRgvAdapgter.ViewHolder> {
	Context context;
	List<Object> mList;
    public RingProjectRightWarningRgvAdapgter(Context context,List<Object> mList){
    	this.context=context;
    	this.mList=mList;
    }

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View ringProjectRightWarningRgvView=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ring_project_right_warning_gv, null, false);
		// The holder captures the listener at creation, so setItemOnClickListener must run before
		// holders are made; holders created earlier keep null and ignore clicks.
		ViewHolder viewHolder=new ViewHolder(ringProjectRightWarningRgvView, mMyItemOnClickListener);
		viewHolder.getAdapterPosition();
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// The last index gets the outlined style: with three items defaultPosition is 2, so
		// position 2 is grey-outlined and 0 and 1 use the header colour. An empty list leaves 0,
		// but then no row is bound.
		int defaultPosition=0;
		if(mList !=null && mList.size() !=0){
			defaultPosition=mList.size()-1;
		}
		if(position==defaultPosition){
			holder.tv_name.setBackgroundResource(R.drawable.textround_lineccc_bgwhite_r8);
			holder.tv_name.setTextColor(context.getResources().getColor(R.color.color_huise));
		}else{
			holder.tv_name.setBackgroundResource(R.drawable.textround_headcolor_r8);
			holder.tv_name.setTextColor(context.getResources().getColor(R.color.white));
		}
		holder.tv_name.setText(mList.get(position).toString());
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	MyItemOnClickListener mMyItemOnClickListener;
	public void setItemOnClickListener(MyItemOnClickListener mMyItemOnClickListener){
		this.mMyItemOnClickListener=mMyItemOnClickListener;
	}
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    	View ringProjectRightWarningRgvView;
    	TextView tv_name;
    	public MyItemOnClickListener myItemOnClickListener;

		public ViewHolder(View itemView,MyItemOnClickListener myItemOnClickListener){
			super(itemView);
			ringProjectRightWarningRgvView=itemView;
			tv_name=(TextView) itemView.findViewById(R.id.tv_name);
			this.myItemOnClickListener=myItemOnClickListener;
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if(myItemOnClickListener!=null){
				// Reports the clicked row's position so the listener can tell which cell was
				// tapped.
				myItemOnClickListener.onItemOnClick(v, getPosition());
			}
		}
    }
}
