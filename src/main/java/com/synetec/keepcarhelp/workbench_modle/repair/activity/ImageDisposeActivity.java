/*
 * Shows a list of image URLs as a full-screen swipeable pager with a horizontal thumbnail strip
 * beneath it, and keeps the two in step. The URL list comes from the launching intent's "listUrls"
 * extra, or from the saved state after recreation. It is written back under the same key, so a
 * recreated screen rebuilds the same pages. With a null or empty list the screen closes at once.
 */
package com.synetec.keepcarhelp.workbench_modle.repair.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.common.util.TouchImageViewUtils;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.view.HorizontalListView;
import com.synetec.keepcarhelp.workbench_modle.repair.adapter.ImageListViewAdapter;
import com.synetec.keepcarhelp.workbench_modle.repair.adapter.ImageViewPager;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

/**
 * 图片展示
 *
 */
public class ImageDisposeActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    ViewPager mViewPage;
    ArrayList<TouchImageViewUtils> mImageViews;
    ArrayList<String> mImageUrls;
    HorizontalListView mHorizontalListView;
    private ImageListViewAdapter mImageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_dispose02);
        if (savedInstanceState == null) {
            mImageUrls = getIntent().getStringArrayListExtra("listUrls");
        } else {
            mImageUrls = savedInstanceState.getStringArrayList("listUrls");
        }
        // Returning right after finish() keeps initView from running with a null or empty list.
        if (mImageUrls == null || mImageUrls.size() == 0) {
            finish();
            return;
        }
        initView();
    }

    private void initView() {
        findViewById(R.id.ly_back).setOnClickListener(this);
        findViewById(R.id.relative02).setVisibility(View.GONE);
        mViewPage = (ViewPager) findViewById(R.id.viewPage);
        mHorizontalListView = (HorizontalListView) findViewById(R.id.horizontallistview2);
        mImageViews = new ArrayList<>();
        TouchImageViewUtils imageView = null;
        // One zoomable view is made per URL, in URL order, so pager index i shows
        // mImageUrls.get(i) and matches thumbnail i; each view is sized to the full screen and
        // fits its image inside.
        for (int i = 0; i < mImageUrls.size(); i++) {
            imageView = new TouchImageViewUtils(this);
            int width = CommonUtil.getScreenWidth(getApplicationContext());
            int height = CommonUtil.getScreenHeight(getApplicationContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mImageViews.add(imageView);
        }
        mViewPage.setAdapter(new ImageViewPager(this, mImageViews, mImageUrls));
        mHorizontalListView.setAdapter(mImageAdapter = new ImageListViewAdapter(this, mImageUrls));
        mHorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passing false jumps straight to the tapped page with no scroll animation, and
                // the adapter is given the position so the strip highlights that thumbnail.
                mViewPage.setCurrentItem(position, false);
                mImageAdapter.setSelectPosition(position);
            }
        });
        mViewPage.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swiping in the pager scrolls the strip to the same index and moves the highlight, the
        // reverse of the thumbnail-click path.
        mHorizontalListView.setSelection(position);
        mImageAdapter.setSelectPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_back:
                finish();
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads when savedInstanceState is non-null, so
        // recreation does not depend on the intent.
        outState.putStringArrayList("listUrls", mImageUrls);
    }

}
