/*
 * Renders a mixed list in which each element is either a named price or a bare name, using one row
 * layout for both. getView checks each element's class. Price entries show the name beside the
 * price, while name-only entries stretch the name across the row, center it and hide the price.
 * Because both kinds share recycled views, the holder keeps the layout's original name settings so
 * that price rows can put them back.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.basis_modle.modle.GetProductPriceInfoByProdId;
import com.synetec.keepcarhelp.basis_modle.modle.GetProductPriceName;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class SendOfferMorePriceAdapt extends BaseAdapter {
    Activity activity;
    /**
     * Elements are typed as Object because the two entry classes are mixed in one list.
     */
    List<Object> list;

    public SendOfferMorePriceAdapt(Activity activity, List<Object> list) {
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
            converView = LayoutInflater.from(activity).inflate(R.layout.view_send_offer_more_price_item, null);
            viewholder.tvPrice = (TextView) converView.findViewById(R.id.tv_price);
            viewholder.tvPriceName = (TextView) converView.findViewById(R.id.tv_price_name);
            // These are captured right after inflation, before any name-only row overrides them,
            // so they hold the layout's own values that price rows restore.
            viewholder.nameParams = viewholder.tvPriceName.getLayoutParams();
            viewholder.nameGravity = viewholder.tvPriceName.getGravity();
            converView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) converView.getTag();
        }
        Object object = list.get(position);
        // The price row restores the layout params, gravity and price visibility, so a view
        // recycled from a name-only row does not keep those settings.
        if (object instanceof GetProductPriceInfoByProdId) {
            GetProductPriceInfoByProdId getProductPriceInfoByProdId = (GetProductPriceInfoByProdId) object;
            viewholder.tvPriceName.setLayoutParams(viewholder.nameParams);
            viewholder.tvPriceName.setGravity(viewholder.nameGravity);
            viewholder.tvPrice.setVisibility(View.VISIBLE);
            viewholder.tvPriceName.setText(getProductPriceInfoByProdId.name);
            viewholder.tvPrice.setText(getProductPriceInfoByProdId.price);
        } else if (object instanceof GetProductPriceName) {
            GetProductPriceName getProductPriceName = (GetProductPriceName) object;
            viewholder.tvPriceName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            viewholder.tvPriceName.setGravity(Gravity.CENTER);
            viewholder.tvPriceName.setText(getProductPriceName.name);
            viewholder.tvPrice.setVisibility(View.GONE);
        }
        // An element of any other class falls through both branches, and the view is returned
        // showing whatever it last displayed.
        return converView;
    }

    class Viewholder {
        TextView tvPrice, tvPriceName;
        ViewGroup.LayoutParams nameParams;
        int nameGravity;
    }
}
