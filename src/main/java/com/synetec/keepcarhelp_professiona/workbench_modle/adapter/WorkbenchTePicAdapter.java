/*
 * Fills a GridView with square picture tiles: the first cell is always a fixed camera tile, and
 * each later cell shows one PicUrlHttpOrFileModle from the list. Positions are shifted by one, so
 * cell n shows list item n-1. Tapping a tile's delete mark reports that list index to the
 * OnClickDelAll listener, which must change the list and refresh the grid.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synetec.keepcarhelp.modle.PicUrlHttpOrFileModle;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class WorkbenchTePicAdapter extends BaseAdapter {
    Context context;
    List<PicUrlHttpOrFileModle> mList;
    /**
     * Called from delete taps with the list index, not the grid position.
     */
    OnClickDelAll onClickDelAll;

    public void setOnClickDelAll(OnClickDelAll onClickDelAll) {
        this.onClickDelAll = onClickDelAll;
    }

    public WorkbenchTePicAdapter(Context context, List<PicUrlHttpOrFileModle> mList) {
        this.context = context;
        this.mList = mList;
    }



    class ViewHolder {
        ImageView img;
        ImageView img_x;
        LinearLayout lr_all;
    }

    @Override
    public int getCount() {
        // The extra cell is the leading camera tile, so an empty list still shows one cell. Two
        // pictures give a count of 3.
        return mList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @TargetApi(16)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pic_all, null);
            viewHolder.img = (ImageView) convertView.findViewById(com.kernal.passportreader.sdk.R.id.img);
            viewHolder.img_x = (ImageView) convertView.findViewById(R.id.img_x);
            viewHolder.lr_all = (LinearLayout) convertView.findViewById(R.id.lr_all);
            convertView.setTag(viewHolder);
            LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) viewHolder.lr_all.getLayoutParams();
            // With no params yet, new square ones are set on the row view. Otherwise the existing
            // params are resized in place, on every bind, so tiles follow the current column
            // width.
            if (mParams == null) {
                mParams = new LinearLayout.LayoutParams(((GridView) parent).getColumnWidth(), ((GridView) parent).getColumnWidth());
                convertView.setLayoutParams(mParams);
            } else {
                mParams.height = ((GridView) parent).getColumnWidth();
                mParams.width = ((GridView) parent).getColumnWidth();
            }
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) viewHolder.lr_all.getLayoutParams();
            if (mParams == null) {
                mParams = new LinearLayout.LayoutParams(((GridView) parent).getColumnWidth(), ((GridView) parent).getColumnWidth());
                convertView.setLayoutParams(mParams);
            } else {
                mParams.height = ((GridView) parent).getColumnWidth();
                mParams.width = ((GridView) parent).getColumnWidth();
            }
        }

        // The camera tile keeps its icon at natural size and hides the delete mark. Picture tiles
        // stretch the image to fill the cell.
        if (position == 0) {
            viewHolder.img.setImageResource(R.mipmap.zhaoxiangjihui);
            viewHolder.img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            viewHolder.img_x.setVisibility(View.GONE);
        } else {
            viewHolder.img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            viewHolder.img_x.setVisibility(View.VISIBLE);
            // Position 2 reads mList.get(1).
            PicUrlHttpOrFileModle picUrlHttpOrFileModle = mList.get(position - 1);
            if (!StringUtil.isEmpty(picUrlHttpOrFileModle.picHttp)) {
                ImageLoaderUtil.loadListImage(picUrlHttpOrFileModle.picHttp, viewHolder.img);
            } else {
                ImageLoaderUtil.loadListImage("file://" + picUrlHttpOrFileModle.picFile, viewHolder.img);
            }
            viewHolder.img_x.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time is shifted back, so tapping the mark in
                    // cell 2 reports index 1.
                    onClickDelAll.delImage(position - 1);
                }
            });
        }
        return convertView;
    }

    public interface OnClickDelAll {
        void delImage(int position);
    }
}
