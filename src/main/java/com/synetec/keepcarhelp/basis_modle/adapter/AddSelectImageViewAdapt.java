/*
 * Shows the image files of one folder as square thumbnails and lets the user toggle each one into
 * the hosting activity's mSelectedImage collection. getView reuses cells through a holder and
 * sizes the thumbnail. It then hands off to setImage, which resets the cell, loads the file, binds
 * a click listener and restores the selected look. Each image is keyed by its folder and file name
 * joined with "/", and that one string is used for lookup, add and remove, so the activity's
 * collection holds all selection state. After every toggle the activity gets the new selection
 * size through setCount.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.synetec.keepcarhelp.basis_modle.activity.AddSelectImageViewActivity;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.File;
import java.util.List;

/**
 * 选择本地图片的Adapt
 */
public class AddSelectImageViewAdapt extends BaseAdapter {

    /*图片所在目录*/
    private String mDirPath;
    /**
     * File names relative to mDirPath, one per cell. The list is held by reference, so changes to
     * it show once the adapter is refreshed.
     */
    List<String> mImagesList;
    /**
     * Owns mSelectedImage, which this adapter reads and changes directly.
     */
    AddSelectImageViewActivity activity;

    /**
     * Side length in pixels of every square thumbnail, computed once in the constructor.
     */
    int imgWidth = 0;

    /**
     * The cell width is a third of the screen width minus CommonUtil.dip2px(activity, 8). With a
     * 1080 px screen and a margin of 24 px, each cell is 360 - 24 = 336 px wide and high.
     */
    public AddSelectImageViewAdapt(AddSelectImageViewActivity activity, List<String> mImgs, String
            absolutePath, boolean isshowphoto) {
        this.mDirPath = absolutePath;
        this.mImagesList = mImgs;
        this.activity = activity;
        //根据屏幕大小获取每个图片的宽度和高度
        imgWidth = CommonUtil.getScreenWidth(activity) / 3 - CommonUtil.dip2px(activity, 8);

    }

    @Override
    public int getCount() {
        return mImagesList.size();
    }

    @Override
    public Object getItem(int position) {
        return mImagesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {

        Viewholder viewholder = null;
        // A new cell is inflated only when no recycled view is given; otherwise the holder kept as
        // the view's tag saves the findViewById lookups.
        if (converView == null) {
            viewholder = new Viewholder();
            converView = LayoutInflater.from(activity).inflate(R.layout.view_add_select_imageview_item, null);
            viewholder.idItemImage = (ImageView) converView.findViewById(R.id.id_item_image);
            viewholder.idItemSelect = (ImageView) converView.findViewById(R.id.id_item_select);

            converView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) converView.getTag();
        }

        // Hidden here, then made visible again by setImage before the view is returned.
        viewholder.idItemSelect.setVisibility(View.GONE);
        //根据屏幕大小获取每个图片的宽度和高度
        viewholder.idItemImage.setLayoutParams(new RelativeLayout.LayoutParams(imgWidth, imgWidth));
        // Binding on every call matters because a recycled cell still carries the previous file's
        // image, listener and tint.
        setImage(viewholder, mImagesList.get(position));
        return converView;
    }

    class Viewholder {
        ImageView idItemImage;
        ImageView idItemSelect;
    }

    /**
     * 设置图片
     */
    private void setImage(Viewholder viewholder, final String path) {
        viewholder.idItemSelect.setVisibility(View.VISIBLE);

        // Resets to the placeholder and the unselected icon before loading, so a recycled cell
        // does not keep the previous image or a stale selected mark.
        viewholder.idItemImage.setImageResource(R.mipmap.pictures_no);
        viewholder.idItemSelect.setImageResource(R.mipmap.picture_unselected);
        String imageUri = "file://" + mDirPath + "/" + path;
        ImageLoaderUtil.loadDefaultImage(imageUri, viewholder.idItemImage);

        // Clears any tint left over from an earlier selected row; the check at the end puts it
        // back only when this file is selected.
        viewholder.idItemImage.setColorFilter(null);

        final ImageView mImageView = viewholder.idItemImage;
        final ImageView mSelect = viewholder.idItemSelect;
        // A fresh listener replaces the old one on each bind, so it always acts on this call's
        // path and views.
        viewholder.idItemImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                File file = new File(mDirPath + "/" + path);
                // File.length returns 0 both for an empty file and for a missing one, so either
                // case shows a toast and leaves the selection unchanged.
                if (file.length() <= 0) {
                    ToastUtil.showToast(activity, "未找到图片数据，不能选中");
                    return;
                }
                // If the key is already present it is removed and the cell shown unselected;
                // otherwise it is added and the cell shown selected with the color filter.
                if (activity.mSelectedImage.contains(mDirPath + "/" + path)) {
                    activity.mSelectedImage.remove(mDirPath + "/" + path);
                    mSelect.setImageResource(R.mipmap.picture_unselected);
                    mImageView.setColorFilter(null);
                } else {
                    activity.mSelectedImage.add(mDirPath + "/" + path);
                    mSelect.setImageResource(R.mipmap.pictures_selected);
                    mImageView.setColorFilter(Color.parseColor("#77000000"));
                }

                // Runs after either branch, so the activity always sees the size after this click.
                activity.setCount(activity.mSelectedImage.size());
            }
        });

        /**
         * 已经选择过的图片，显示出选择过的效果
         */
        if (activity.mSelectedImage.contains(mDirPath + "/" + path)) {
            // Restores the selected icon and tint for files already in the activity's collection,
            // for example when a selected cell scrolls back into view.
            mSelect.setImageResource(R.mipmap.pictures_selected);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        }
            
    }


}
