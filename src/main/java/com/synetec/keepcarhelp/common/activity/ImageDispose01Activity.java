/*
 * Shows local photos, passed in as three parallel lists of paths, titles and names, in a
 * full-screen pager with a thumbnail strip, and lets the user delete, crop or add an overlay copy
 * of a photo. The pager (ImagePageAdapt) and the strip (MyAdapterEnd) both read the list of paths,
 * and getViewInfos rebuilds the pager's views from it after each change. The field pag is the
 * selected index they share: strip taps and page changes update it, and the strip highlights that
 * row. Crop and overlay open other screens for a result, and onActivityResult edits the lists.
 * Leaving by the back button, by the back key or by deleting the last photo returns all three
 * lists, with code 12 when tag is "newShop" and 11 otherwise.
 */
package com.synetec.keepcarhelp.common.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.common.modle.PhotoYuLan;
import com.synetec.keepcarhelp.common.util.TouchImageViewUtils;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.LayoutParamentUtils;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.view.HorizontalListView;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

public class ImageDispose01Activity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    /**
     * 页面集合
     */
    private List<TouchImageViewUtils> mImageViews;
    /**
     * 图片资源集合
     */
    private List<String> mUrls = new ArrayList<String>();
    /**
     * Set when a page is selected; the next strip getView scrolls the strip to pag and clears it.
     */
    boolean booPag;
    /**
     * 删除按钮
     */
    TextView textShanChu, textCongPai, textJianQie;

    ImagePageAdapt imagePageAdapt;
    MyAdapterEnd myAdapterEnd;
    HorizontalListView hLv_end;
    /**
     * pag is the index the strip highlights and the overlay uses; currentItemPosition is the pager
     * index captured when delete or crop is pressed, and a crop result is written back at that
     * index.
     */
    int pag, currentItemPosition;
    /**
     * Parallel lists: entry i of each describes the same photo, so delete and overlay edit all
     * three at the same index, while crop swaps only the path.
     */
    ArrayList<String> listImagfeile, listImageTitle, listNamePag;
    /**
     * Set to the current page's path just before CaiJian01Activity starts; the crop intent itself
     * carries no extras.
     */
    public static String imageUrl;
    private Dialog sDialog;
    PhotoYuLan photoYuLanModle;
    String tag;
    String peiIdStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_dispose01);
        Intent intent=getIntent();
        if(intent!=null){
            peiIdStr = intent.getStringExtra("peiId");
        }
        TextView tvCustomBiaozhu = (TextView) findViewById(R.id.custom_biaozu);//自定义信息按钮
        tvCustomBiaozhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request 3 sends the photo at pag, with "pag" fixed to "1"; a result code of 4
                // inserts the returned image after it.
                Intent strokeImageViewIntent = new Intent(ImageDispose01Activity.this, ImageOverLaysActivity.class);
                strokeImageViewIntent.putExtra("peiId",peiIdStr);
                strokeImageViewIntent.putExtra("url", listImagfeile.get(pag));
                strokeImageViewIntent.putExtra("pag", "1");
                startActivityForResult(strokeImageViewIntent, 3);
            }
        });
        hLv_end = (HorizontalListView) findViewById(R.id.horizontallistview2);

        // Read before initViewPager runs below, since getViewInfos iterates listImagfeile.
        listImagfeile = getIntent().getStringArrayListExtra("listImagfeile");
        listImageTitle = getIntent().getStringArrayListExtra("listImageTitle");
        listNamePag = getIntent().getStringArrayListExtra("listNamePag");
        tag = getIntent().getStringExtra("tag");
        findViewById(R.id.ly_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if ("newShop".equals(tag)) {
                    Intent data = new Intent();
                    data.putExtra("listImagfeile", listImagfeile);
                    data.putExtra("listImageTitle", listImageTitle);
                    data.putExtra("listNamePag", listNamePag);
                    setResult(12, data);
                } else {
                    Intent data = new Intent();
                    data.putExtra("listImagfeile", listImagfeile);
                    data.putExtra("listImageTitle", listImageTitle);
                    data.putExtra("listNamePag", listNamePag);
                    setResult(11, data);
                }
                finish();
            }
        });
        findViewById(R.id.shanchu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (sDialog == null) {
                }
                // A new dialog is built on each tap. Its confirm action removes the current page's
                // index from the three lists and from mImageViews and mUrls, which are the same
                // list objects the pager adapter holds.
                sDialog = DialogUtil.getConfirmDialog(ImageDispose01Activity.this, "确定删除照片?", new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        sDialog.dismiss();
                        currentItemPosition = viewPager.getCurrentItem();
                        ToastUtil.showToast(ImageDispose01Activity.this, "删除图片成功");
                        listImageTitle.remove(currentItemPosition);
                        listImagfeile.remove(currentItemPosition);
                        listNamePag.remove(currentItemPosition);

                        //删除当前中间图片
                        mImageViews.remove(currentItemPosition);
                        mUrls.remove(currentItemPosition);
                        // ImagePageAdapt returns POSITION_NONE, so this refresh makes the pager
                        // drop and rebuild its pages from the shortened lists.
                        myAdapterEnd.notifyDataSetChanged();
                        imagePageAdapt.notifyDataSetChanged();
                        // Once the last photo is deleted, the now empty lists are returned and the
                        // screen closes, as with the back button.
                        if (mImageViews.size() == 0) {
                            if ("newShop".equals(tag)) {
                                Intent data = new Intent();
                                data.putExtra("listImagfeile", listImagfeile);
                                data.putExtra("listImageTitle", listImageTitle);
                                data.putExtra("listNamePag", listNamePag);
                                setResult(12, data);
                            } else {
                                Intent data = new Intent();
                                data.putExtra("listImagfeile", listImagfeile);
                                data.putExtra("listImageTitle", listImageTitle);
                                data.putExtra("listNamePag", listNamePag);
                                setResult(11, data);
                            }
                            ImageDispose01Activity.this.finish();
                        }
                    }
                }, true);
            }
        });
        findViewById(R.id.chaijian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Kept so onActivityResult can replace the path at this index when the crop
                // returns code 4.
                currentItemPosition = viewPager.getCurrentItem();
                Intent cropIntent = new Intent(ImageDispose01Activity.this, CaiJian01Activity.class);
                imageUrl = mUrls.get(currentItemPosition);
                startActivityForResult(cropIntent, 2);
            }
        });
        // The strip adapter must exist before initViewPager, because getViewInfos attaches it to
        // hLv_end.
        myAdapterEnd = new MyAdapterEnd();
        initViewPager();
        hLv_end.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Moves the pager to the tapped thumbnail and redraws the strip so the highlight
                // follows pag.
                viewPager.setCurrentItem(position);
                pag = position;
                myAdapterEnd.notifyDataSetChanged();
            }
        });
        // This listener replaces the activity itself, which initViewPager registered, so page
        // changes arrive here and not in the activity's own empty callbacks.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pag = position;
                booPag = true;
                myAdapterEnd.notifyDataSetChanged();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }


    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewPage);
        mImageViews = new ArrayList<TouchImageViewUtils>();
        // 添加自定义的监听事件
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
        // 设置资源
        getViewInfos();
    }

    /**
     * 获取视图集合
     */
    public void getViewInfos() {
        // Clears and refills mUrls and mImageViews from listImagfeile, one screen-sized,
        // fit-centre view per path. It then sets a fresh adapter and returns to pag. For example,
        // after an overlay is added to four photos, five views are built and the pager reopens at
        // pag.
        mUrls.clear();
        mImageViews.clear();
        for (int i = 0; i < listImagfeile.size(); i++) {
            mUrls.add(listImagfeile.get(i));
            TouchImageViewUtils imageView = new TouchImageViewUtils(this);
            int width = CommonUtil.getScreenWidth(getApplicationContext());
            int height = CommonUtil.getScreenHeight(getApplicationContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mImageViews.add(imageView);
        }
        imagePageAdapt = null;

        imagePageAdapt = new ImagePageAdapt(this, mImageViews, mUrls);
        viewPager.setAdapter(imagePageAdapt);

        viewPager.setCurrentItem(pag);
        hLv_end.setAdapter(myAdapterEnd);
    }

    /**
     * Its pages are the prebuilt views in mImageViews; each view is loaded from its path only when
     * the pager instantiates it, and the view is its own page key.
     */
    public class ImagePageAdapt extends PagerAdapter {
        Context context;
        public List<TouchImageViewUtils> mImageViews;
        public List<String> mUrls;

        public ImagePageAdapt(Context context, List<TouchImageViewUtils> mImageViews, List<String> mUrls) {
            this.mImageViews = mImageViews;
            this.mUrls = mUrls;
            this.context = context;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is reported as gone on notifyDataSetChanged, so after a delete or rebuild
            // no page keeps a view for a path that has moved.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mImageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // The page's own view is removed, not the one now at position, which after a delete is
            // its neighbour or past the list.
            try {
                ((ViewPager) container).removeView((View) object);
            } catch (Exception e) {
            }
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ImageLoaderUtil.loadDefaultImage("file://" + mUrls.get(position), mImageViews.get(position));
            ((ViewPager) container).addView(mImageViews.get(position), 0);
            return mImageViews.get(position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cropped path takes the place of the original in listImagfeile, so the title and name
        // lists, left unchanged, stay aligned with it.
        if (requestCode == 2 && resultCode == 4) {
            String picPath = data.getStringExtra("picPath");
            listImagfeile.remove(currentItemPosition);
            listImagfeile.add(currentItemPosition, picPath);
            myAdapterEnd.notifyDataSetChanged();
            getViewInfos();
        } else if (requestCode == 3 && resultCode == 4) {
            String imagePathStr = data.getStringExtra("imagePathStr");
            // The overlay image is inserted right after the current one, and copies of the current
            // title and name at the same index of their lists. For example, with pag 1 the new
            // path, title and name land at index 2.
            listImagfeile.add(pag + 1, imagePathStr);
            listImageTitle.add(pag + 1, listImageTitle.get(pag));
            listNamePag.add(pag + 1, listNamePag.get(pag));

            myAdapterEnd.notifyDataSetChanged();
            getViewInfos();
        }
    }

    /**
     * Thumbnail strip with one row per path in listImagfeile; getItem returns null, so only the
     * position identifies a row.
     */
    class MyAdapterEnd extends BaseAdapter {
        @Override
        public int getCount() {
            return listImagfeile.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            ViewHolder2 viewHolder2;
            if (convertView == null) {
                viewHolder2 = new ViewHolder2();
                convertView = LayoutInflater.from(ImageDispose01Activity.this).inflate(R.layout.item_hlvlistview, null);
                viewHolder2.image = (ImageView) convertView.findViewById(android.support.design.R.id.image);
                viewHolder2.textView = (TextView) convertView.findViewById(android.support.design.R.id.text);
                viewHolder2.textView01 = (TextView) convertView.findViewById(R.id.text01);
                viewHolder2.textView02 = (TextView) convertView.findViewById(R.id.text02);
                viewHolder2.textView03 = (TextView) convertView.findViewById(R.id.text03);
                viewHolder2.textView04 = (TextView) convertView.findViewById(R.id.text04);
                viewHolder2.text011 = (TextView) convertView.findViewById(R.id.text011);
                viewHolder2.text022 = (TextView) convertView.findViewById(R.id.text022);
                viewHolder2.text033 = (TextView) convertView.findViewById(R.id.text033);
                viewHolder2.text044 = (TextView) convertView.findViewById(R.id.text044);
                convertView.setTag(viewHolder2);
            } else {
                viewHolder2 = (ViewHolder2) convertView.getTag();
            }

            // Only the row at pag shows its eight marker views; every call sets them, so a
            // recycled row never keeps a stale highlight.
            if (pag == position) {
                viewHolder2.textView01.setVisibility(View.VISIBLE);
                viewHolder2.textView02.setVisibility(View.VISIBLE);
                viewHolder2.textView03.setVisibility(View.VISIBLE);
                viewHolder2.textView04.setVisibility(View.VISIBLE);
                viewHolder2.text011.setVisibility(View.VISIBLE);
                viewHolder2.text022.setVisibility(View.VISIBLE);
                viewHolder2.text033.setVisibility(View.VISIBLE);
                viewHolder2.text044.setVisibility(View.VISIBLE);
            } else {
                viewHolder2.textView01.setVisibility(View.GONE);
                viewHolder2.textView02.setVisibility(View.GONE);
                viewHolder2.textView03.setVisibility(View.GONE);
                viewHolder2.textView04.setVisibility(View.GONE);
                viewHolder2.text011.setVisibility(View.GONE);
                viewHolder2.text022.setVisibility(View.GONE);
                viewHolder2.text033.setVisibility(View.GONE);
                viewHolder2.text044.setVisibility(View.GONE);
            }
            ImageLoaderUtil.loadDefaultImage("file://" + listImagfeile.get(position), viewHolder2.image);
            // Any exception from reading the title, such as an index past the end of
            // listImageTitle, is ignored, and the row keeps the text it had.
            try {
                viewHolder2.textView.setText(listImageTitle.get(position));
            } catch (Exception e) {
            }
            // After a page change the strip scrolls to pag times the pixel size of 80dp (for pag
            // 3, three times that size). booPag is then cleared, so later rows drawn in the same
            // pass do not scroll again.
            if (booPag) {
                hLv_end.scrollTo(LayoutParamentUtils.dip2px(ImageDispose01Activity.this, 80.0F) * pag);
                booPag = false;
            }
            return convertView;
        }
    }

    class ViewHolder2 {
        ImageView image;
        TextView textView, textView01, textView02, textView03, textView04;
        TextView text011, text022, text033, text044;
    }

    //返回键的点击事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the lists with code 12 when tag is "newShop" and 11 otherwise, as
        // the back button does. Repeated key events are passed through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent data = new Intent();
            data.putExtra("listImagfeile", listImagfeile);
            data.putExtra("listImageTitle", listImageTitle);
            data.putExtra("listNamePag", listNamePag);
            setResult("newShop".equals(tag) ? 12 : 11, data);
            ImageDispose01Activity.this.finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * These empty callbacks belong to the listener registered in initViewPager; onCreate replaces
     * that listener, so the pager does not reach them.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
    }
}
