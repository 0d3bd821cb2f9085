/*
 * Binds product entries to rows that show an image, a code and a name, and turns each row's detail
 * text into a link to SelectProduceDetailActivity. getView reuses recycled views through a
 * Viewholder kept as the view tag, then fills the row from the ProduceInfo at that position.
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

import com.synetec.keepcarhelp.basis_modle.activity.SelectProduceDetailActivity;
import com.synetec.keepcarhelp.basis_modle.modle.ProduceInfo;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class SelectProduceAdapt extends BaseAdapter {
    Activity activity;

    List<ProduceInfo> list;

    public SelectProduceAdapt(Activity activity, List<ProduceInfo> list) {
        this.activity = activity;
        this.list = list;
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
        if (converView == null) {
            viewholder = new Viewholder();
            converView = LayoutInflater.from(activity).inflate(R.layout.view_select_produce_item, null);
            viewholder.ivProduce = (ImageView) converView.findViewById(R.id.iv_produce);
            viewholder.tvNo = (TextView) converView.findViewById(R.id.tv_no);
            viewholder.tvName = (TextView) converView.findViewById(R.id.tv_name);
            viewholder.tvDetail = (TextView) converView.findViewById(R.id.tv_detail);
            converView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) converView.getTag();
        }

        // Declared final so the click listener below can capture this row's item.
        final ProduceInfo produceInfo = list.get(position);
        // A missing or empty image path shows a placeholder, which also replaces the image a
        // recycled row may still hold.
        if(!StringUtil.isEmpty(produceInfo.defaultimage)){
            ImageLoaderUtil.loadDefaultImage(produceInfo.defaultimage,viewholder.ivProduce);
        }else{
            viewholder.ivProduce.setImageResource(R.mipmap.iv_shop_no);
        }
        viewholder.tvNo.setText(produceInfo.code);
        viewholder.tvName.setText(produceInfo.name);
        // A new listener is set on each bind, so a recycled row opens the item it now shows rather
        // than the one it showed before.
        viewholder.tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(activity, SelectProduceDetailActivity.class);
                // ProduceInfo travels in the intent under the key "produceInfo", which requires it
                // to be Serializable or Parcelable.
                intent.putExtra("produceInfo",produceInfo);
                activity.startActivity(intent);
            }
        });

        return converView;
    }

    class Viewholder {
        ImageView ivProduce;
        TextView tvNo, tvName, tvDetail;
    }
}
