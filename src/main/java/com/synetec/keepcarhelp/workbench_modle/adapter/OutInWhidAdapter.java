/*
 * Builds each row of the parts warehouse in/out bill list from OutInWhidModle items. The pair
 * falgid ("1" or "-1") and billtype ("A" or "B") picks the bill title and which OutInWhidActivity
 * method the row's delete and review buttons call. The state field picks the status label and
 * whether the row can be swiped open. Button taps call straight back into the activity taken from
 * the constructor's context, so the adapter needs that activity as its context.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.OutInWhidModle;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.view.SwipeLayout;
import com.synetec.keepcarhelp.workbench_modle.activity.OutInWhidActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

/**
 * 零配件件仓库首页-入库/出库列表adapter 
 * */
public class OutInWhidAdapter extends BaseListAdapter {
	/**
	 * The same list is handed to the superclass and read by getCount and getView, so changes to it
	 * show after the adapter is notified.
	 */
	public ArrayList<Object> mList;
	public Context context;
	/**
	 * 入库出库界面activity
	 **/
	OutInWhidActivity outInWhidActivity;

	public OutInWhidAdapter(Context context, ArrayList<Object> list) {
		super(context, list);
		this.mList = list;
		this.context = context;
		// Set only when the context is an OutInWhidActivity; every delete and review handler in
		// getView calls through this field.
		if (context instanceof OutInWhidActivity) {
			outInWhidActivity = (OutInWhidActivity) context;
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	/**
	 * Always returns null; getView reads rows from mList by position instead.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Rows are recycled, so every view state set here must be set on each call. A row whose
	 * falgid/billtype matches none of the four cases gets an empty title and count text and
	 * no delete or review click handlers.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_outinwhid, null);
			viewHolder.sl = (SwipeLayout) convertView.findViewById(R.id.sl);
			viewHolder.tv_del = (TextView) convertView.findViewById(R.id.tv_del);
			viewHolder.tv_examine = (TextView) convertView.findViewById(R.id.tv_examine);
			viewHolder.lr_click = (LinearLayout) convertView.findViewById(R.id.lr_click);
			viewHolder.tv_whidType = (TextView) convertView.findViewById(R.id.tv_whidType);
			viewHolder.tv_whid = (TextView) convertView.findViewById(R.id.tv_whid);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_docno = (TextView) convertView.findViewById(R.id.tv_docno);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_nums = (TextView) convertView.findViewById(R.id.tv_nums);
			viewHolder.tv_Type = (TextView) convertView.findViewById(R.id.tv_Type);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Every element of mList must be an OutInWhidModle, or this cast throws
		// ClassCastException.
		final OutInWhidModle outInWhidModle = (OutInWhidModle) mList.get(position);
		
		viewHolder.tv_whidType.setText("");
		viewHolder.tv_nums.setText("");
		viewHolder.tv_del.setOnClickListener(null);
		viewHolder.tv_examine.setOnClickListener(null);
		// Example: falgid "-1" with billtype "B" skips the first three branches and shows "领料出仓".
		// Its delete button then calls serRepair_DeleteSerReturnProduct(2, repairid, id), and its
		// review button calls serRepair_UpdateSerReproduct(1, "1", "-1", id, docno).
		if (StringUtil.isSame(outInWhidModle.falgid, "1")
				&& StringUtil.isSame(outInWhidModle.billtype, "A")) {
			viewHolder.tv_whidType.setText("入仓单");
			viewHolder.tv_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Bills with billtype "A" are deleted by id along with the falgid string.
					// Bills with billtype "B" use serRepair_DeleteSerReturnProduct with repairid
					// instead.
					outInWhidActivity.serRepair_DeleteSerStkOtherInOutById("1", outInWhidModle.id);
				}
			});
			viewHolder.tv_examine.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The first argument is 2 for billtype "A" bills and 1 for billtype "B" bills.
					// The third argument repeats the row's falgid.
					outInWhidActivity.serRepair_UpdateSerReproduct(2, "1", "1", outInWhidModle.id, outInWhidModle.docno);
				}
			});
			// Example: details "3" and tlqty "5" give "3 项 5件".
			viewHolder.tv_nums.setText(outInWhidModle.details + " 项 " + outInWhidModle.tlqty
					+ "件");
		} else if (StringUtil.isSame(outInWhidModle.falgid, "-1")
				&& StringUtil.isSame(outInWhidModle.billtype, "A")) {
			viewHolder.tv_whidType.setText("出仓单");
			viewHolder.tv_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					outInWhidActivity.serRepair_DeleteSerStkOtherInOutById("-1", outInWhidModle.id);
				}
			});
			viewHolder.tv_examine.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					outInWhidActivity.serRepair_UpdateSerReproduct(2, "1", "-1", outInWhidModle.id,
							outInWhidModle.docno);
				}
			});
			viewHolder.tv_nums.setText(outInWhidModle.details + " 项 " + outInWhidModle.tlqty
					+ "件");
		} else if (StringUtil.isSame(outInWhidModle.falgid, "1")
				&& StringUtil.isSame(outInWhidModle.billtype, "B")) {
			viewHolder.tv_whidType.setText("退料入仓");
			viewHolder.tv_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					outInWhidActivity.serRepair_DeleteSerReturnProduct(1, outInWhidModle.repairid, outInWhidModle.id);
				}
			});
			viewHolder.tv_examine.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					outInWhidActivity.serRepair_UpdateSerReproduct(1, "1", "1", outInWhidModle.id,
							outInWhidModle.docno);
				}
			});
			viewHolder.tv_nums.setText(outInWhidModle.details + " 项 " + outInWhidModle.tlqty
					+ "件");
		} else if (StringUtil.isSame(outInWhidModle.falgid, "-1") &&
				StringUtil.isSame(outInWhidModle.billtype, "B")) {
			viewHolder.tv_whidType.setText("领料出仓");
			viewHolder.tv_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					outInWhidActivity.serRepair_DeleteSerReturnProduct(2, outInWhidModle.repairid, outInWhidModle.id);
				}
			});
			viewHolder.tv_examine.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					outInWhidActivity.serRepair_UpdateSerReproduct(1, "1", "-1", outInWhidModle.id,
							outInWhidModle.docno);
				}
			});
			viewHolder.tv_nums.setText(outInWhidModle.details + " 项 " + outInWhidModle.tlqty
					+ "件");
		}
		
		// These four fields are set the same way whatever the bill type.
		viewHolder.tv_whid.setText(outInWhidModle.whname);
		viewHolder.tv_time.setText(outInWhidModle.createrdate);
		viewHolder.tv_docno.setText(outInWhidModle.docno);
		viewHolder.tv_name.setText(outInWhidModle.creatername);
		
		// State "0" (new) keeps the swipe menu usable. State "1" (reviewed) blocks swiping, so a
		// reviewed bill's delete and review buttons cannot be reached. Any other state leaves
		// tv_Type and the swipe setting as the recycled row last had them.
		if (StringUtil.isSame(outInWhidModle.state, "0")) {
			viewHolder.tv_Type.setText("新增");
			viewHolder.tv_Type.setBackgroundResource(R.drawable.textround_blue);
			setSwipeLayoutOntouch(viewHolder.sl,viewHolder.lr_click);
		} else if (StringUtil.isSame(outInWhidModle.state, "1")) {
			viewHolder.tv_Type.setText("已审核");
			viewHolder.tv_Type.setBackgroundResource(R.drawable.textround_red);
			setForbidSwipeOntouch(viewHolder.sl);
		}

		return convertView;
	}
	/**
	 * Holds the inflated child views, cached in the row's tag, so findViewById runs only when a
	 * new row is inflated.
	 */
	class ViewHolder {
		/** 侧滑 **/
		SwipeLayout sl;
		/** 删除 **/
		TextView tv_del;
		/** 审核 **/
		TextView tv_examine;
		/** 内容布局 **/
		LinearLayout lr_click;
		/** 单据类型 **/
		TextView tv_whidType;
		/** 仓库 **/
		TextView tv_whid;
		/** 时间 **/
		TextView tv_time;
		/** 单号 **/
		TextView tv_docno;
		/** 创建人 **/
		TextView tv_name;
		/** 件数 项数 **/
		TextView tv_nums;
		/** 状态 新增 已审核 **/
		TextView tv_Type;
	}
}
