/*
 * Binds a list of Produce items to shop product rows showing image, drawing number, name, retail
 * price and stock count. Widgets in each row start other screens. The preview text opens
 * ProducePreviewActivity. The product image opens an image screen through startActivityForResult,
 * so results reach the hosting activity's onActivityResult, told apart by request codes 71, 72 and
 * 73. A Handler turns messages 0 and 1 into save-failure and save-success toasts, and the share
 * row is hidden on every bind.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.basis_modle.activity.ProducePreviewActivity;
import com.synetec.keepcarhelp.basis_modle.modle.Produce;
import com.synetec.keepcarhelp.basis_modle.modle.ShopCompanyInfo;
import com.synetec.keepcarhelp.common.PhotographActivity;
import com.synetec.keepcarhelp.common.activity.ImageDisposeActivity;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class ShopProduceAdapt extends BaseAdapter{

	Activity activity;
	List<Produce> list;
	int type;
	String chainNameStr;
	/**
	 * The list is kept by reference, so changes made to it later need notifyDataSetChanged before
	 * the rows show them.
	 */
	public ShopProduceAdapt(Activity activity, List<Produce> list,int type,String chainName) {
		super();
		this.activity = activity;
		this.list = list;
		this.type=type;
		chainNameStr = chainName;
	}

	/**
	 * Company info held for callers through the getter and setter below; getView does not read it.
	 */
	ShopCompanyInfo mShopCompanyInfo;
	public ShopCompanyInfo getmShopCompanyInfo() {
		return mShopCompanyInfo;
	}

	public void setmShopCompanyInfo(ShopCompanyInfo mShopCompanyInfo) {
		this.mShopCompanyInfo = mShopCompanyInfo;
	}

	String targeUrlStr="";
	String txtStr="";
	/**
	 * A no-argument Handler is bound to the looper of the thread that builds the adapter, which is
	 * where the toasts are shown. what 0 means the save failed, what 1 that it succeeded, and
	 * other codes are ignored.
	 */
	Handler handler=new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					ToastUtil.showToast(activity, "保存失败");
					break;
				case 1:
					ToastUtil.showToast(activity, "保存成功");
					break;
				default:
					break;
			}
		};
	};

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		Viewholder viewholder;
		if (converView==null) {
			viewholder=new Viewholder();
			converView=LayoutInflater.from(activity).inflate(R.layout.view_shop_produce_item, null);
			viewholder.ivProduce=(ImageView) converView.findViewById(R.id.iv_produce);
			viewholder.tvProduceNo=(TextView) converView.findViewById(R.id.tv_produce_no);
			viewholder.tvProduceName=(TextView) converView.findViewById(R.id.tv_produce_name);
			viewholder.tvPric=(TextView) converView.findViewById(R.id.tv_pric);
			viewholder.tvInventory=(TextView) converView.findViewById(R.id.tv_inventory);
			viewholder.tvPreview=(TextView)converView. findViewById(R.id.tv_preview);
			viewholder.lyShare=(LinearLayout) converView.findViewById(R.id.ly_share);
			viewholder.tvShare=(TextView)converView. findViewById(R.id.tv_share);
			viewholder.ivShare=(ImageView) converView.findViewById(R.id.iv_share);
			converView.setTag(viewholder);
		}else {
			viewholder=(Viewholder) converView.getTag();
		}
		final Produce produce = list.get(position);
		// Share widgets are reset on every bind because the row may be recycled from another
		// position; the share row is then hidden and given a click listener that does nothing.
		viewholder.tvShare.setTextColor(activity.getResources().getColor(R.color.yellow_color));
		viewholder.ivShare.setImageResource(R.mipmap.iv_shop_share);
		viewholder.lyShare.setVisibility(View.GONE);
		viewholder.lyShare.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		viewholder.tvPreview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(activity, ProducePreviewActivity.class);
				intent.putExtra("id", produce.id);
				intent.putExtra("stocknum", produce.stocknum);
				activity.startActivity(intent);
			}
		});
		// Picks the target from which images the product has. With productimgs it uses request 72,
		// and with only a default image it uses request 73; both open ImageDisposeActivity at
		// selectPosition "0". With neither, PhotographActivity opens with request 71 and the
		// product name as biaoTi. Example: empty productimgs and a non-empty defaultimage give 73.
		viewholder.ivProduce.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				if (!StringUtil.isEmpty(produce.productimgs)) {
					Intent intent = new Intent(activity, ImageDisposeActivity.class);
					intent.putExtra("peiId", produce.id);
					intent.putExtra("selectPosition", "0");
					activity.startActivityForResult(intent,72);
				}else if (!StringUtil.isEmpty(produce.defaultimage)) {
					Intent intent = new Intent(activity, ImageDisposeActivity.class);
					intent.putExtra("peiId", produce.id);
					intent.putExtra("selectPosition", "0");
					activity.startActivityForResult(intent,73);
				}else{
					Intent intent = new Intent(activity, PhotographActivity.class);
					intent.putExtra("peiId", produce.id);
					intent.putExtra("biaoTi", produce.name);
					activity.startActivityForResult(intent,71);
				}

			}
		});

		viewholder.tvProduceName.setText(produce.name);
		viewholder.tvProduceNo.setText(produce.drawingno);
		// An empty retail price shows as ￥0 rather than a bare currency sign.
		if (StringUtil.isEmpty(produce.retailprice)) {
			viewholder.tvPric.setText("￥0");
		}else {
			viewholder.tvPric.setText("￥"+(produce.retailprice));
		}
		viewholder.tvInventory.setText("库存："+produce.stocknum);
		// Without a default image the placeholder is set explicitly, so a recycled row never keeps
		// the previous product's picture.
		if (!StringUtil.isEmpty(produce.defaultimage)) {
			ImageLoaderUtil.loadDefaultImage(produce.defaultimage, viewholder.ivProduce);
		}else {
			viewholder.ivProduce.setImageResource(R.mipmap.iv_shop_no);
		}
		return converView;
	}

	class Viewholder {
		ImageView ivProduce;
		TextView tvProduceNo;
		TextView tvProduceName;
		TextView tvPric;
		TextView tvInventory;
		TextView tvPreview;
		LinearLayout lyShare;
		TextView tvShare;
		ImageView ivShare;
	}
}
