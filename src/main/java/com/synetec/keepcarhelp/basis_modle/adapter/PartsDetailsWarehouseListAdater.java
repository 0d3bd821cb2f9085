/*
 * Shows one row per warehouse stock record (TableStore) of a single part, with stock, in-transit,
 * occupied and available quantities, the warehouse name and the shelf id. Each row has three
 * links. Flow opens StockFlowActivity, while inventory and shelf call initPriceDialog and
 * initDialog on the hosting PartsDetailsActivity; all three pass the row's warehouse id plus data
 * from the first Produce in the list. Rows sit in SwipeLayouts, and one field shared by all rows
 * remembers a touched row so that the next touch redraws the list, which closes every row.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.keepcarhelp.basis_modle.activity.PartsDetailsActivity;
import com.synetec.keepcarhelp.basis_modle.modle.Produce;
import com.synetec.keepcarhelp.basis_modle.modle.TableStore;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.view.SwipeLayout;
import com.synetec.keepcarhelp.workbench_modle.activity.StockFlowActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 零件详情 仓库列表
 */
public class PartsDetailsWarehouseListAdater extends BaseAdapter {

	/**
	 * The row last recorded by a touch, shared by all rows. Null means no row is remembered.
	 */
	private SwipeLayout swipeLayoutInstance;
	private Context context;
	private List<TableStore> mData;
	/**
	 * Only the first element is read. A null or empty list makes the links fall back to an empty
	 * code or a new Produce.
	 */
	List<Produce> produce;

	/**
	 * Leaves mData null, which getCount reports as zero rows.
	 */
	public PartsDetailsWarehouseListAdater() {
		super();
	}

	public PartsDetailsWarehouseListAdater(Context context,
			List<TableStore> mData, List<Produce> produce) {
		super();
		this.context = context;
		this.mData = mData;
		this.produce = produce;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();
			// Inflating with the parent but attachToRoot false gives the row layout params from
			// the list without adding it to the list here.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_parts_details_stock, parent, false);
			holder.tv_flow = (TextView) convertView.findViewById(R.id.tv_flow);
			holder.tv_inventory = (TextView) convertView
					.findViewById(R.id.tv_inventory);
			holder.tv_shelves = (TextView) convertView
					.findViewById(R.id.tv_shelves);
			holder.tv_warehouse = (TextView) convertView
					.findViewById(R.id.tv_warehouse);
			holder.tv_shelves_number = (TextView) convertView
					.findViewById(R.id.tv_shelves_number);
			holder.tv_stock = (TextView) convertView.findViewById(R.id.tv_stock);
			holder.tv_on_passage = (TextView) convertView
					.findViewById(R.id.tv_on_passage);
			holder.tv_occupy = (TextView) convertView
					.findViewById(R.id.tv_occupy);
			holder.tv_can_use = (TextView) convertView
					.findViewById(R.id.tv_can_use);
			holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe_refresh_layout);
			holder.ll = convertView.findViewById(R.id.ll);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		final TableStore ts = mData.get(position);

		// This runs on every bind, so a recycled row never keeps the open state of the record it
		// showed before.
		setSwipeLayoutOntouch(holder.swipeLayout, holder.ll);

		holder.tv_occupy.setText(StringUtil.ifNull(ts.usedforsell));
		holder.tv_on_passage.setText(StringUtil.ifNull(ts.onlineqty));
		holder.tv_stock.setText(StringUtil.ifNull(ts.fqty));
		holder.tv_can_use.setText(StringUtil.ifNull(ts.cansale));
		
		holder.tv_warehouse.setText(StringUtil.ifNull(ts.storename));// 仓库
		holder.tv_shelves_number.setText(StringUtil.ifNull(ts.stkid));// 货架

		holder.tv_flow.setOnClickListener(new View.OnClickListener() {//流水

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, StockFlowActivity.class);
				// The warehouse id is turned into text by prefixing an empty string;
				// StockFlowActivity receives it with the part code and warehouse name.
				intent.putExtra("cangId", "" + ts.whid);
				if(produce != null && produce.size()>0){
					intent.putExtra("code", produce.get(0).code);
				}else {
					intent.putExtra("code", "");
				}
				intent.putExtra("cangName", ts.storename);
				context.startActivity(intent);
			}
		});

		holder.tv_inventory.setOnClickListener(new View.OnClickListener() {//库存
			@Override
			public void onClick(View v) {
				// The context must be a PartsDetailsActivity, or the cast below throws a
				// ClassCastException. The dialog gets the row's warehouse id, shelf, name,
				// available quantity, stock and price, plus the part's id and vendor id.
				Produce pro ;
				if(produce != null && produce.size()>0){
					pro = produce.get(0);
				}else {
					pro = new Produce();
				}

				((PartsDetailsActivity) context).initPriceDialog(
						"" + mData.get(position).whid,
						StringUtil.ifNull(pro.id),
						mData.get(position).stkid,
						StringUtil.ifNull(pro.vendorid),//供应商id
						mData.get(position).storename,
						StringUtil.ifNull(ts.cansale),//可用
						""+mData.get(position).fqty,//库存
						""+mData.get(position).fprice);//单价
			}
		});
		holder.tv_shelves.setOnClickListener(new View.OnClickListener() {//货架

			@Override
			public void onClick(View v) {
				// Same Produce fallback as the inventory link. initDialog gets the warehouse id,
				// part id, vendor id, warehouse name and shelf id.
				Produce pro ;
				if(produce != null && produce.size()>0){
					pro = produce.get(0);
				}else {
					pro = new Produce();
				}

				((PartsDetailsActivity) context).initDialog(
						"" + mData.get(position).whid,
						StringUtil.ifNull(pro.id),
						StringUtil.ifNull(pro.vendorid),//供应商id
						mData.get(position).storename,
						mData.get(position).stkid);
			}
		});

		return convertView;
	}

	class ViewHolder {

		TextView tv_flow;// 流水
		TextView tv_inventory;// 库存
		TextView tv_shelves;// 货架
		TextView tv_warehouse;// 仓库
		TextView tv_shelves_number;// 货架号
		TextView tv_stock;// 库存
		TextView tv_on_passage;// 在途
		TextView tv_occupy;// 占用
		TextView tv_can_use;// 可用
		SwipeLayout swipeLayout;
		View ll;

	}


	//因goodListView有item的点击事件 不能添加swipeLayout的点击事件 否则滑动梗的没效果
	// 所以加入ontouch
	//如果点击"修改 删除" 收回item  如果滑动则展开item
	protected void setSwipeLayoutOntouch(final SwipeLayout swipeLayout, View ll_view) {

		// Every bind closes the row, so a single notifyDataSetChanged closes all visible rows at
		// once.
		swipeLayout.close();

		// The listener is set on the inner content view rather than the SwipeLayout. It returns
		// false, so the event is not consumed and normal touch handling continues.
		ll_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// A touch while a row is remembered forgets it and redraws, so every row is closed
				// again by the close() above.
				if(swipeLayoutInstance !=null){
					swipeLayoutInstance = null;
					notifyDataSetChanged();
				}else if(swipeLayout.isShown()){
					swipeLayoutInstance = swipeLayout;
				}
				return false;
			}
		});

	}

}
