/*
 * Shows one product's details and photos and lets the user add photos to it. onCreate reads the
 * launch extras, then init fills the text fields from the GetProductlInfoById request, and
 * initViewPager starts the GetProductImages request and binds a ViewPager adapter to the shared
 * mImageViews and mUrls lists. Picking from the camera or the album feeds onActivityResult. Album
 * picks are resized on a worker thread, and then handler calls addUpload on the main thread. Each
 * URL the upload returns adds a page and an indicator dot through the same lists. Dots in tips
 * track the selected page through onPageSelected.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.adapter.ImagePageAdapt;
import com.synetec.keepcarhelp.basis_modle.modle.GetProductImages;
import com.synetec.keepcarhelp.basis_modle.modle.GetProductlInfoById;
import com.synetec.keepcarhelp.login.ClipPictureActivity;
import com.synetec.keepcarhelp.login.JsonUtil;
import com.synetec.keepcarhelp.util.Bimp;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.ConnectivityUtil;
import com.synetec.keepcarhelp.util.FileHelper;
import com.synetec.keepcarhelp.util.FileManager;
import com.synetec.keepcarhelp.util.GsonUtil;
import com.synetec.keepcarhelp.util.ImageUtil;
import com.synetec.keepcarhelp.util.MyDialog;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.Parametere;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.RoundProgressBar;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HJGoodsDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    RelativeLayout rl_back;
    private ViewPager viewPager;
    LinearLayout group;
    /**
     * Index of the next selected image for the worker thread in loading to process; it is reset to
     * 0 before each run.
     */
    int currentSelect;
    TextView tv_title, tv_no, tv_car, tv_product, tv_warehouse, tv_company, tv_name, tv_standard, tv_image_no,
            tv_supply, tvFeatCode;
    /**
     * Album paths from the last picker result; loading reads them from its worker thread.
     */
    List<String> selectImageView = new ArrayList<>();
    /**
     * Local file paths queued for the next addUpload call, filled either by loading or by a single
     * clipped camera photo.
     */
    List<String> mList = new ArrayList<>();
    RelativeLayout rl_upload;

    /**
     * Indicator dots, one per page, in the same order as the pages, so setImageBackground can
     * match a dot index to a page position.
     */
    private List<ImageView> tips = new ArrayList<>();
    private List<ImageView> mImageViews = new ArrayList<>();
    ImagePageAdapt imagePageAdapt;
    private List<String> mUrls = new ArrayList<>();
    /**
     * Path returned by ImageUtil.takePhoto; it is kept across the camera round trip so that the
     * request-code-0 result can pass it to the clipping screen.
     */
    String takePhotoPathStr = null;
    File file = null;
    String cliPath = "";
    String prodId, rentId, chainId, whiname;
    String userId;
    GetProductlInfoById mProductlInfoById;

    /**
     * Launch extra; 0, the default when the extra is absent, shows the upload button in init.
     */
    int order = 0;
    RelativeLayout rlFirstLoad;
    LinearLayout ly_content;
    RelativeLayout rlClick;
    RelativeLayout rlLoad;
    RoundProgressBar rpb;
    ImageView ivNoPicture;
    String id;
    /**
     * Created while the activity is constructed, so it runs on the main thread; message 1 comes
     * from the loading thread when resizing ends and starts the upload there.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    addUpload();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * 更新进度条的handler
     */
    Handler progressHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (rpb != null) {
                // msg.what carries the progress value itself, not a message type.
                rpb.setProgress(msg.what);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hj_goods_detail);
        Intent mIntent = getIntent();
        if (mIntent != null) {
            // The product id comes from the "mid" extra and is sent as both id and prodId in later
            // requests; whiname is only displayed.
            order = mIntent.getIntExtra("order", 0);
            id = mIntent.getStringExtra("mid");
            whiname = mIntent.getStringExtra("whiname");
        }
        // init starts the detail request, and initViewPager starts the image request.
        init();
        initViewPager();
    }

    private void init() {
        tvFeatCode = (TextView) findViewById(R.id.tv_featcode);
        rpb = (RoundProgressBar) findViewById(R.id.roundProgressBar2);
        rpb.setProgress(0);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("商品详情");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        rl_upload = (RelativeLayout) findViewById(R.id.rl_upload);
        // For any other order value, no click listener is set, so the button does nothing even if
        // the layout shows it.
        if (order == 0) {
            rl_upload.setVisibility(View.VISIBLE);
            rl_upload.setOnClickListener(this);
        }

        ivNoPicture = (ImageView) findViewById(R.id.iv_no_picture);
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        ly_content = (LinearLayout) findViewById(R.id.ly_content);
        // The loading spinner and the retry area are both children of the first-load overlay;
        // getImages switches between them.
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);
//        更多信息标签
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_no = (TextView) findViewById(R.id.tv_no);
        tv_car = (TextView) findViewById(R.id.tv_car);
        tv_product = (TextView) findViewById(R.id.tv_product);
        tv_warehouse = (TextView) findViewById(R.id.tv_warehouse);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_standard = (TextView) findViewById(R.id.tv_standard);
        tv_image_no = (TextView) findViewById(R.id.tv_image_no);
        tv_supply = (TextView) findViewById(R.id.tv_supply);
        getServerData();
    }

    /**
     * 获取数据
     */
    private void getServerData() {
        // Sends the signed-in user's id, token and chain id plus the product id, and
        // addUserInformation adds its own fields to the same Param before the ERP call.
        Param textFields = new Param();
        textFields.setParameter("userId", BaseApplication.getInstance().userBean.userid);
        textFields.setParameter("id", id);
        textFields.setParameter("userToken", BaseApplication.getInstance().userBean.usertoken);
        textFields.setParameter("chainId", BaseApplication.getInstance().userBean.chainid);
        new BaseUrlManage().addUserInformation(textFields, this);
        okHttpManage.execLoginRequest(this, requestManage.postERPRequest(this, textFields, "GetProductlInfoById", false), new ResponseCallback() {

            @Override
            public void onError(Call call, ReturnValue result) {

            }

            @Override
            public void onSuccess(ReturnValue result) {
                // Each text view is filled straight from the parsed response, except the
                // warehouse, which uses the name passed in the launch intent.
                mProductlInfoById = GsonUtil.getPerson(result.Message, GetProductlInfoById.class);
                tv_no.setText(mProductlInfoById.code);
                tv_car.setText(mProductlInfoById.fitcarname);
                tv_product.setText(mProductlInfoById.partarea);
                tv_warehouse.setText(whiname);
                tv_company.setText(mProductlInfoById.unitname);
                tv_name.setText(mProductlInfoById.name);
                tv_standard.setText(mProductlInfoById.spec);
                tv_image_no.setText(mProductlInfoById.drawingno);
                tv_supply.setText(mProductlInfoById.companyname);
                tvFeatCode.setText(mProductlInfoById.featurecodes);
            }

            @Override
            public void onFailure(ReturnValue result) {
            }
        });
    }

    /**
     * 获取图片
     */
    private void getImages() {
        // When offline, it shows the retry area instead of the spinner; tapping it (rl_click)
        // calls both requests again.
        if (!ConnectivityUtil.isOnline(HJGoodsDetailActivity.this)) {
            rlLoad.setVisibility(View.GONE);
            rlClick.setVisibility(View.VISIBLE);
        } else {
            // addUserInformation runs before userToken and the later fields are set, so any of
            // those keys it also writes are overwritten by these values.
            Param textFields = new Param();
            textFields.setParameter("userId", BaseApplication.getInstance().userBean.userid);
            textFields.setParameter("id", id);
            new BaseUrlManage().addUserInformation(textFields, this);
            textFields.setParameter("userToken", BaseApplication.getInstance().userBean.usertoken);
            textFields.setParameter("prodId", id);
            textFields.setParameter("rentId", BaseApplication.getInstance().userBean.rentid);
            textFields.setParameter("chainId", BaseApplication.getInstance().userBean.chainid);
            okHttpManage.execLoginRequest(this, requestManage.postERPRequest(this, textFields, "GetProductImages", false), new ResponseCallback() {

                @Override
                public void onError(Call call, ReturnValue result) {
                    // On a transport error, it drops the overlay, shows the content with the
                    // no-picture image, and hides the pager.
                    ivNoPicture.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);
                    rlFirstLoad.setVisibility(View.GONE);
                    ly_content.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(ReturnValue result) {
                    List<GetProductImages> list = JsonUtil.toObjectList(result.Message, GetProductImages.class);
                    // Builds one dot and one page per returned image and appends the URL at the
                    // same index, so mImageViews, mUrls and tips stay aligned; the first dot
                    // starts highlighted to match page 0.
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            ImageView tipView = dynamyCreateTipImage();
                            if (i == 0) {
                                tipView.setBackgroundResource(R.mipmap.pont_03);
                            }
                            tips.add(tipView);
                            group.addView(tipView);

                            mUrls.add(list.get(i).url);

                            ImageView imageView = new ImageView(HJGoodsDetailActivity.this);
                            int width = CommonUtil.getScreenWidth(getApplicationContext());
                            // The page height converts 300 from dip to px, so it keeps its size
                            // across screen densities.
                            int height = CommonUtil.dip2px(getApplicationContext(), 300);
                            imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            mImageViews.add(imageView);
                        }
                        ivNoPicture.setVisibility(View.GONE);
                        viewPager.setVisibility(View.VISIBLE);
                        // One notify after the loop redraws the pager with all the pages added.
                        imagePageAdapt.notifyDataSetChanged();
                    } else {
                        // A null or empty list counts as "no pictures", but the content is still
                        // revealed below.
                        ivNoPicture.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.GONE);
                    }
                    rlFirstLoad.setVisibility(View.GONE);
                    ly_content.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(ReturnValue result) {
                    ivNoPicture.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);
                    rlFirstLoad.setVisibility(View.GONE);
                    ly_content.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void initViewPager() {
        getImages();
        group = (LinearLayout) findViewById(R.id.viewGroup);
        viewPager = (ViewPager) findViewById(R.id.viewPage);
        // The adapter receives these same list objects, so later additions from the image callback
        // and from uploads show after notifyDataSetChanged without rebinding.
        mImageViews = new ArrayList<>();
        imagePageAdapt = new ImagePageAdapt(this, mImageViews, mUrls);
        viewPager.setAdapter(imagePageAdapt);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // Removes the directory at FileManager.getSaveFilePath() before leaving.
                FileHelper.deleteDir(FileManager.getSaveFilePath());
                finish();
                break;
            case R.id.rl_click:
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                getServerData();
                getImages();
                break;
            case R.id.rl_upload:
                // The limit is counted on mUrls, so it covers both fetched and uploaded images;
                // with 10 already shown, the album is opened with selectcount 4.
                if (mUrls.size() >= 14) {
                    ToastUtil.showToast(getApplicationContext(), "当前上传的图片只能14张");
                    return;
                }
                MyDialog.ShowDialog(HJGoodsDetailActivity.this, "请选择", new String[]{"拍照", "相册"}, new MyDialog.DialogItemClickListener() {
                    @Override
                    public void confirm(String result) {
                        if (result == "拍照") {
                            String fileName = "img_" + System.currentTimeMillis() + ".jpg";
                            // The camera result arrives as request code 0 in onActivityResult,
                            // which reads this stored path.
                            takePhotoPathStr = ImageUtil.takePhoto(HJGoodsDetailActivity.this, fileName);
                        } else if (result == "相册") {
                            Intent addSelectImageViewIntent = new Intent(HJGoodsDetailActivity.this, AddSelectImageViewActivity.class);
                            addSelectImageViewIntent.putExtra("selectcount", 14 - mUrls.size());
                            addSelectImageViewIntent.putExtra("isshowphoto", false);
                            startActivityForResult(addSelectImageViewIntent, 99);
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed result is ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == 99 && data != null) {
                List<String> selectImageView = data.getStringArrayListExtra("result");
                if (selectImageView != null && selectImageView.size() > 0) {
                    // The field is cleared and refilled rather than replaced, because loading
                    // reads this.selectImageView from its thread.
                    this.selectImageView.clear();
                    this.selectImageView.addAll(selectImageView);
                    loading();
                }
            } else if (requestCode == 0) {
                if (!StringUtil.isEmpty(takePhotoPathStr)) {
                    Intent intent = new Intent(this, ClipPictureActivity.class);
                    intent.putExtra("path", takePhotoPathStr);
                    // Request code 3 returns the clipped image path to the branch below.
                    intent.putExtra("clipRatio", 1.0);
                    startActivityForResult(intent, 3);
                }
            } else if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
                cliPath = data.getStringExtra("path");
                if (!StringUtil.isEmpty(cliPath)) {
                    if (!StringUtil.isEmpty(takePhotoPathStr)) {
                        // Once clipping succeeds, it deletes the raw camera file and uploads only
                        // the clipped copy, bypassing loading because there is a single file.
                        FileHelper.deleteFile(takePhotoPathStr);
                    }
                    mList.clear();
                    mList.add(cliPath);
                    addUpload();
                }
            }
        }
    }

    public void loading() {
        if (selectImageView != null) {
            // The counter and mList are reset on the caller's thread before the worker starts, so
            // each run processes the whole current selection from index 0.
            currentSelect = 0;
            mList.clear();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (currentSelect != selectImageView.size()) {
                        try {
                            // Each selected image is resized by Bimp and written to a new file;
                            // only files that were saved add their paths, so mList can end shorter
                            // than the selection.
                            Bitmap bm = Bimp.revitionImageSize(selectImageView.get(currentSelect));
                            File file = FileHelper.saveBitmap(bm);
                            if (file != null) {
                                mList.add(file.getAbsolutePath());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // 无法处理的图片直接跳过
                        currentSelect++;
                    }
                    // It signals handler only after every image is processed, so addUpload sees
                    // the full mList.
                    handler.sendEmptyMessage(1);
                }
            }).start();
        }
    }

    /**
     * 上传
     */
    private void addUpload() {
        // Without a signed-in user, nothing is uploaded and no callback runs.
        if (BaseApplication.getInstance().userBean != null) {
            List<File> files = new ArrayList<>();
            List<Parametere> parameteres = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                String localPath = mList.get(i);
                File file = new File(localPath);
                if (file != null) {
                    files.add(file);
                    // Files are named by position; two queued paths give the parts filename_0 and
                    // filename_1.
                    parameteres.add(new Parametere("filename_" + i, file.getAbsolutePath()));
                }
            }
            Param textFields = new Param();
            textFields.setParameter("userId", BaseApplication.getInstance().userBean.userid);
            textFields.setParameter("userToken", BaseApplication.getInstance().userBean.usertoken);
            textFields.setParameter("prodId", id);

            okHttpManage.execLoginRequest(this, requestManage.pushImageRequest(this, parameteres, textFields), new ResponseCallback() {
                @Override
                public void onError(Call call, ReturnValue result) {
                    if (loadDialog != null && !HJGoodsDetailActivity.this.isFinishing()) {
                        loadDialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(ReturnValue result) {
                    if (!StringUtil.isEmpty(result)) {
                        // The reply message is read as comma-separated URLs; "u1,u2" adds two
                        // pages and two dots through dynamicImageView.
                        String[] contentArray = result.Message.split(",");
                        viewPager.setVisibility(View.VISIBLE);
                        ivNoPicture.setVisibility(View.GONE);
                        for (String urlStr : contentArray) {
                            dynamicImageView(urlStr);
                        }
                    }
                    if (rpb != null) {
                        rpb.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(ReturnValue result) {
                    if (loadDialog != null && !HJGoodsDetailActivity.this.isFinishing()) {
                        loadDialog.dismiss();
                    }
                    // Shows the server's own message to the user.
                    ToastUtil.showToast(getApplicationContext(), result.Message);
                }
            });
        }
    }

    private void dynamicImageView(String imageUrl) {
        // Adds a dot and a page together so that tips and mImageViews keep the same length and
        // order.
        ImageView imageView = dynamyCreateTipImage();
        tips.add(imageView);
        group.addView(imageView);
        dynamiCreateImafeView(imageUrl);
    }

    private ImageView dynamyCreateTipImage() {
        ImageView imageView = new ImageView(HJGoodsDetailActivity.this);
        // The dot is 10 by 10 pixels with 4 pixels on each side and starts with the unselected
        // pont_05 background.
        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(10, 10);
        lps.leftMargin = 4;
        lps.rightMargin = 4;
        imageView.setLayoutParams(lps);
        imageView.setBackgroundResource(R.mipmap.pont_05);
        return imageView;
    }

    private void dynamiCreateImafeView(String imageUrl) {
        ImageView imageView = new ImageView(HJGoodsDetailActivity.this);
        int width = CommonUtil.getScreenWidth(getApplicationContext());
        // It uses the same full-width, 300 dip page size as the pages built in getImages.
        int height = CommonUtil.dip2px(getApplicationContext(), 300);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImageViews.add(imageView);
        // The URL is appended at the same index as its view before the adapter is notified.
        mUrls.add(imageUrl);
        imagePageAdapt.notifyDataSetChanged();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Indexes in tips match page positions, so the dot at position is highlighted.
        setImageBackground(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 设置底部黄点
     */
    private void setImageBackground(int selectItems) {
        for (int i = 0; i < tips.size(); i++) {
            // With three dots and position 1, dot 1 gets pont_03, and dots 0 and 2 get pont_05.
            if (i == selectItems) {
                tips.get(i).setBackgroundResource(R.mipmap.pont_03);
            } else {
                tips.get(i).setBackgroundResource(R.mipmap.pont_05);
            }
        }
    }
}
