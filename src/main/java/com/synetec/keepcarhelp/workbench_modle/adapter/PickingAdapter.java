/*
 * Builds the requisition list rows and the return list rows from ReturnMaterialOutWhidModle items.
 * The mode comes from the tag given to setTopParamt. Each row forwards taps on three of its areas,
 * by position, to the OnClickPicKing listener given to setOnClickPicKing. Both setters should be
 * called before the list is shown, because getView reads the tag on each bind and the handlers
 * call the listener when tapped.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.modle.ReturnMaterialOutWhidModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/*
 * 领料管理 和 退料管理 的适配器
 * */
public class PickingAdapter extends BaseAdapter {
	Context context;
	List<Object> mList;
	OnClickPicKing onClickPicKing;
	/**
	 * Defaults to 0, which gives requisition mode. Only the value 2 switches to return mode.
	 */
	int isStoreClerkTag;
	public PickingAdapter(Context context, List<Object> mList) {
		this.context = context;
		this.mList = mList;
	}

	// 这里如果标识为2的话就是退料管理
	public void setTopParamt(int isStoreClerkTag) {
		this.isStoreClerkTag = isStoreClerkTag;
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_picking, null);
			viewHolder.rl_own =(RelativeLayout)convertView.findViewById(R.id.rl_own);
			viewHolder.tv_carName = (TextView)convertView.findViewById(R.id.tv_carName);
			viewHolder.tv_docnoInfo =(TextView)convertView.findViewById(R.id.tv_docnoInfo);
			viewHolder.v_waitPicking =convertView.findViewById(R.id.v_waitPicking);
			viewHolder.tv_waitPicking = (TextView)convertView.findViewById(R.id.tv_waitPicking);
			viewHolder.lr_yetPicking =(LinearLayout)convertView.findViewById(R.id.lr_yetPicking);
			viewHolder.lr_nullPicking =(LinearLayout)convertView.findViewById(R.id.lr_nullPicking);
			viewHolder.img_selectVehicle =(ImageView)convertView.findViewById(R.id.img_selectVehicle);
			viewHolder.tv_yetPickingNums =(TextView)convertView.findViewById(R.id.tv_yetPickingNums);
			viewHolder.tv_nullPickingNums =(TextView)convertView.findViewById(R.id.tv_nullPickingNums);
			viewHolder.tv_money =(TextView)convertView.findViewById(R.id.tv_money);
			viewHolder.tv_inPicking =(TextView)convertView.findViewById(R.id.tv_inPicking);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every element of mList must be a ReturnMaterialOutWhidModle, or this cast throws
		// ClassCastException.
		ReturnMaterialOutWhidModle returnMaterialOutWhidModle=(ReturnMaterialOutWhidModle) mList.get(position);
		// Example: in return mode, tlqty "4" shows "待退:4件". In requisition mode, c "2" and q "6"
		// show "待领:2项6件", and the action text changes to match.
		if (isStoreClerkTag == 2) {
			viewHolder.tv_waitPicking.setText("待退:"+returnMaterialOutWhidModle.tlqty+"件");
			viewHolder.tv_inPicking.setText("退料 >");
		}else {
			viewHolder.tv_waitPicking.setText("待领:"+returnMaterialOutWhidModle.c+"项"+returnMaterialOutWhidModle.q+"件");
			viewHolder.tv_inPicking.setText("领料 >");
		}
		viewHolder.tv_carName.setText(returnMaterialOutWhidModle.platenumber);
		viewHolder.tv_docnoInfo.setText(returnMaterialOutWhidModle.docno);
		viewHolder.tv_yetPickingNums.setText(returnMaterialOutWhidModle.useqty);
		viewHolder.tv_nullPickingNums.setText(returnMaterialOutWhidModle.returnuseqty);
		viewHolder.tv_money.setText(returnMaterialOutWhidModle.tlamt);
		
		// New handlers are attached on every bind, so a recycled row reports the position it shows
		// now, not the one it was first inflated for.
		viewHolder.lr_yetPicking.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickPicKing.yetPickingInfo(position);
			}
		});
		viewHolder.lr_nullPicking.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickPicKing.nullPickingInfo(position);
			}
		});
		viewHolder.tv_inPicking.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickPicKing.inPicking(position);
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		RelativeLayout rl_own;
		ImageView img_selectVehicle;
		TextView tv_carName;
		TextView tv_docnoInfo;
		TextView tv_yetPickingNums;
		TextView tv_nullPickingNums;
		TextView tv_money;
		TextView tv_waitPicking;
		TextView tv_inPicking;
		View v_waitPicking;
		LinearLayout lr_yetPicking;
		LinearLayout lr_nullPicking;
		
	}
	/**
	 * Must be set before any row is tapped, because the row handlers call this listener without
	 * checking it.
	 */
	public void setOnClickPicKing(OnClickPicKing onClickPicKing){
		this.onClickPicKing=onClickPicKing;
	}
	/**
	 * Every callback receives the position of the row in mList. The listener looks the item up
	 * itself.
	 */
	public interface OnClickPicKing{

		void inPicking(int position);
		void nullPickingInfo(int position);
		void yetPickingInfo(int position);
	}
}
