/*
 * Shows a three-page introductory pager of fixed images with a page indicator. onCreate binds the
 * pager and indicator views, then getBanner fills the image list and posts a message to the
 * handler. The handler attaches BannerAdapter, selects page 0 and registers BannerListener so the
 * indicator follows swipes. BannerAdapter builds one BannerFragment per image and flags the final
 * page differently from the others.
 */
package com.synetec.keepcarhelp.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.util.PagerIndicator;
import com.synetec.keepcarhelp.workbench_modle.fragment.BannerFragment;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

public class NavigationActivity extends BaseActivity {

    private ViewPager mPager;

    private PagerIndicator mPagerIndicator;

    /**
     * Drawable ids of the pages in display order; BannerAdapter indexes it by page position, so
     * its size must match getCount.
     */
    private ArrayList<Integer> mBanners = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_begin);
        initView();
        getBanner();
    }

    public void initView(){
        mPager = (ViewPager) findViewById(R.id.pager);
        mPagerIndicator = (PagerIndicator) findViewById(R.id.pagerIndicator);
    }

    public void getBanner(){
        if(mBanners != null){
            mBanners.clear();
        }

        // Order here is display order: page 0 shows the image named two, and the image named one
        // comes last.
        mBanners.add(R.mipmap.iv_navigation_two);  //"2"
        mBanners.add(R.mipmap.iv_navigation_three);  //"3"
        mBanners.add(R.mipmap.iv_navigation_one);   //"1"

        if(mBanners !=null && mBanners.size() > 0){
            // The adapter is attached from the handler on the main thread after onCreate returns,
            // not inline.
            handler.sendEmptyMessage(0);
        }
    }
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case 0:
                    FragmentManager fm = getSupportFragmentManager();
                    mPager.setAdapter(new BannerAdapter(fm));
                    mPager.setCurrentItem(0,false);
                    mPager.setOnPageChangeListener(new BannerListener());
                    // Highlights the first dot out of mBanners.size() dots, matching
                    // setCurrentItem(0).
                    mPagerIndicator.move(0,0,mBanners.size());

                    break;
            }
        }
    };

    class BannerListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float percent, int offsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Moves the indicator to the newly selected page; with three images, swiping to the
            // last page calls move(2, 0, 3).
            mPagerIndicator.move(position,0,mBanners.size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
    int pager;
    private class BannerAdapter extends FragmentPagerAdapter {
        public BannerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BannerFragment fragment  = null;
            if(mBanners!=null && mBanners.size()>0){
                // Only the last position, 2 for three images, gets 1 as the fourth constructor
                // argument; earlier pages get 0.
                if(position == mBanners.size()-1){
                    fragment = new BannerFragment(NavigationActivity.this, mBanners.get(position), position,1,1);
                }else{
                    fragment = new BannerFragment(NavigationActivity.this, mBanners.get(position), position,0,1);
                }
                fragment.doneCanClick();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at three, the number of ids getBanner adds; getItem reads
            // mBanners.get(position), so the two must agree.
            return 3;
        }


    }
}
