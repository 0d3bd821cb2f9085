/*
 * Binds enquiry-order detail rows for a price-offer list: each row shows the part's name, drawing
 * number, quantity, remark and parts type name along with the first of its images. Tapping the
 * image opens ViewPagerActivity on that single image. Rows are recycled through a Viewholder kept
 * in the view's tag. The list is typed as Object, and only TableEnquiryOrderDetail items are
 * bound; for any other item the view is returned as it was.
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

public class WantToOfferPriceAdapt extends BaseAdapter {
    Activity activity;
    List<Object> list;
    public WantToOfferPriceAdapt(Activity activity, List<Object> list) {
        this.activity=activity;
        this.list=list;
    }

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
        // Inflates and looks up child views only when a row view is first created; a recycled view
        // brings its Viewholder back via getTag.
        if(converView==null){
            viewholder=new Viewholder();
            converView= LayoutInflater.from(activity).inflate(R.layout.view_wan_to_offer_price_item,null);
            viewholder.tvProduceName=(TextView) converView.findViewById(R.id.tv_produce_name);
            viewholder.tvXinghao=(TextView) converView.findViewById(R.id.tv_xinghao);
            viewholder.tvNum=(TextView) converView.findViewById(R.id.tv_num);
            viewholder.tvRemark=(TextView) converView.findViewById(R.id.tv_remark);
            viewholder.ivProduce=(ImageView) converView.findViewById(R.id.iv_produce);
            viewholder.tvAddress=(TextView) converView.findViewById(R.id.tv_address);
            converView.setTag(viewholder);
        }else{
            viewholder=(Viewholder) converView.getTag();
        }
        Object object = list.get(position);
        if (object instanceof TableEnquiryOrderDetail) {
            final TableEnquiryOrderDetail tableEnquiryOrderDetail = (TableEnquiryOrderDetail) list.get(position);
            viewholder.tvProduceName.setText(tableEnquiryOrderDetail.name);
            viewholder.tvXinghao.setText(tableEnquiryOrderDetail.drawingNo);//型号
            // Shows the quantity after the 数量： label, e.g. qty 3 gives "数量：3".
            viewholder.tvNum.setText("数量："+tableEnquiryOrderDetail.qty);
            viewholder.tvRemark.setText(tableEnquiryOrderDetail.remark);
            viewholder.tvAddress.setText(tableEnquiryOrderDetail.partsTypeName);
            String urlStr=null;
            if (!StringUtil.isEmpty(tableEnquiryOrderDetail.imageUrls)) {
                // imageUrls holds URLs separated by ';'; only the first is loaded and kept for the
                // click, e.g. "a.jpg;b.jpg" shows a.jpg.
                final String[] urls = tableEnquiryOrderDetail.imageUrls.split(";");
                urlStr = urls[0];
                ImageLoaderUtil.loadDefaultImage(urls[0], viewholder.ivProduce);
            } else {
                // Without URLs the placeholder is set explicitly, so a recycled view does not keep
                // the previous row's picture.
                viewholder.ivProduce.setImageResource(R.mipmap.iv_produce_default);
            }
            // A final copy is needed because the anonymous listener can only capture a final
            // local, and urlStr is assigned inside a branch.
            final String urlStr2 = urlStr;
            // The listener is replaced on every bind, so a recycled view opens the current row's
            // image; with no URL the tap does nothing.
            viewholder.ivProduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtil.isEmpty(urlStr2)) {
                        Intent intent = new Intent(activity, ViewPagerActivity.class);
                        List<String> mUrls = new ArrayList<>();
                        mUrls.add(urlStr2);
                        // Passes a one-element list as a Serializable extra under "mUrls";
                        // ArrayList implements Serializable, so the cast holds.
                        intent.putExtra("mUrls", (Serializable) mUrls);
                        activity.startActivity(intent);
                    }
                }
            });
        }
        return converView;
    }

    class Viewholder{
        TextView tvProduceName;//商品名称
        TextView tvXinghao;//型号
        TextView tvNum;//数量
        ImageView ivProduce;
        TextView tvRemark;//备注信息
        TextView tvAddress;//选择配件的方法
    }
}
