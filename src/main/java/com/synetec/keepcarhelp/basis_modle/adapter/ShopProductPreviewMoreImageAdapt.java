/*
 * Binds image address strings to image rows with the view-holder pattern, handing each address and
 * the row's ImageView to ImageLoaderUtil for display.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 商品预览的多图列表：每行一张商品图片（网络地址）。
 */
public class ShopProductPreviewMoreImageAdapt extends BaseListAdapter<String> {

    public ShopProductPreviewMoreImageAdapt(Context context, List<String> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_product_preview_more_image_adapt, parent, false);
            viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Runs on every bind, recycled rows included, so the view is given the image for its new
        // position rather than keeping the old one.
        ImageLoaderUtil.loadDefaultPartsImage(getItem(position), viewHolder.iv_image);
        return convertView;
    }

    /**
     * Caches the image view so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView iv_image;
    }
}
