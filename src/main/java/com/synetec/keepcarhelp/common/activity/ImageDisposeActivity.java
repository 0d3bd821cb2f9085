/*
 * Shows one product's photos, fetched from the server by product id, in a swipeable pager with a
 * matching horizontal thumbnail strip. It lets the user delete the current photo or open it in a
 * crop screen or a marking screen. Three collections must stay index-aligned: the model's value
 * list, mUrls and mImageViews. When a default image is passed in, it takes page 0 of both pager
 * and strip, so modelIndex shifts each page index down by one to reach the model. The pager and
 * strip share the selected index in pag. A crop or mark result of 4 reloads everything, while a
 * delete edits the three lists in place and closes the screen once no page views remain.
 */
package com.synetec.keepcarhelp.common.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.common.modle.PhotoYuLan;
import com.synetec.keepcarhelp.common.util.TouchImageViewUtils;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.GsonUtil;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.LayoutParamentUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.HorizontalListView;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 照片处理界面
 */
public class ImageDisposeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Product id from the Intent. It is sent as productId when loading and deleting photos, and
     * forwarded to the crop and mark screens.
     */
    String peiId;
    /**
     * Raw starting page from the Intent, parsed into pag in onCreate.
     */
    String selectPosition;
    private ViewPager viewPager;
    /**
     * Set to the current page's URL just before the crop screen starts. Being static, it is shared
     * by every instance and keeps its value after this activity finishes, so other classes can
     * read it without an Intent extra.
     */
    public static String imageUrl;
    /**
     * One view per model photo, plus one more when a default image is set. Views are blank when
     * created; instantiateItem loads mUrls.get(position) into the view at the same index.
     */
    private List<TouchImageViewUtils> mImageViews;
    /**
     * Page URLs by page index: the default image first, if any, then the model photos in order.
     */
    private List<String> mUrls = new ArrayList<String>();
    TextView textShanChu, textJianQie, textCongPai;
    /**
     * Compared with the current page's URL to refuse deletion. Whether it is empty also decides if
     * modelIndex subtracts one.
     */
    String defaultimage = "";//默认图片
    /**
     * Any other value, including null, leaves the three buttons at their layout visibility.
     */
    String pagXianShi = "";//界面显示标记 1是显示处理按钮 2是不显示
    /**
     * Parsed server response; only the value list of its first item is used as the photo list.
     */
    PhotoYuLan photoYuLanModle;
    HorizontalListView hLv_end;
    MyAdapterEnd myAdapterEnd;
    /**
     * Selected index shared by the pager and the strip. It starts at selectPosition, so the first
     * load opens that page.
     */
    int pag;
    /**
     * Set when the pager selects a page and cleared by the first thumbnail row drawn afterwards,
     * so the strip scrolls once per page change.
     */
    boolean booPag;
    /**
     * Page index captured by the button handlers. The delete success callback reads it later, so
     * it still names the page confirmed for deletion.
     */
    int currentItemPosition;
    ImagePageAdapt imagePageAdapt;
    /**
     * Built on the first delete tap and reused on later taps.
     */
    private Dialog sDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_dispose);
        peiId = getIntent().getStringExtra("peiId");
        selectPosition = getIntent().getStringExtra("selectPosition");
        pag = StringUtil.parseInt(selectPosition);
        defaultimage = getIntent().getStringExtra("defaultimage");
        pagXianShi = getIntent().getStringExtra("pagXianShi");

        textShanChu = (TextView) findViewById(R.id.shanchu);
        textJianQie = (TextView) findViewById(R.id.chaijian);
        textCongPai = (TextView) findViewById(R.id.custom_biaozu);
        if ("1".equals(pagXianShi)) {
            textShanChu.setVisibility(View.VISIBLE);
            textJianQie.setVisibility(View.VISIBLE);
            textCongPai.setVisibility(View.VISIBLE);
        } else if ("2".equals(pagXianShi)) {
            textShanChu.setVisibility(View.GONE);
            textJianQie.setVisibility(View.GONE);
            textCongPai.setVisibility(View.GONE);
        }
        hLv_end = (HorizontalListView) findViewById(R.id.horizontallistview2);
        //返回
        findViewById(R.id.ly_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns result code 11 with an empty Intent, the same code the delete path uses
                // when the last page goes.
                Intent data = new Intent();
                setResult(11, data);
                finish();
            }
        });

        //删除照片
        findViewById(R.id.shanchu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until at least one URL is loaded.
                if (mUrls.size() != 0) {
                    // The first tap builds the confirm dialog through DialogUtil, and later taps
                    // show that same instance. Its handler reads the current page only when the
                    // user confirms.
                    if (sDialog == null) {
                        sDialog = DialogUtil.getConfirmDialog(ImageDisposeActivity.this, "确定删除照片?", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sDialog.dismiss();

                                // Read at confirm time, so it matches the page the user was
                                // looking at when agreeing to delete.
                                currentItemPosition = viewPager.getCurrentItem();
                                if (mUrls != null && mUrls.size() > currentItemPosition) {
                                    // The default image has no model entry and no server id, so it
                                    // is refused before any lookup.
                                    if (mUrls.get(currentItemPosition).equals(defaultimage)) {
                                        ToastUtil.showToast(ImageDisposeActivity.this, "默认图片不能删除！");
                                        return;
                                    }

                                    // With a default image, page 0 maps to -1, which the bounds
                                    // check rejects; page 3 maps to model entry 2.
                                    int modelPosition = modelIndex(currentItemPosition);
                                    if (modelPosition >= 0 && photoYuLanModle != null && photoYuLanModle.getItems() != null && photoYuLanModle.getItems().size() > 0
                                            && photoYuLanModle.getItems().get(0).getValue() != null && photoYuLanModle.getItems().get(0).getValue().size() > modelPosition) {
                                        // A photo whose id is null sends no request.
                                        if (photoYuLanModle.getItems().get(0).getValue().get(modelPosition).getId() != null) {
                                            getShanPics(photoYuLanModle.getItems().get(0).getValue().get(modelPosition).getId().toString());
                                        }
                                    }
                                }
                            }
                        }, true);
                    } else {
                        sDialog.show();
                    }
                }
            }
        });

        //裁剪
        findViewById(R.id.chaijian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mUrls.size() != 0) {
                    currentItemPosition = viewPager.getCurrentItem();
                    if (mUrls != null && currentItemPosition < mUrls.size()) {
                        Intent cropIntent = new Intent(ImageDisposeActivity.this, CaiJianActivity.class);
                        // Stored before the activity starts, so the value is in place when the
                        // crop screen opens.
                        imageUrl = mUrls.get(currentItemPosition);//传递url
                        cropIntent.putExtra("peiId", peiId);
                        // On the default-image page modelPosition is -1. The crop screen still
                        // opens, but without the imgId, imgTagName or imgTag extras.
                        int modelPosition = modelIndex(currentItemPosition);
                        if (modelPosition >= 0 && photoYuLanModle != null && photoYuLanModle.getItems() != null && photoYuLanModle.getItems().size() > 0
                                && photoYuLanModle.getItems().get(0).getValue() != null && photoYuLanModle.getItems().get(0).getValue().size() > modelPosition) {
                            if (photoYuLanModle.getItems().get(0).getValue().get(modelPosition).getId() != null)
                                cropIntent.putExtra("imgId", photoYuLanModle.getItems().get(0).getValue().get(modelPosition).getId().toString());
                            cropIntent.putExtra("imgTagName", photoYuLanModle.getItems().get(0).getValue().get(modelPosition).getImgtagname());
                            if (photoYuLanModle.getItems().get(0).getValue().get(modelPosition).getImgtag() != null)
                                cropIntent.putExtra("imgTag", photoYuLanModle.getItems().get(0).getValue().get(modelPosition).getImgtag().toString());
                        }


                        // Request code 1. A result code of 4 reloads the photos in
                        // onActivityResult.
                        startActivityForResult(cropIntent, 1);
                    }
                }

            }
        });
        TextView tvCustomBiaozhu = (TextView) findViewById(R.id.custom_biaozu);
        tvCustomBiaozhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the crop button, nothing opens on the default-image page, because the
                // whole Intent is built inside the model bounds check.
                if (mUrls.size() != 0) {
                    currentItemPosition = viewPager.getCurrentItem();
                    int modelPosition = modelIndex(currentItemPosition);
                    if (modelPosition >= 0 && photoYuLanModle != null && photoYuLanModle.getItems() != null && photoYuLanModle.getItems().size() > 0
                            && photoYuLanModle.getItems().get(0).getValue() != null && photoYuLanModle.getItems().get(0).getValue().size() > modelPosition) {
                        Intent strokeImageViewIntent = new Intent(ImageDisposeActivity.this, ImageOverLaysActivity.class);
                        strokeImageViewIntent.putExtra("peiId", peiId);
                        strokeImageViewIntent.putExtra("pag", "2");
                        if (photoYuLanModle.getItems().get(0).getValue().get(modelPosition).getId() != null)
                            strokeImageViewIntent.putExtra("imgId", photoYuLanModle.getItems().get(0).getValue().get(modelPosition).getId().toString());
                        strokeImageViewIntent.putExtra("url", mUrls.get(currentItemPosition));
                        strokeImageViewIntent.putExtra("imgTagName", photoYuLanModle.getItems().get(0).getValue().get(modelPosition).getImgtagname());
                        if (photoYuLanModle.getItems().get(0).getValue().get(modelPosition).getImgtag() != null)
                            strokeImageViewIntent.putExtra("imgTag", photoYuLanModle.getItems().get(0).getValue().get(modelPosition).getImgtag().toString());
                        // Request code 51, also reloaded on a result of 4.
                        startActivityForResult(strokeImageViewIntent, 51);
                    }
                }
            }
        });


        // The strip adapter must exist before the request, because its success callback attaches
        // it.
        myAdapterEnd = new MyAdapterEnd();
        // initViewPager must run before getPeiImageViews, whose callback clears the view list
        // created there and sets the pager adapter.
        initViewPager();
        getPeiImageViews(peiId);


        // When the page actually changes, setCurrentItem also fires onPageSelected below, which
        // sets booPag so the strip scrolls to it.
        hLv_end.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                viewPager.setCurrentItem(position);
                pag = position;
                myAdapterEnd.notifyDataSetChanged();
            }
        });

        // ViewPager keeps a single listener for this setter, so this one replaces the activity
        // that initViewPager registered.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Records the new page and redraws the thumbnails, so the highlight follows
                // swipes.
                pag = position;
                booPag = true;
                myAdapterEnd.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Finds the pager and creates the empty view list. No adapter is set yet, so setCurrentItem(0)
     * shows nothing until the load finishes.
     */
    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewPage);
        mImageViews = new ArrayList<TouchImageViewUtils>();
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
    }

    /**
     * Maps a pager or strip position to an index in the model's value list. Example: with a
     * default image, position 4 gives 3; without one, 4 stays 4.
     */
    private int modelIndex(int pagePosition) {
        return StringUtil.isEmpty(defaultimage) ? pagePosition : pagePosition - 1;
    }


    /**
     * 查询配件照片
     */
    public void getPeiImageViews(String peiId) {
        showLoadDialog("请稍候...");
        Param request = new Param("ProductAction.GetProductImages");
        BaseUrlManage baseUrlManage = new BaseUrlManage();
        baseUrlManage.addUserInformation(request, this);
        request.setParameter("productId", peiId);
        okHttpManage.execLoginRequest(this, requestManage.postEPCRequest(request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();

                photoYuLanModle = GsonUtil.getPerson(result.Message, PhotoYuLan.class);
                // Attached before the lists are rebuilt, so the strip reflects the new model even
                // when it has no photos and the pager block below is skipped.
                hLv_end.setAdapter(myAdapterEnd);
                mUrls.clear();
                mImageViews.clear();
                // Added first so that the default image becomes page 0.
                if (!StringUtil.isEmpty(defaultimage)) {
                    mUrls.add(defaultimage);
                }

                if (photoYuLanModle != null && photoYuLanModle.getItems() != null && photoYuLanModle.getItems().size() > 0
                        && photoYuLanModle.getItems().get(0).getValue() != null && photoYuLanModle.getItems().get(0).getValue().size() > 0
                        && photoYuLanModle.getItems().get(0).getValue().size() > 0) {
                    // Each photo gets a blank screen-sized view that fits the whole image inside
                    // the page.
                    for (int i = 0; i < photoYuLanModle.getItems().get(0).getValue().size(); i++) {
                        mUrls.add(photoYuLanModle.getItems().get(0).getValue().get(i).getImgurl());
                        TouchImageViewUtils imageView = new TouchImageViewUtils(ImageDisposeActivity.this);
                        int width = CommonUtil.getScreenWidth(getApplicationContext());
                        int height = CommonUtil.getScreenHeight(getApplicationContext());
                        imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        mImageViews.add(imageView);
                    }
                    // The default view is appended last, but all views are identical until
                    // instantiateItem fills them by index, so the order does not change which
                    // picture a page shows.
                    if (!StringUtil.isEmpty(defaultimage)) {
                        TouchImageViewUtils defaultView = new TouchImageViewUtils(ImageDisposeActivity.this);
                        defaultView.setLayoutParams(new ViewGroup.LayoutParams(CommonUtil.getScreenWidth(getApplicationContext()), CommonUtil.getScreenHeight(getApplicationContext())));
                        defaultView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        mImageViews.add(defaultView);
                    }
                    // A fresh adapter replaces the old one, so the pager rebuilds every page from
                    // the new lists.
                    imagePageAdapt = null;
                    imagePageAdapt = new ImagePageAdapt(ImageDisposeActivity.this, mImageViews, mUrls);
                    viewPager.setAdapter(imagePageAdapt);
                    // pag keeps the selected page across reloads; on the first load it is
                    // selectPosition.
                    viewPager.setCurrentItem(pag);
                    hLv_end.setAdapter(myAdapterEnd);
                }

            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(ImageDisposeActivity.this, result.Message);
            }

        });
    }

    /**
     * 删除配件照片
     */
    public void getShanPics(String imageId) {
        showLoadDialog("正在删除照片，请稍候...");
        Param request = new Param("ProductAction.DeleteProductImage");
        BaseUrlManage baseUrlManage = new BaseUrlManage();
        baseUrlManage.addUserInformation(request, this);
        request.setParameter("productId", peiId);
        request.setParameter("imgId", imageId);
        okHttpManage.execRequest(this, requestManage.postEPCRequest(request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(ImageDisposeActivity.this, "删除图片成功");
                // The entry for currentItemPosition is removed from the model list, the page views
                // and the URL list so the three stay aligned with each other after the delete.
                photoYuLanModle.getItems().get(0).getValue().remove(modelIndex(currentItemPosition));
                // mImageViews and mUrls use the page index directly, while the model uses
                // modelIndex. With a default image, deleting page 2 removes model entry 1.
                mImageViews.remove(currentItemPosition);
                mUrls.remove(currentItemPosition);
                myAdapterEnd.notifyDataSetChanged();
                imagePageAdapt.notifyDataSetChanged();

                // The default page cannot be deleted, so this count reaches zero only when no
                // default image was set.
                if (mImageViews.size() == 0) {
                    // Stores a "refresh" value under the "shopfragmentrefresh" key in the
                    // application object before closing.
                    BaseApplication.getInstance().put("shopfragmentrefresh", "refresh");
                    Intent data = new Intent();
                    setResult(11, data);
                    finish();
                }

            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(ImageDisposeActivity.this, result.Message);
            }

        });
    }


    /**
     * Pager adapter over the lists passed in. Its fields hold the same list references as the
     * activity's fields of the same names, so removals in getShanPics are seen here.
     */
    public class ImagePageAdapt extends PagerAdapter {
        public List<TouchImageViewUtils> mImageViews;
        public List<String> mUrls;
        Context context;

        public ImagePageAdapt(Context context, List<TouchImageViewUtils> mImageViews, List<String> mUrls) {
            this.mImageViews = mImageViews;
            this.mUrls = mUrls;
            this.context = context;

        }

        @Override
        public int getCount() {
            // Page count follows the view list, which has the same length as mUrls.
            return mImageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // The page's own view is removed, not the one now at position, which after a delete is
            // its neighbour. Failures while removing it are ignored, so they do not stop the pager.
            try {
                ((ViewPager) container).removeView((View) object);
            } catch (Exception e) {

            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every page be destroyed and rebuilt on notifyDataSetChanged.
            // After a delete, the pages that follow it then show their shifted URLs.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            // With a default image, page 0 loads its URL as is. Every other page appends
            // "@1000w_1000h.jpg" to its URL.
            if (!StringUtil.isEmpty(defaultimage)) {
                if (position == 0) {
                    ImageLoaderUtil.loadDefaultImage(mUrls.get(position), mImageViews.get(position));
                } else {
                    ImageLoaderUtil.loadDefaultImage(mUrls.get(position) + "@1000w_1000h.jpg", mImageViews.get(position));
                }
            } else {
                ImageLoaderUtil.loadDefaultImage(mUrls.get(position) + "@1000w_1000h.jpg", mImageViews.get(position));
            }
            ((ViewPager) container).addView(mImageViews.get(position), 0);
            // Returns the view as the key that isViewFromObject and destroyItem receive.
            return mImageViews.get(position);
        }


    }

    /**
     * These belong to the listener set in initViewPager, which onCreate replaces, so they stay
     * empty.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * A result of 4 from either the crop screen (1) or the mark screen (51) reloads all photos;
     * any other result leaves the screen as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 4) {
            getPeiImageViews(peiId);
        } else if (requestCode == 51 && resultCode == 4) {
            getPeiImageViews(peiId);
        }
    }


    /**
     * Thumbnail strip adapter. It reads the model directly rather than mUrls, adding one leading
     * row for the default image.
     */
    class MyAdapterEnd extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns zero before the model loads or when it lacks a value list, so the strip
            // stays empty.
            if (photoYuLanModle == null || photoYuLanModle.getItems() == null || photoYuLanModle.getItems().size() == 0
                    || photoYuLanModle.getItems().get(0).getValue() == null) {
                return 0;
            }
            // Example: a default image and 3 photos give 4 rows.
            if (!StringUtil.isEmpty(defaultimage)) {
                return photoYuLanModle.getItems().get(0).getValue().size() + 1;
            } else {
                return photoYuLanModle.getItems().get(0).getValue().size();
            }
        }

        @Override
        public Object getItem(int position) {
            // Returns null; rows are built from their position alone.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder2;
            // A new row is inflated and its views cached only when no recycled row is offered.
            if (convertView == null) {
                holder2 = new ViewHolder2();
                convertView = LayoutInflater.from(ImageDisposeActivity.this).inflate(R.layout.item_hlvlistview, null);
                holder2.image = (ImageView) convertView.findViewById(R.id.image);
                holder2.textView = (TextView) convertView.findViewById(R.id.text);
                holder2.textView01 = (TextView) convertView.findViewById(R.id.text01);
                holder2.textView02 = (TextView) convertView.findViewById(R.id.text02);
                holder2.textView03 = (TextView) convertView.findViewById(R.id.text03);
                holder2.textView04 = (TextView) convertView.findViewById(R.id.text04);

                holder2.text011 = (TextView) convertView.findViewById(R.id.text011);
                holder2.text022 = (TextView) convertView.findViewById(R.id.text022);
                holder2.text033 = (TextView) convertView.findViewById(R.id.text033);
                holder2.text044 = (TextView) convertView.findViewById(R.id.text044);

                convertView.setTag(holder2);
            } else {
                holder2 = (ViewHolder2) convertView.getTag();
            }

            // The eight extra text views appear only on the row matching pag, which marks the
            // selected thumbnail.
            if (pag == position) {
                holder2.textView01.setVisibility(View.VISIBLE);
                holder2.textView02.setVisibility(View.VISIBLE);
                holder2.textView03.setVisibility(View.VISIBLE);
                holder2.textView04.setVisibility(View.VISIBLE);
                holder2.text011.setVisibility(View.VISIBLE);
                holder2.text022.setVisibility(View.VISIBLE);
                holder2.text033.setVisibility(View.VISIBLE);
                holder2.text044.setVisibility(View.VISIBLE);
            } else {
                holder2.textView01.setVisibility(View.GONE);
                holder2.textView02.setVisibility(View.GONE);
                holder2.textView03.setVisibility(View.GONE);
                holder2.textView04.setVisibility(View.GONE);
                holder2.text011.setVisibility(View.GONE);
                holder2.text022.setVisibility(View.GONE);
                holder2.text033.setVisibility(View.GONE);
                holder2.text044.setVisibility(View.GONE);
            }

            // With a default image, row 0 shows it with an empty label and row n shows model photo
            // n-1, matching modelIndex. Thumbnails append "@300w_300h.jpg". Exceptions here are
            // caught, and the row keeps whatever it showed before.
            if (!StringUtil.isEmpty(defaultimage)) {
                try {
                    if (position == 0) {
                        ImageLoaderUtil.loadDefaultImage(defaultimage, holder2.image);
                        holder2.textView.setText("");
                    } else {
                        ImageLoaderUtil.loadDefaultImage(photoYuLanModle.getItems().get(0).getValue().get(position - 1).getImgurl() +
                                "@300w_300h.jpg", holder2.image);
                        holder2.textView.setText(photoYuLanModle.getItems().get(0).getValue().get(position - 1).getImgtagname());
                    }
                } catch (Exception e) {

                }
            } else {
                // Without a default image, row n is model photo n.
                ImageLoaderUtil.loadDefaultImage(photoYuLanModle.getItems().get(0).getValue().get(position).getImgurl() +
                        "@300w_300h.jpg", holder2.image);
                holder2.textView.setText(photoYuLanModle.getItems().get(0).getValue().get(position).getImgtagname());
            }


            // Scrolls the strip to pag times 80 dp converted to pixels; for example, pag 3 scrolls
            // to 240 dp. The flag is reset so that only the first row drawn after a page change
            // scrolls.
            if (booPag) {
                hLv_end.scrollTo(LayoutParamentUtils.dip2px(ImageDisposeActivity.this, 80) * pag);
                booPag = false;
            }
            return convertView;
        }

    }


    /**
     * Cached views of one thumbnail row, stored as the row's tag so findViewById runs only when a
     * row is first inflated.
     */
    class ViewHolder2 {
        ImageView image;
        TextView textView;
        TextView textView01;
        TextView textView02;
        TextView textView03;
        TextView textView04;

        TextView text011;
        TextView text022;
        TextView text033;
        TextView text044;


    }

}
