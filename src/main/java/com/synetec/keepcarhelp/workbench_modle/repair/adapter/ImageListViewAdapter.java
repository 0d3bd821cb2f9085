/*
 * Shows a list of image views, one per dataList entry, and gives the entry at selectPosition a
 * blue-bordered background while the others get white. Each entry is turned into a string: strings
 * containing "http" load as given, and all others are loaded as local file paths.
 */
package com.synetec.keepcarhelp.workbench_modle.repair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

/**
 * 图片显示
 */

public class ImageListViewAdapter extends BaseListAdapter {


    public ImageListViewAdapter(Context _context, ArrayList _data) {
        super(_context, _data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image,
                    parent, false);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

       if (dataList.get(position).toString().contains("http")){
            ImageLoaderUtil.loadDefaultImage(dataList.get(position).toString(), viewHolder.imageView);
        } else {
           ImageLoaderUtil.loadDefaultImage("file://" + dataList.get(position).toString(), viewHolder.imageView);
       }

        if(selectPosition == position){
            viewHolder.imageView.setBackgroundResource(R.drawable.pub_textbox_width_2_line_blue);
        }else {
            viewHolder.imageView.setBackgroundResource(R.color.white);
        }


        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
    }

     /**
      * An int field starts at 0, so the first entry is highlighted until setSelectPosition is
      * called. Setting it redraws the visible rows.
      */
     int selectPosition;

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

}
