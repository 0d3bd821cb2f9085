/*
 * Shows store photos in a GridView4ScrollView. Type 0 is read-only with titles. Type 1 gives each
 * photo a delete icon and adds a trailing add cell while there are fewer than three photos. Each
 * cell's image height is three quarters of the column width. Images load through ImageLoaderUtil
 * from a web URL, a local file path, or a default drawable used for empty URLs and the add cell.
 * Deleting removes the photo from dataList after confirmation and is refused when only one photo
 * remains.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.ImageBean;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.view.GridView4ScrollView;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

public class CompanyInformationPhotoImageAdapter extends BaseListAdapter<ImageBean> {
    /**
     * 0只展示图片；1可删除图片，并显示添加位，最多3个
     **/
    private int type = 0;
    private Dialog delete;

    /**
     * Takes a raw ArrayList whose items must be ImageBean.
     */
    public CompanyInformationPhotoImageAdapter(Context _context, ArrayList _data) {
        super(_context, _data);
    }

    /**
     * For any nonzero type, 0 photos give 1 cell (the add cell only), 2 photos give 3, and 3 or
     * more give 3, so photos from the fourth onward are not shown.
     */
    @Override
    public int getCount() {
        if (type == 0) {
            return dataList.size();
        } else {
            if (dataList.size() <= 2) {
                return dataList.size() + 1;
            } else {
                return 3;
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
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
        // The casts require the image view's parent to be a LinearLayout and the grid parent to be
        // a GridView4ScrollView.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) (viewHolder.iv_image.getLayoutParams()); //取图片控件当前的布局参数
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            // A column width of 200 px gives a height of 150.
            linearParams.height = ((GridView4ScrollView) parent).getColumnWidth() * 3 / 4;
        } else {
            // Before API 16 the width comes from the whole grid instead; with integer division,
            // 900 px over 3 columns gives 2700, then 900, then 225, the same as 300 px times 3/4.
            linearParams.height = parent.getWidth() * 3 / (
                    ((GridView4ScrollView) parent).getNumColumns()) / 4;
        }
        viewHolder.iv_image.setLayoutParams(linearParams);
        // In edit mode, positions past the data are the add cell and show the default drawable.
        if (dataList.size() <= position && type != 0) {
            ImageLoaderUtil.loadDefaultImage("drawable://2130903122", viewHolder.iv_image);
        } else {
            ImageBean data = dataList.get(position);
            if (StringUtil.isEmpty(data.imgurl)) {
                ImageLoaderUtil.loadDefaultImage("drawable://2130903122", viewHolder.iv_image);
            } else {
                if (StringUtil.isContain(data.imgurl, "http")) {
                    ImageLoaderUtil.loadDefaultImage(data.imgurl, viewHolder.iv_image);
                } else {
                    ImageLoaderUtil.loadDefaultImage("file://" + data.imgurl, viewHolder.iv_image);
                }
            }
            viewHolder.tv_title.setText(StringUtil.parseEmpty(data.title));
        }
        // Only real photos in type 1 get a delete icon; the add cell and read-only mode hide it,
        // which also resets the icon on recycled views.
        if (type == 1 && dataList.size() > position) {
            viewHolder.iv_delete.setVisibility(View.VISIBLE);
            viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At least one store photo must remain, so deleting the last one only shows a
                    // toast.
                    if (dataList.size() <= 1) {
                        ToastUtil.showToast(mContext, "门店照片不能为空");
                    } else {
                        // 每次点击重新创建，确保删除的是当前点击的位置
                        delete = DialogUtil.getConfirmDialog(mContext, "是否确认删除图片？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Casting mContext to Activity requires an Activity context; the
                                // dismiss is skipped once the activity is finishing.
                                if (delete != null && delete.isShowing() && !((Activity) mContext).isFinishing()) {
                                    delete.dismiss();
                                }
                                // Uses the position captured at bind time; notifyDataSetChanged
                                // shifts later photos down, and the add cell returns once fewer
                                // than three remain.
                                dataList.remove(position);
                                notifyDataSetChanged();
                            }
                        }, true);
                        if (delete != null && !delete.isShowing() && !((Activity) mContext).isFinishing()) {
                            delete.show();
                        }

                    }
                }
            });

        } else {
            viewHolder.iv_delete.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * getCount and getView read type on every call, so a change shows only after the grid redraws.
     */
    public void setType(int type) {
        this.type = type;
    }

    class ViewHolder {
        ImageView iv_image, iv_delete;
        TextView tv_title;
    }
}
