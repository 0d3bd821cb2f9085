/*
 * Fills one product-row layout from a list whose items can be SearchDtProduct, InventorySearch,
 * GetSaleReturnProducts or GetPurchaseReturn. Each item's runtime class picks which fields go into
 * the shared text views, and several views change meaning between kinds. For example, tv_price
 * holds the last purchase price for a search result but the warehouse for an inventory item. The
 * type set through setType also changes the layout: value 1 changes sale-return rows, and values
 * other than 0 and 2 change purchase-return rows. Rows for any other class keep whatever the
 * reused or freshly inflated view already held. Views are recycled through a Viewholder stored in
 * each view's tag.
 */
package com.synetec.keepcarhelp.warehouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.MyTextViewUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.view.RoundCornerImageView;
import com.synetec.keepcarhelp.warehouse.modle.GetPurchaseReturn;
import com.synetec.keepcarhelp.warehouse.modle.GetSaleReturnProducts;
import com.synetec.keepcarhelp.warehouse.modle.InventorySearch;
import com.synetec.keepcarhelp.warehouse.modle.SearchDtProduct;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class ProduceSearchAdapt extends BaseAdapter {
	
	Context context;
	/**
	 * Layout mode for return items only. Sale returns compare it with 1, and purchase returns test
	 * for 0 or 2. Search results and inventory items ignore it.
	 */
	int type;
	/**
	 * Held by reference. It must not be null, because getCount does not check. Elements of any
	 * class outside the four handled ones are skipped by getView.
	 */
	List<Object> mList;

	/**
	 * Unlike a plain field write, this calls notifyDataSetChanged, so visible rows rebind at once
	 * with the new mode.
	 */
	public void setType(int type) {
		this.type = type;
		notifyDataSetChanged();
	}

	public ProduceSearchAdapt(Context context, List<Object> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		// Inflation and the lookup of all child views happen only for a new row. A recycled row
		// brings its holder back through getTag.
		if (convertView == null) {
			viewholder = new Viewholder();
			convertView = LayoutInflater.from(context).inflate(R.layout.view_produce_search_item, null);
			viewholder.image = (RoundCornerImageView) convertView.findViewById(R.id.image);
			viewholder.numsround = (MyTextViewUtils) convertView.findViewById(R.id.numsround);
			viewholder.name = (TextView) convertView.findViewById(R.id.name);
			viewholder.nameInfo = (TextView) convertView.findViewById(R.id.nameInfo);
			viewholder.tv_kucun_num = (TextView) convertView.findViewById(R.id.tv_kucun_num);
			viewholder.tv_shangxian = (TextView) convertView.findViewById(R.id.tv_shangxian);
			viewholder.tv_xiaxian = (TextView) convertView.findViewById(R.id.tv_xiaxian);
			viewholder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			viewholder.tv_warehouse = (TextView) convertView.findViewById(R.id.tv_warehouse);
			viewholder.tv_shelf = (TextView) convertView.findViewById(R.id.tv_shelf);
			viewholder.tv_quehuo = (TextView) convertView.findViewById(R.id.tv_quehuo);
			viewholder.ly_3 = (LinearLayout) convertView.findViewById(R.id.ly_3);
			viewholder.ly_2 = (LinearLayout) convertView.findViewById(R.id.ly_2);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		
		Object o = mList.get(position);

		if(o instanceof SearchDtProduct){
			SearchDtProduct dtproduct = (SearchDtProduct) o;
			// An isSelect above 0 shows the red numsround marker. Otherwise the marker is hidden,
			// so a recycled row does not keep an earlier item's marker.
			if (dtproduct.isSelect>0) {
				viewholder.numsround.setVisibility(View.VISIBLE);
				viewholder.numsround.setBackgroundColor(context.getResources().getColor(R.color.red_color));
			} else {
				viewholder.numsround.setVisibility(View.GONE);
			}

			// With no image path, the row loads a fixed drawable URI instead. The same fallback is
			// repeated in each branch.
			if (!StringUtil.isEmpty(dtproduct.defaultimage)) {
				ImageLoaderUtil.loadPartsListImage(dtproduct.defaultimage, viewholder.image);
			} else {
				// 默认图片
				ImageLoaderUtil.loadPartsListImage("drawable://2130903416", viewholder.image);
			}

			viewholder.name.setText(dtproduct.code + "_" + dtproduct.name);
			// The secondary line joins drawing number, fitting car, address, spec and feature
			// codes with single spaces. Each field is passed through ifNull first.
			viewholder.nameInfo.setText(StringUtil.ifNull(dtproduct.drawingno) + " " + StringUtil.ifNull(dtproduct.fitcarname) + " " + StringUtil.ifNull(dtproduct.addressname) + " " + StringUtil.ifNull(dtproduct.spec) + " " + StringUtil.ifNull(dtproduct.featurecodes));
			viewholder.tv_shangxian.setText("上限:  "+dtproduct.upperlimit);
			viewholder.tv_xiaxian.setText("下限:  "+ dtproduct.lowerlimit);
			viewholder.tv_kucun_num.setText("库存:  "+dtproduct.fqty);
			// The out-of-stock label appears when canSale is 0 or less, for example canSale 0. It
			// is hidden for any positive value.
			if(dtproduct.canSale<=0){
				viewholder.tv_quehuo.setVisibility(View.VISIBLE);
			}else{
				viewholder.tv_quehuo.setVisibility(View.GONE);
			}
			viewholder.tv_price.setText("上次进价:"+dtproduct.lastpurprice);
			viewholder.tv_warehouse.setText("仓库:"+dtproduct.storeName);
			viewholder.tv_shelf.setText("货架:"+dtproduct.stkid);
		}else if(o instanceof InventorySearch){//盘点 商品
			InventorySearch inventorySearch = (InventorySearch) o;
			if (!StringUtil.isEmpty(inventorySearch.defaultimage)) {
				ImageLoaderUtil.loadPartsListImage(inventorySearch.defaultimage, viewholder.image);
			} else {
				// 默认图片
				ImageLoaderUtil.loadPartsListImage("drawable://2130903416", viewholder.image);
			}

			viewholder.name.setText(StringUtil.ifNull(inventorySearch.code) + "_" + StringUtil.ifNull(inventorySearch.name));
			viewholder.nameInfo.setText(StringUtil.ifNull(inventorySearch.drawingno) + " " + StringUtil.ifNull(inventorySearch.fitcarname) + " " + StringUtil.ifNull(inventorySearch.addressname) + " " + StringUtil.ifNull(inventorySearch.spec) + " " + StringUtil.ifNull(inventorySearch.featurecodes));
            // Inventory rows hide ly_2 and shift their data into the next three views. The former
            // price view shows the warehouse, the warehouse view shows the shelf, and the shelf
            // view shows the stock.
            viewholder.ly_2.setVisibility(View.GONE);
            // Removes any compound drawables from tv_price, so no icon sits beside the warehouse
            // text.
            viewholder.tv_price.setCompoundDrawables(null,null,null,null);
            viewholder.tv_price.setText("仓库："+inventorySearch.storeName);
            viewholder.tv_warehouse.setText("货架："+inventorySearch.stkid);
            viewholder.tv_shelf.setText("库存："+inventorySearch.fqty);
		}else if(o instanceof GetSaleReturnProducts){//销售退货中的商品
			GetSaleReturnProducts  saleproduct= (GetSaleReturnProducts) o;
			if (saleproduct.isSelect>0) {
				viewholder.numsround.setVisibility(View.VISIBLE);
				viewholder.numsround.setBackgroundColor(context.getResources().getColor(R.color.red_color));
			} else {
				viewholder.numsround.setVisibility(View.GONE);
			}

			if (!StringUtil.isEmpty(saleproduct.defaultimage)) {
				ImageLoaderUtil.loadPartsListImage(saleproduct.defaultimage, viewholder.image);
			} else {
				// 默认图片
				ImageLoaderUtil.loadPartsListImage("drawable://2130903416", viewholder.image);
			}

			viewholder.name.setText(saleproduct.code + "_" + saleproduct.name);
			viewholder.nameInfo.setText(StringUtil.ifNull(saleproduct.drawingno) + " " + StringUtil.ifNull(saleproduct.fitcarname) + " " + StringUtil.ifNull(saleproduct.addressname) + " " + StringUtil.ifNull(saleproduct.spec) + " " + StringUtil.ifNull(saleproduct.featurecodes));
            // Sale-return rows never show the out-of-stock label, whatever the stock.
            viewholder.tv_quehuo.setVisibility(View.GONE);
            // In mode 1 the extra row shows the source document number, quantity sold and quantity
            // already returned. The three views get weights 2, 1 and 1, so spare width in their
            // row is shared 2:1:1.
            if (type == 1) {
				viewholder.ly_3.setVisibility(View.VISIBLE);
                viewholder.tv_price.setCompoundDrawables(null,null,null,null);
               // Fresh LayoutParams are built on every bind, so a row keeps these weights even
               // after it is reused for another item.
               LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
               params.weight=2;
               viewholder.tv_price.setLayoutParams(params);
               viewholder.tv_price.setText("来源单号："+saleproduct.refdocno);

               LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params1.weight=1;
                viewholder.tv_warehouse.setLayoutParams(params1);
                viewholder.tv_warehouse.setText("销售数："+ StringUtil.subZeroAndDot(saleproduct.saleqty));

                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params2.weight=1;
                viewholder.tv_shelf.setLayoutParams(params2);
				viewholder.tv_shelf.setText("已退数："+StringUtil.subZeroAndDot(saleproduct.returnqty));
            }else{
				viewholder.ly_3.setVisibility(View.GONE);
			}
            // Whatever the mode, these three views hold warehouse, stock and last sale price
            // instead of the upper limit, lower limit and stock used for search results.
            viewholder.tv_shangxian.setText("仓库："+saleproduct.storename);
            viewholder.tv_xiaxian.setText("库存："+saleproduct.fqty);
            viewholder.tv_kucun_num.setText("上次售价："+saleproduct.lastsaleprice);
		}else if(o instanceof GetPurchaseReturn){
			GetPurchaseReturn purchaseReturn = (GetPurchaseReturn) o;
			if (purchaseReturn.isSelect>0) {
				viewholder.numsround.setVisibility(View.VISIBLE);
				viewholder.numsround.setBackgroundColor(context.getResources().getColor(R.color.red_color));
			} else {
				viewholder.numsround.setVisibility(View.GONE);
			}

			if (!StringUtil.isEmpty(purchaseReturn.defaultimage)) {
				ImageLoaderUtil.loadPartsListImage(purchaseReturn.defaultimage, viewholder.image);
			} else {
				// 默认图片
				ImageLoaderUtil.loadPartsListImage("drawable://2130903416", viewholder.image);
			}

			viewholder.name.setText(StringUtil.ifNull(purchaseReturn.prodcode)+"_"+purchaseReturn.prodname);
			viewholder.nameInfo.setText(StringUtil.ifNull(purchaseReturn.drawingno) + " " + StringUtil.ifNull(purchaseReturn.fitcar) + " " + StringUtil.ifNull(purchaseReturn.prodarea) + " " + StringUtil.ifNull(purchaseReturn.spec) + " " + StringUtil.ifNull(purchaseReturn.featurecodes));


			// Modes 0 and 2 show stock quantity and unit price, and hide the out-of-stock view and
			// the lower-limit view. Any other mode shows received and returned quantities, and
			// reuses the out-of-stock view for the source document number.
			if(type==0||type==2){
				viewholder.tv_quehuo.setVisibility(View.GONE);
				viewholder.tv_shangxian.setText("库存数:"+purchaseReturn.qty+"");
				viewholder.tv_xiaxian.setVisibility(View.GONE);
				viewholder.tv_kucun_num.setText("单价:"+purchaseReturn.price+"");
			}else{
				viewholder.tv_quehuo.setVisibility(View.VISIBLE);
				viewholder.tv_shangxian.setText("入库数量:"+purchaseReturn.qty+"");
				viewholder.tv_xiaxian.setText("已退数量:"+purchaseReturn.returnqty+"");
				viewholder.tv_kucun_num.setText("单价:"+purchaseReturn.price+"");
				// Clears the label's background and turns its text black, so the document number
				// reads as plain text rather than as an out-of-stock badge.
				viewholder.tv_quehuo.setBackgroundResource(0);
				viewholder.tv_quehuo.setTextColor(context.getResources().getColor(R.color.black));
				viewholder.tv_quehuo.setText(purchaseReturn.refdocno);
			}

			// The last three views carry the same price, warehouse and shelf labels as search
			// results, whatever the mode.
			viewholder.tv_price.setText("最新进价： "+purchaseReturn.lastpurprice);
			viewholder.tv_warehouse.setText("仓库:"+purchaseReturn.storeName);
			viewholder.tv_shelf.setText("货架:"+purchaseReturn.stkid);
		}

		return convertView;
	}

	
	/**
	 * Shared by all four item kinds, so the same view can carry different data depending on the
	 * item's class.
	 */
	class Viewholder {
		RoundCornerImageView image;
		MyTextViewUtils numsround;
		TextView name;
		TextView nameInfo;
		TextView tv_kucun_num;
		TextView tv_shangxian;
		TextView tv_xiaxian;
		TextView tv_price;//上次进价
		TextView tv_warehouse;//仓库
		TextView tv_shelf;//货架
		TextView tv_quehuo;//缺货
		LinearLayout ly_3,ly_2;
	}

}
