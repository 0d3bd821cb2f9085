/*
 * Pages through a fixed list of TouchImageViewUtils views and loads the matching URL into each
 * page as the page is created. Page i uses mImageViews.get(i) and mUrls.get(i), so the two lists
 * must line up and mUrls must be at least as long. The page count comes only from mImageViews.
 */
package com.synetec.keepcarhelp.workbench_modle.repair.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.synetec.keepcarhelp.common.util.TouchImageViewUtils;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;

import java.util.List;

/**
 * 图片适配器
 */

public class ImageViewPager extends PagerAdapter {

	Context context;

	public ImageViewPager(Context context, List<TouchImageViewUtils> imageViews,List<String> urls) {
		this.mUrls = urls;
		this.mImageViews = imageViews;
		this.context = context;
	}

	public List<TouchImageViewUtils> mImageViews;
	public List<String> mUrls;

	@Override
	public int getCount() {
		return mImageViews == null ? 0 : mImageViews.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
    	try{
    		((ViewPager)container).removeView(mImageViews.get(position));
    	}catch(Exception e){
    		
    	}
	}
	
	/**
	 * POSITION_NONE makes ViewPager treat every page as changed on notifyDataSetChanged, so pages
	 * are removed and rebuilt through instantiateItem.
	 */
	@Override   
    public int getItemPosition(Object object) {  
        return POSITION_NONE;  
    }  

	@Override
	public Object instantiateItem(View container, int position) {
		if(mUrls.get(position).contains("http")){
			ImageLoaderUtil.loadDefaultImage(mUrls.get(position), mImageViews.get(position));
		}else{
			ImageLoaderUtil.loadDefaultImage("file://"+mUrls.get(position), mImageViews.get(position));
		}
		((ViewPager) container).addView(mImageViews.get(position), 0);
		return mImageViews.get(position);
	}
}
