/*
 * A ViewPager whose touch handling and touch interception catch an IllegalArgumentException from
 * the base class, print it, and report the event as not handled.
 */
package com.synetec.keepcarhelp.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isscroler=false;
		// false stays when the base call throws, so the pager neither consumes nor intercepts that
		// event.
		try {
			 isscroler=super.onTouchEvent(event);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return isscroler;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean isintercept=false;
		try {
			isintercept= super.onInterceptTouchEvent(event);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return  isintercept;
	}
    
}
