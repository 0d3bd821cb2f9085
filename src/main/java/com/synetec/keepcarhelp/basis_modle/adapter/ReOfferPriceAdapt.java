/*
 * Shows the line items of a quote as rows with product name, drawing number, quantity, remark,
 * part type, quoted product and price, plus a thumbnail taken from the first image URL. A tap on
 * the thumbnail opens ViewPagerActivity with that single URL. Only TableEnquiryOrderDetail
 * elements are bound, and any other element gets a row that is inflated but left unfilled.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.basis_modle.activity.ViewPagerActivity;
import com.synetec.keepcarhelp.basis_modle.modle.TableEnquiryOrderDetail;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**重新报此单
 */
public class ReOfferPriceAdapt extends BaseAdapter {
	Activity activity;
	/**
	 * Typed as Object, so getView binds only the elements that are TableEnquiryOrderDetail.
	 */
	List<Object> list;
	
	public ReOfferPriceAdapt(Activity activity,List<Object> list) {
		this.activity = activity;
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		Viewholder viewholder;
		if (converView == null) {
			viewholder = new Viewholder();
			converView = LayoutInflater.from(activity).inflate(R.layout.view_re_offer_price_item, null);
			viewholder.tvProduceName = (TextView) converView.findViewById(R.id.tv_produce_name);
			viewholder.tvXinghao = (TextView) converView.findViewById(R.id.tv_xinghao);
			viewholder.tvNum = (TextView) converView.findViewById(R.id.tv_num);
			viewholder.tvRemark = (TextView) converView.findViewById(R.id.tv_remark);
			viewholder.ivProduce = (ImageView) converView.findViewById(R.id.iv_produce);

			viewholder.tvAddress = (TextView) converView.findViewById(R.id.tv_address);
			viewholder.tvNo = (TextView) converView.findViewById(R.id.tv_no);
			viewholder.tvPrice = (TextView) converView.findViewById(R.id.tv_price);

			converView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) converView.getTag();
		}

		Object object = list.get(position);
		if(object instanceof TableEnquiryOrderDetail){
			// Quantity and price get the "数量：" and "报价:" labels in front, so a qty of 2 is shown
			// as "数量：2".
			TableEnquiryOrderDetail quoteDetails = (TableEnquiryOrderDetail) list.get(position);
			viewholder.tvProduceName.setText(quoteDetails.name);
			viewholder.tvXinghao.setText(quoteDetails.drawingNo);
			viewholder.tvNum.setText("数量："+quoteDetails.qty);
			viewholder.tvRemark.setText(quoteDetails.remark);
			viewholder.tvAddress.setText(quoteDetails.partsTypeName);
			viewholder.tvNo.setText(quoteDetails.productName);
			viewholder.tvPrice.setText("报价:"+quoteDetails.productPrice);

			// Holds the URL that the click listener opens; it is final so the anonymous listener
			// can capture it, and it is null when there is no image.
			final String urlStr;
			if(!StringUtil.isEmpty(quoteDetails.imageUrls)) {
				// imageUrls is a semicolon-separated list, of which only the first entry is shown.
				// For "a.jpg;b.jpg", imgs[0] is "a.jpg".
				String[] imgs = quoteDetails.imageUrls.split(";");
				urlStr = imgs[0];
				ImageLoaderUtil.loadDefaultImage(imgs[0], viewholder.ivProduce);
			}else{
				// Without this reset, a recycled row would keep the previous item's picture.
				viewholder.ivProduce.setImageResource(R.mipmap.iv_produce_default);
				urlStr=null;
			}

			// The listener is replaced on every bind, so each thumbnail opens its own item's URL.
			// When there is no image the tap does nothing.
			viewholder.ivProduce.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(!StringUtil.isEmpty(urlStr)){
						Intent intent = new Intent(activity, ViewPagerActivity.class);
						// The viewer receives a one-element list under the "mUrls" extra.
						// ArrayList is serializable, which is what makes the cast work.
						List<String> mUrls = new ArrayList<String>();
						mUrls.add(urlStr);
						intent.putExtra("mUrls", (Serializable) mUrls);
						activity.startActivity(intent);
					}
				}
			});
		}
		return converView;
	}
	class Viewholder {
		TextView tvProduceName,tvXinghao,tvNum,tvRemark,tvAddress,tvNo,tvPrice;
		ImageView ivProduce;
	}
}
