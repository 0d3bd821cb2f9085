/*
 * Backs a GridView of images loaded from web URLs or local file paths, each with a delete icon,
 * plus an optional add cell after them. When type is not 0 the grid hides titles and shows a
 * trailing placeholder cell until MaxSize images are present; when type is 0 it shows only the
 * images, with titles. Tapping a delete icon opens one reused confirm dialog whose confirm action
 * removes that image from dataList and redraws the grid.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.ImageBean;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

/**
 * 添加图片适配器
 */
@SuppressWarnings("all")
public class QuestionImageAdapter extends BaseListAdapter<ImageBean> {
    /**
     * 0 shows the images with titles and no add cell; any other value hides titles and adds the
     * trailing cell.
     */
    private int type = 1;
    private int MaxSize = 6;
    private Dialog delete;
    // 待删除图片的位置，对话框只创建一次，需随每次点击更新
    private int deletePosition;

    public QuestionImageAdapter(Context _context, ArrayList _data) {
        super(_context, _data);
    }

    @Override
    public int getCount() {
        // Example with MaxSize 6: four images give five cells, the fifth being the add cell; six
        // or more images give six cells and no add cell.
        if (type == 0) {
            return dataList.size();
        } else if (dataList.size() < MaxSize) {
            return (dataList.size() + 1);
        } else
            return MaxSize;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_company_information_photo, parent, false);
            viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (type != 0) {
            viewHolder.tv_title.setVisibility(View.GONE);
        } else {
            viewHolder.tv_title.setVisibility(View.VISIBLE);
        }
        //设置图片的高度为宽度的3/4
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.iv_image.getLayoutParams();
        // GridView.getColumnWidth exists only from API 16, so older versions derive it from the
        // parent width and column count: a 400-pixel grid with 4 columns gives 400*3/4/4 = 75. The
        // cast requires the parent to be a GridView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            params.height = ((GridView) parent).getColumnWidth() * 3 / 4;
        } else {
            params.height = parent.getWidth() * 3 / ((GridView) parent).getNumColumns() / 4;
        }
        viewHolder.iv_image.setLayoutParams(params);
        // Positions below the list size are images; the position just past the end, in add mode,
        // is the placeholder cell.
        if (dataList.size() > position || type == 0) {//设置图片源
            viewHolder.iv_delete.setVisibility(View.VISIBLE);
            ImageBean bean = dataList.get(position);
            if (StringUtil.isContain(bean.imgurl, "http")) {
                ImageLoaderUtil.loadDefaultImage(bean.imgurl, viewHolder.iv_image);
            } else {
                ImageLoaderUtil.loadDefaultImage("file://" + bean.imgurl, viewHolder.iv_image);
            }
            viewHolder.tv_title.setText(StringUtil.parseEmpty(bean.title));
        } else {
            viewHolder.iv_delete.setVisibility(View.GONE);
            // The add cell shows a fixed drawable resource and has no delete icon.
            ImageLoaderUtil.loadDefaultImage("drawable://2130903122", viewHolder.iv_image);
        }
        //设置图片源结束
        viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePosition = position;
                if (delete == null) {
                    // mContext must be an Activity, since it is cast to check isFinishing before
                    // the dialog is shown or dismissed.
                    delete = DialogUtil.getConfirmDialog(mContext, "是否确认删除图片？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (delete != null && delete.isShowing() && !((Activity) mContext).isFinishing())
                                delete.dismiss();
                            // Removing and notifying shrinks the count, so in add mode the
                            // placeholder cell returns once the list drops below MaxSize.
                            dataList.remove(deletePosition);
                            notifyDataSetChanged();
                        }
                    }, true);
                }
                if (delete != null && !delete.isShowing() && !((Activity) mContext).isFinishing())
                    delete.show();
            }
        });
        return convertView;
    }

    /**
     * Neither setter refreshes the grid; a new value applies the next time the adapter is asked
     * for its count and views.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setMaxSize(int maxSize) {
        MaxSize = maxSize;
    }

    class ViewHolder {
        ImageView iv_image, iv_delete;
        TextView tv_title;
    }
}
