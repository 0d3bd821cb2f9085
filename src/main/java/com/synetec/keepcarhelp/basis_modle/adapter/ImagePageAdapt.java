/*
 * Pages through ready-made ImageViews in a ViewPager and loads each page's image from the url at
 * the same index when that page is created. mImageViews and mUrls are parallel lists, and the page
 * count comes from mImageViews, so mUrls needs at least as many entries. Tapping a page opens
 * ViewPagerActivity with the whole url list and the tapped index.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.synetec.keepcarhelp.basis_modle.activity.ViewPagerActivity;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 加载多张图片Adapter
 */

public class ImagePageAdapt extends PagerAdapter{
    public List<ImageView> mImageViews;
    public List<String> mUrls;
    Context context;

    public ImagePageAdapt(Context context,List<ImageView> mImageViews,List<String> mUrls){
        this.mImageViews = mImageViews;
        this.mUrls=mUrls;
        this.context=context;
    }

    @Override
    public int getCount() {
        return mImageViews.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The page key returned by instantiateItem is the ImageView itself, so identity comparison
        // matches a view to its page.
        return arg0 == arg1;
    }

    /**
     * Removes the same ImageView that instantiateItem added for this position. The view stays in
     * the list and is added again if the page comes back.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(mImageViews.get(position));
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        // The image is reloaded each time the page is created, and the view is inserted at index 0
        // of the pager's children.
        ImageLoaderUtil.loadDefaultImage(mUrls.get(position), mImageViews.get(position));
        ((ViewPager) container).addView(mImageViews.get(position), 0);

        mImageViews.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mUrls != null) {
                    Intent intent = new Intent(context, ViewPagerActivity.class);
                    // The list is cast to Serializable for the extra; a List implementation that
                    // is not Serializable throws ClassCastException here, while ArrayList passes.
                    intent.putExtra("mUrls", (Serializable) mUrls);
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            }
        });

        return mImageViews.get(position);
    }
}
