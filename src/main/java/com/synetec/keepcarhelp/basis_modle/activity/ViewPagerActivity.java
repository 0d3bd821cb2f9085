/*
 * Shows a full-screen, swipeable list of images whose strings and starting index come from the
 * Intent extras "mUrls" and "position". The adapter is attached only when the list is present, so
 * its methods read mUrls without null checks. Each page becomes a PhotoView loaded from a network
 * address or from a resource id parsed from the string. An empty entry or any exception gives a
 * plain ImageView showing the default image instead.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.view.HackyViewPager;
import com.synetec.keepcarhelp.view.PhotoView;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 图片列表查看
 */
public class ViewPagerActivity extends Activity {
    List<String> mUrls = null;
    int position = 0;
    private ViewPager mViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewPager = new HackyViewPager(this);
        setContentView(mViewPager);
        Intent intent = getIntent();
        if (intent != null) {
            mUrls = (List<String>) intent.getSerializableExtra("mUrls");
            position = intent.getIntExtra("position", 0);
        }
        // Without a list no adapter is set, and the pager stays empty.
        if (mUrls != null) {
            mViewPager.setAdapter(new SamplePagerAdapter());
            mViewPager.setCurrentItem(position);
        }

    }

    class SamplePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            ImageView photoView = null;
            try {
                String path = mUrls.get(position);
                if (!StringUtil.isEmpty(path)) {
                    photoView = new PhotoView(container.getContext());
                    // 网络地址加载图片，否则按资源id显示
                    if (path.toLowerCase().contains("http")) {
                        ImageLoaderUtil.loadDefaultImage(
                                mUrls.get(position), photoView);
                    } else {
                        photoView.setImageResource(StringUtil.parseInt(path));
                    }

                    // Real images fill the page, while the default-image fallbacks below only wrap
                    // their content.
                    container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    photoView = new ImageView(container.getContext());
                    photoView.setImageResource(R.mipmap.default_image);
                    container.addView(photoView, ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            } catch (Exception e) {
                // This catches a bad index, a failed parse or resource lookup, or a load error,
                // and shows the default image in their place.
                photoView = new ImageView(container.getContext());
                photoView.setImageResource(R.mipmap.default_image);
                container.addView(photoView, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }


            // The returned view is the page's key object; isViewFromObject compares by identity,
            // and destroyItem casts the same object back to a View to remove it.
            return photoView;

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            try {
                // Any exception while removing a page is silently ignored.
                container.removeView((View) object);
            } catch (Exception e) {
            }
        }

    }
}
