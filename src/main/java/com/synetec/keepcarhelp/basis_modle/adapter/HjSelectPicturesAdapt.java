/*
 * Feeds product images to a list view, one image per row, recycling row views through a holder
 * kept in the view tag. Each row loads the entry's url. When the entry has an image_style, that
 * style is appended to the url after its width and height placeholders are filled in.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.synetec.keepcarhelp.Constant;
import com.synetec.keepcarhelp.basis_modle.modle.GetProductImages;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class HjSelectPicturesAdapt extends BaseAdapter {
    Activity activity;
    List<GetProductImages> list;
    int selectPosition = 0;

    public HjSelectPicturesAdapt(Activity activity,List<GetProductImages> list) {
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

    public void selectPosition(int selectPosition){
        this.selectPosition=selectPosition;
    }

    @Override
    public View getView(int position, View converView, ViewGroup arg2) {
        Viewholder holder = null;
        // A null convertView means no recycled row is available, so a new item is inflated and its
        // ImageView is cached in the tag. Otherwise the cached holder is reused.
        if (converView == null) {
            holder = new Viewholder();
            converView = LayoutInflater.from(activity).inflate(R.layout.view_select_pictures_item, null);

            holder.ivImage = (ImageView) converView.findViewById(R.id.iv_image);
            converView.setTag(holder);
        } else {
            holder = (Viewholder) converView.getTag();
        }

        GetProductImages getProductImages=list.get(position);

        // When url is empty, no load is started and the ImageView is left as it is.
        if(!StringUtil.isEmpty(getProductImages.url)){
            String imageStyle=getProductImages.image_style;
            if(StringUtil.isEmpty(imageStyle)){
                ImageLoaderUtil.loadListImage(getProductImages.url, holder.ivImage);
            }else{
                // Both placeholder tokens are replaced with 200. A style holding the width and
                // height constants therefore asks for a 200 by 200 image, and the result is
                // appended directly to the url with no separator.
                imageStyle=imageStyle.replace(Constant.IMAGEWIDTH,200+"");
                imageStyle=imageStyle.replace(Constant.IMAGETHEIGHT,200+"");
                ImageLoaderUtil.loadListImage(getProductImages.url+imageStyle, holder.ivImage);
            }

        }

        return converView;
    }

    class Viewholder {
        ImageView ivImage;
    }
}
