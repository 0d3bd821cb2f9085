/*
 * Keeps a ViewPager from reacting to touches. It neither intercepts nor consumes them, so touches
 * go to the pages and then up to the parent, while setCurrentItem still changes the page.
 */
package com.synetec.keepcarhelp.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose pages are switched only by the screen's tabs (setCurrentItem); a finger swipe
 * does not change the page, so it cannot get out of step with the checked tab.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
