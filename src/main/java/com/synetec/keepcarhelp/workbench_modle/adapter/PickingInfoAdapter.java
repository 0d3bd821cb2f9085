/*
 * Builds the detail rows of a single requisition from PickingInfoModel items. The flag passed to
 * getTopParamt chooses between two modes. In the returned mode rows are read-only: swipe and row
 * clicks are off, and they show the fields without a trailing underscore plus the requisition
 * document number. In the editable mode rows can be swiped and show stock and usable quantities
 * from the underscore-suffixed fields. Row buttons forward their position to an
 * OnClickDelAndAssign listener.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.PickingInfoModel;
import com.synetec.keepcarhelp.util.DoubleUtil;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.view.SwipeLayout;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 领料详情adapter
 * */
public class PickingInfoAdapter extends BaseListAdapter {
	List<Object> mList;
	Context context;
	/**
	 * False by default, which gives the editable mode. getView reads it on every bind, so changing
	 * it takes effect once the list is redrawn.
	 */
	boolean isReturnYet;
	OnClickDelAndAssign onClickDelAndAssign;

	public PickingInfoAdapter(Context context, List<Object> mList) {
		super(context, mList);
		this.context = context;
		this.mList = mList;
	}

	/**
	 * 判断是不是已退料 是 就传true
	 */
	public void getTopParamt(boolean isReturnYet) {
		this.isReturnYet = isReturnYet;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_picking_info, null);
			viewHolder.sl = (SwipeLayout) convertView.findViewById(R.id.sl);
			viewHolder.lr_click = (LinearLayout) convertView.findViewById(R.id.lr_click);
			viewHolder.rl_own = (RelativeLayout) convertView.findViewById(R.id.rl_own);
			viewHolder.img_title = (ImageView) convertView.findViewById(R.id.img_title);
			viewHolder.ck = (CheckBox) convertView.findViewById(R.id.ck);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_nameInfo = (TextView) convertView.findViewById(R.id.tv_nameInfo);
			viewHolder.tv_whid = (TextView) convertView.findViewById(R.id.tv_whid);
			viewHolder.tv_repertory = (TextView) convertView.findViewById(R.id.tv_repertory);
			viewHolder.tv_usable = (TextView) convertView.findViewById(R.id.tv_usable);
			viewHolder.tv_waitNums = (TextView) convertView.findViewById(R.id.tv_waitNums);
			viewHolder.tv_allMoney = (TextView) convertView.findViewById(R.id.tv_allMoney);
			viewHolder.tv_del = (TextView) convertView.findViewById(R.id.tv_del);
			viewHolder.tv_edit = (TextView) convertView.findViewById(R.id.tv_edit);
			viewHolder.tv_assign = (TextView) convertView.findViewById(R.id.tv_assign);
			viewHolder.img_selectVehicle =(ImageView) convertView.findViewById(R.id.img_selectVehicle);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every element of mList must be a PickingInfoModel, or this cast throws
		// ClassCastException.
		final PickingInfoModel pickingInfoModel = (PickingInfoModel) mList.get(position);
		// The check state is copied from isSelect on each bind. The adapter puts no listener on
		// ck, so whoever handles selection must update isSelect and refresh the list.
		if (pickingInfoModel.isSelect) {
			viewHolder.ck.setChecked(true);
		} else {
			viewHolder.ck.setChecked(false);
		}
		/**
		 * 可用数量和单价都大于0时才显示多选框
		 * */
		if (MyDoubleUtil.parseDouble(StringUtil.parseEmpty(pickingInfoModel.uqty)) > 0.0
				&& MyDoubleUtil.parseDouble(StringUtil.parseEmpty(pickingInfoModel.price)) > 0.0) {
			// Example: uqty "2" and price "15" make the box VISIBLE. A price of "0" makes it
			// INVISIBLE, which hides it but keeps its layout space so the row does not shift.
			viewHolder.ck.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ck.setVisibility(View.INVISIBLE);
		}
		// The assign button appears only when isepc equals "1". Otherwise it is GONE and takes no
		// space.
		if (StringUtil.isSame(pickingInfoModel.isepc, "1")) {
			viewHolder.tv_assign.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tv_assign.setVisibility(View.GONE);
		}
		// New handlers are attached on every bind, so a recycled row passes its current position
		// to the listener.
		viewHolder.tv_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickDelAndAssign.delProject(position);
			}
		});
		viewHolder.tv_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickDelAndAssign.editProject(position);
			}
		});
		viewHolder.tv_assign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickDelAndAssign.assignProject(position);
			}
		});
		viewHolder.rl_own.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickDelAndAssign.setLrClick(position);
			}
		});
		// This GONE overrides the visibility chosen above, so returned rows never show the
		// checkbox, whatever uqty and price are.
		if (isReturnYet) {
			viewHolder.ck.setVisibility(View.GONE);
			setForbidSwipeOntouch(viewHolder.sl);
			// Disabling rl_own stops its setLrClick handler from firing for returned rows.
			viewHolder.rl_own.setEnabled(false);
			viewHolder.tv_usable.setVisibility(View.GONE);
			ImageLoaderUtil.loadPartsListImage(pickingInfoModel.defaultimage, viewHolder.img_title);
			viewHolder.tv_name.setText(pickingInfoModel.prodcode);
			viewHolder.tv_nameInfo.setText(pickingInfoModel.prodname + " "
					+ pickingInfoModel.drawingno + pickingInfoModel.spec);
			viewHolder.tv_whid.setText("仓库: "+pickingInfoModel.whname);
			viewHolder.tv_repertory.setText("领料单号: "+pickingInfoModel.docno);
			// Example: qty "2" and price "15" show "2 * 15". The total is DoubleUtil.mul of the
			// same two values.
			viewHolder.tv_waitNums.setText(pickingInfoModel.qty+" * "+pickingInfoModel.price);
			viewHolder.tv_allMoney.setText(DoubleUtil.mul(pickingInfoModel.qty, pickingInfoModel.price) );
		} else {
			setSwipeLayoutOntouch(viewHolder.sl, viewHolder.lr_click);
			viewHolder.rl_own.setEnabled(true);		
			// Editable rows read their image, name, drawing number, spec and warehouse from the
			// underscore-suffixed fields. Returned rows read the plain fields.
			ImageLoaderUtil.loadPartsListImage(pickingInfoModel.defaultimage_, viewHolder.img_title);
			viewHolder.tv_name.setText(pickingInfoModel.prodcode);
			viewHolder.tv_nameInfo.setText(pickingInfoModel.name_ + " "
					+ pickingInfoModel.drawingno_ + pickingInfoModel.spec_);
			viewHolder.tv_whid.setText("仓库: "+pickingInfoModel.whname_);
			// Here the second line shows stock (fqty) and usable (uqty) quantities, where returned
			// rows show the requisition number instead.
			viewHolder.tv_repertory.setText("库存: "+pickingInfoModel.fqty);
			viewHolder.tv_usable.setText("可用: "+pickingInfoModel.uqty);
			viewHolder.tv_waitNums.setText(pickingInfoModel.qty+" * "+pickingInfoModel.price);
			viewHolder.tv_allMoney.setText(DoubleUtil.mul(pickingInfoModel.qty, pickingInfoModel.price) );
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
		/** 内容 **/
		LinearLayout lr_click;
		RelativeLayout rl_own;
		/** 列表图片 id **/
		ImageView img_title,img_selectVehicle;
		/** 多选 **/
		CheckBox ck;
		/** 名字 id **/
		TextView tv_name;
		/** 名字 含厂商 id **/
		TextView tv_nameInfo;
		/** 仓库 id **/
		TextView tv_whid;
		/** 库存 **/
		TextView tv_repertory;
		/** 可用 **/
		TextView tv_usable;
		/** 待领 / 待退 **/
		TextView tv_waitNums;
		/** 合计 **/
		TextView tv_allMoney;
		/** 删除 **/
		TextView tv_del;
		/** 编辑 **/
		TextView tv_edit;
		/** 指派 **/
		TextView tv_assign;
	}

	/**
	 * Must be set before rows are tapped, because every row handler calls this listener without
	 * checking it.
	 */
	public void setOnClickDelAndAssign(OnClickDelAndAssign onClickDelAndAssign) {
		this.onClickDelAndAssign = onClickDelAndAssign;
	}

	/**
	 * Each callback gets the tapped row's index in mList. setLrClick fires from rl_own, and only
	 * in the editable mode.
	 */
	public interface OnClickDelAndAssign {
		void delProject(int position);

		void editProject(int position);

		void assignProject(int position);

		void setLrClick(int position);
	}
}
