/*
 * Lists the store's products page by page in a pull-to-refresh list, lets the user pick many of
 * them with a select-all toggle, and acts on the picks according to the "type" extra: put them
 * online, take them offline, or pass their ids to a classification screen. onCreate reads the
 * extras before building views, because initView uses type to pick which action button to show and
 * getProductList uses it to choose the query filter. Refresh and load-more both go through
 * getProductList with the shared pageIndex, and its callbacks update mList, the adapter and the
 * company info used for sharing. Sharing copies one text line per picked product that has an
 * image, and renders up to ten QR-code cards to saved image files.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.adapter.BatchManagementAdapt;
import com.synetec.keepcarhelp.basis_modle.modle.Produce;
import com.synetec.keepcarhelp.basis_modle.modle.ShopCompanyInfo;
import com.synetec.keepcarhelp.common.util.BitmapUtil;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.CircleImageView;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 类描述：批量管理
 */
public class BatchManagementActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * Pull-to-refresh list; its setResult and stopLoadMore calls in the request callbacks report
     * each page's outcome back to it.
     */
    XListView lvBatch;
    /**
     * Backing list shared with the adapter; positions in the adapter's selectPosition map index
     * into it, so every lookup checks the key against its size first.
     */
    List<Produce> mList;
    BatchManagementAdapt mBrandAdapt;
    /**
     * Views of the first-load overlay: rlLoad shows loading, and rlClick is the tap-to-retry area
     * that restarts the load.
     */
    RelativeLayout rlFirstLoad, rlLoad, rlClick;

    /**
     * 0:未全选|1:全选
     */
    int isAllCheck = 0;

    /**
     * -1:default|1:上架|2:下架|3:归类
     */
    int type = -1;
    /**
     * Id and name of the menu passed in; only the id is used, as the typeid filter when type is 3.
     */
    String menuidStr, menunameStr;

    /**
     * 1-based page number sent with a page size of 10; onRefresh resets it to 1 and onLoadMore
     * increments it.
     */
    int pageIndex = 1;
    /**
     * Value read from the application store under "sldStr"; when it is non-empty it becomes the
     * host prefix of every product link and QR code.
     */
    Object sldStr;
    /**
     * Picked products that have a default image, capped at 10, filled by the share action and read
     * by saveimageView.
     */
    List<Produce> urlImgList = new ArrayList<Produce>();
    /**
     * First row of the "companyInfo" table from the latest successful list response; it supplies
     * the logo, name and phone on share cards.
     */
    ShopCompanyInfo mShopCompanyInfo;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Registers this screen with the application's activity list.
        BaseApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_batch_management);

        // Must run before initView, which reads type to choose the visible button and the query
        // filter.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to -1 when the extra is missing, in which case no action button visibility
            // is changed and the query sets neither isrelease nor typeid.
            type = intent.getIntExtra("type", -1);
            menuidStr = intent.getStringExtra("menuid");
            menunameStr = intent.getStringExtra("menuname");
        }
    }

    private void initView() {
        // Read once here; a later change in the application store is not seen by this screen.
        sldStr = BaseApplication.getInstance().get("sldStr");

        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_title)).setText("批量管理");
        findViewById(R.id.rl_back).setOnClickListener(this);

        TextView tvShelves = (TextView) findViewById(R.id.tv_shelves);
        tvShelves.setOnClickListener(this);

        TextView tvOffShelf = (TextView) findViewById(R.id.tv_Off_shelf);
        tvOffShelf.setOnClickListener(this);

        TextView tvToClassification = (TextView) findViewById(R.id.tv_to_classification);
        tvToClassification.setOnClickListener(this);

        TextView tvMultiCommodityShare = (TextView) findViewById(R.id.tv_multi_commodity_share);
        // The share button is always shown, whatever the type.
        tvMultiCommodityShare.setVisibility(View.VISIBLE);
        tvMultiCommodityShare.setOnClickListener(this);

        final ImageView ivCheckBox = (ImageView) findViewById(R.id.iv_checkbox);
        lvBatch = (XListView) findViewById(R.id.lv_batch);
        mList = new ArrayList<Produce>();
        mBrandAdapt = new BatchManagementAdapt(this, mList);
        lvBatch.setAdapter(mBrandAdapt);

        lvBatch.setPullRefreshEnable(true);
        lvBatch.setPullLoadEnable(true);
        lvBatch.setXListViewListener(this);
        // Select-all toggle: isAllCheck flips between 0 and 1 and the checkbox icon and adapter
        // selection follow it; the flag is independent of the adapter, so it reflects only taps on
        // this row.
        findViewById(R.id.rl_ckeck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAllCheck == 0) {
                    isAllCheck = 1;
                    ivCheckBox.setImageResource(R.mipmap.iv_select_checkbox);
                    mBrandAdapt.allSelect();
                } else {
                    isAllCheck = 0;
                    ivCheckBox.setImageResource(R.mipmap.iv_default_checkbox);
                    mBrandAdapt.allCancle();
                }
            }
        });

        // Only the button matching type is left visible: 1 shows put-online, 2 shows take-offline,
        // 3 shows classify.
        if (type == 1) {
            tvToClassification.setVisibility(View.GONE);
            tvShelves.setVisibility(View.VISIBLE);
            tvOffShelf.setVisibility(View.GONE);
        } else if (type == 2) {
            tvToClassification.setVisibility(View.GONE);
            tvShelves.setVisibility(View.GONE);
            tvOffShelf.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            tvToClassification.setVisibility(View.VISIBLE);
            tvShelves.setVisibility(View.GONE);
            tvOffShelf.setVisibility(View.GONE);
        }
        // Starts the first page load; onRefresh delays it by 2000 ms.
        onRefresh();
    }

    /**
     * Shows the confirmation after a multi-share; its OK button tries to open the external app
     * with package com.tencent.mm and shows a toast when that package has no launch intent.
     */
    private void initDialog() {
        final Dialog addDialog = new Dialog(this, R.style.alertView);
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_multi_share, null);

        final TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        final TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        TextView tvSave = (TextView) view.findViewById(R.id.tv_save);
        tvSave.setText("多个商品图片已保存到手机");
        TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        tvDesc.setText("多个商品描述和链接已复制");

        Window window = addDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        addDialog.show();
        // The content view is set after show(), and the window width is set afterwards to the
        // screen width minus 85 dp.
        addDialog.setContentView(view);
        window.setLayout(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 85), LinearLayout.LayoutParams.WRAP_CONTENT);
        addDialog.setCanceledOnTouchOutside(true);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipped when the activity is finishing, so no dialog call runs on a closing
                // screen.
                if (addDialog != null && !isFinishing()) {
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    if (intent == null) {
                        ToastUtil.showToast(BatchManagementActivity.this, "您还没安装微信");
                    } else {
                        startActivity(intent);
                    }
                    addDialog.dismiss();
                }
            }
        });

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addDialog != null && !isFinishing())
                    addDialog.dismiss();
            }
        });
    }

    /**
     * For each product in urlImgList builds the product link and its QR code and hands them to
     * showImageBarcode; when sldStr is null or empty nothing is built, so no image is saved.
     */
    private void saveimageView() {
        for (Produce produce : urlImgList) {
            if (sldStr != null && !StringUtil.isEmpty(sldStr.toString())) {
                // The id goes through StringUtil.parseDouble and is cast to int, so any fractional
                // part is dropped: a value of 57.0 gives "...Detail?id=57".
                String targeUrlStr = "http://" + sldStr.toString() + ".shop.example/weidian/Product/Detail?id"
                        + "=" + (int) StringUtil.parseDouble(produce.id);
                // The QR bitmap is requested at 155 dp converted to pixels.
                Bitmap bmpBitmap = BitmapUtil.createQRCode(targeUrlStr, CommonUtil.dip2px(this, 155));
                showImageBarcode(produce.name, bmpBitmap, produce.defaultimage);
            }
        }
    }

    /**
     * Builds a share card (company logo, name and phone, product name, product image and QR code)
     * in a dialog that is never shown; the view only serves as the source rendered to an image by
     * saveViewBitmap.
     */
    private void showImageBarcode(String nameStr, Bitmap bmpBitmap, String urlStr) {
        final Dialog addDialog = new Dialog(this);
        final View view = LayoutInflater.from(this).inflate(R.layout.dlg_bar_code_share, null);

        LinearLayout lyContent = (LinearLayout) view.findViewById(R.id.ly_content);

        CircleImageView ivLose = (CircleImageView) view.findViewById(R.id.iv_logo);
        TextView tvCompaneName = (TextView) view.findViewById(R.id.tv_compane_name);
        TextView tvTel = (TextView) view.findViewById(R.id.tv_tel);
        // Company fields stay at the layout defaults when no list response has supplied company
        // info yet.
        if (mShopCompanyInfo != null) {
            if (!StringUtil.isEmpty(mShopCompanyInfo.micrologo))
                ImageLoaderUtil.loadDefaultImage(mShopCompanyInfo.micrologo, ivLose);
            tvCompaneName.setText(mShopCompanyInfo.companyname);
            tvTel.setText(mShopCompanyInfo.telephone);
        }

        final ImageView ivProduce = (ImageView) view.findViewById(R.id.iv_produce);
        TextView tvProduceName = (TextView) view.findViewById(R.id.tv_produce_name);
        tvProduceName.setText(nameStr);
        ImageView ivQprcode = (ImageView) view.findViewById(R.id.iv_qprcode);
        ivQprcode.setImageBitmap(bmpBitmap);

        Window window = addDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        // Card width W is screen width minus 105 dp and height is W / 3 * 5 in integer math, so a
        // 616 px width gives 616 / 3 = 205, then 205 * 5 = 1025 px, not 1026.
        lyContent.setLayoutParams(new LinearLayout.LayoutParams(CommonUtil.getScreenWidth(this)
                - CommonUtil.dip2px(this, 105),
                (CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 105)) / 3 * 5));
        window.setLayout(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 105), LinearLayout.LayoutParams.WRAP_CONTENT);
        // The content view is set without showing the dialog.
        addDialog.setContentView(view);

        // With no product image URL no load starts, so no image is saved for that product.
        if (!StringUtil.isEmpty(urlStr)) {
            ImageLoader.getInstance().loadImage(urlStr, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View loadedView) {
                }

                @Override
                public void onLoadingFailed(String s, View loadedView, FailReason failReason) {
                    // On a failed image load the card is still saved, just without the product
                    // picture.
                    saveViewBitmap(view);
                }

                @Override
                public void onLoadingComplete(String s, View loadedView, Bitmap bitmap) {
                    // The product picture must be set before saving, or the saved image would lack
                    // it.
                    ivProduce.setImageBitmap(bitmap);
                    saveViewBitmap(view);
                }

                @Override
                public void onLoadingCancelled(String s, View loadedView) {
                }

            });
        }
    }

    /**
     * Renders the view to an image off the main thread using the same W by W / 3 * 5 size as the
     * card, under "store_img", and when a path comes back passes the file to
     * CommonUtil.updateFileImageview.
     */
    private void saveViewBitmap(final View view) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String pathStr = CommonUtil.saveCurrentImage(view, CommonUtil.getScreenWidth(
                        BatchManagementActivity.this)
                        - CommonUtil.dip2px(BatchManagementActivity.this, 105),
                        (CommonUtil.getScreenWidth(BatchManagementActivity.this)
                                - CommonUtil.dip2px(BatchManagementActivity.this, 105)) / 3 * 5,"store_img");
                if (!StringUtil.isEmpty(pathStr)) {
                    File file = new File(pathStr);
                    CommonUtil.updateFileImageview(BatchManagementActivity.this, file);
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_shelves:
                // The loading dialog stays up through the update request; on success it is closed
                // later by the list reload that follows.
                loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
                if (loadDialog != null && !isFinishing())
                    loadDialog.show();
                // 1 means put online and 0 means take offline; the value is sent as isshow.
                setProductsIsOnline(1);
                break;
            case R.id.tv_Off_shelf:
                loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
                if (loadDialog != null && !isFinishing())
                    loadDialog.show();
                setProductsIsOnline(0);
                break;
            case R.id.tv_to_classification:
                //返回被选择的id
                Map<Integer, Integer> map = mBrandAdapt.selectPosition;
                String ids = "";
                for (Map.Entry<Integer, Integer> entry : map.entrySet())
                    if (entry.getValue() == 1) {
                        int key = entry.getKey();
                        if (key < mList.size())
                            ids = ids + (int) StringUtil.parseDouble(mList.get(key).id) + ",";
                    }
                if (!StringUtil.isEmpty(ids)) {
                    // Drops the trailing comma, giving "5,9".
                    ids = ids.substring(0, ids.length() - 1);

                    Intent intent = new Intent(this, SelectShopClassficActivity.class);
                    // toclassify is set to 1 together with the comma-separated ids for the
                    // classification screen.
                    intent.putExtra("toclassify", 1);
                    intent.putExtra("ids", ids);
                    startActivity(intent);
                } else {
                    if (loadDialog != null && !isFinishing())
                        loadDialog.dismiss();
                    ToastUtil.showToast(getApplicationContext(), "您还没选中配件");
                }
                break;
            case R.id.tv_multi_commodity_share:
                // Cleared first so repeated shares do not pile up products from earlier picks.
                urlImgList.clear();
                String txtStr = "";
                boolean isContainImage = false;
                // Only picked products with a non-empty default image add text and go to
                // urlImgList; picks without an image are skipped silently.
                for (Map.Entry<Integer, Integer> entry : mBrandAdapt.selectPosition.entrySet())
                    if (entry.getValue() == 1 && entry.getKey() < mList.size()) {
                        Produce produce = mList.get(entry.getKey());
                        if (!StringUtil.isEmpty(produce.defaultimage)) {
                            isContainImage = true;
                            //商品名称/图号/适用车名/条码/连锁名/商品链接 \n
                            if (!StringUtil.isEmpty(produce.name))
                                txtStr = txtStr + produce.name;
                            if (!StringUtil.isEmpty(produce.drawingno))
                                txtStr = txtStr + "/" + produce.drawingno;
                            if (!StringUtil.isEmpty(produce.fitcarname))
                                txtStr = txtStr + "/" + produce.fitcarname;
                            if (!StringUtil.isEmpty(produce.code))
                                txtStr = txtStr + "/" + produce.code;
                            // The chain name is added without an empty check, so its slash is
                            // always written.
                            txtStr = txtStr + "/" + BaseApplication.getInstance().userBean.chainname;

                            if (sldStr != null && !StringUtil.isEmpty(sldStr.toString())) {
                                String targeUrlStr = "http://" + sldStr.toString()
                                        + ".shop.example/weidian/Product/Detail?id=" + (int) StringUtil.parseDouble(produce.id);
                                txtStr = txtStr + "/" + targeUrlStr;
                            }
                            txtStr = txtStr + "\n";

                            // Every qualifying product adds text, but only the first 10 get a QR
                            // card image.
                            if (urlImgList.size() < 10)
                                urlImgList.add(produce);
                        }
                    }

                // If none of the picked products has an image, the share stops here with a toast
                // and nothing is copied or saved.
                if (!isContainImage) {
                    ToastUtil.showToast(getApplicationContext(), "您选的商品还没有图片,不能分享");
                    break;
                }
                // Strips a leading "/" left when the first product has no name, e.g. "/A1/..."
                // becomes "A1/..."; later lines keep theirs.
                if (!StringUtil.isEmpty(txtStr) && StringUtil.isSame("/", txtStr.charAt(0) + ""))
                    txtStr = txtStr.substring(1);

                // Image saving runs in the background and finishes after the text is copied and
                // the dialog is shown.
                saveimageView();
                CommonUtil.copy(txtStr, BatchManagementActivity.this);
                initDialog();
                break;
            // Retry from the first-load overlay: swap the retry area for the loading view and
            // reload page 1.
            case R.id.rl_click:
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
        }
    }

    /**
     * 查询商品
     */
    protected void getProductList() {
        // When not logged in no request is sent, and the list and overlay are left as they are.
        if (!BaseApplication.getInstance().logined) {
            if (loadDialog != null && !isFinishing())
                loadDialog.dismiss();
            ToastUtil.showToast(BatchManagementActivity.this, getString(R.string.no_login));
        } else {
            Param request = new Param("ProductsAction.GetProductList");
            request.setParameter("orderint", 0);
            new BaseUrlManage().addUserInformation(request, BatchManagementActivity.this);
            request.setParameter("keyword", "");
            request.setParameter("ordertype", "");
            // type 1 asks for offline products (isrelease "0") to be put online, type 2 for online
            // ones (isrelease "1") to be taken offline, and type 3 filters by the menu id with no
            // release filter.
            if (type == 1) {
                request.setParameter("isrelease", "0");//上架查询下架的
                request.setParameter("typeid", "");
            } else if (type == 2) {
                request.setParameter("isrelease", "1");//下架查询上架的
                request.setParameter("typeid", "");
            } else if (type == 3) {
                request.setParameter("isrelease", "");
                request.setParameter("typeid", menuidStr);
            }
            request.setParameter("iserp", BaseApplication.getInstance().userBean.isERP);
            // Pages of 10 rows starting at pageIndex.
            request.setPager(pageIndex, 10);
            okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
                @Override
                public void onError(Call call, ReturnValue result) {
                    if (loadDialog != null && !isFinishing())
                        loadDialog.dismiss();
                    rlFirstLoad.setVisibility(View.GONE);
                    ToastUtil.showToast(BatchManagementActivity.this, result.Message);
                    // On page 1 a failure empties the list and passes -1 to setResult; on later
                    // pages the loaded rows stay.
                    if (pageIndex == 1) {
                        mList.clear();
                        mBrandAdapt.notifyDataSetChanged();
                        lvBatch.setResult(-1);
                    }
                    lvBatch.stopLoadMore();
                }

                @Override
                public void onSuccess(ReturnValue result) {
                    if (loadDialog != null && !isFinishing())
                        loadDialog.dismiss();
                    rlFirstLoad.setVisibility(View.GONE);

                    List<Produce> list = result.getPersons("table", Produce.class);

                    List<ShopCompanyInfo> companyInfos = result.getPersons("companyInfo", ShopCompanyInfo.class);
                    // Company info is replaced only when the response carries at least one row.
                    if (companyInfos != null && companyInfos.size() > 0)
                        mShopCompanyInfo = companyInfos.get(0);

                    // A non-empty page replaces the list on page 1 and is appended on later pages;
                    // the row count goes to setResult.
                    if (list != null && list.size() > 0) {
                        if (pageIndex == 1)
                            mList.clear();
                        lvBatch.setResult(list.size());
                        lvBatch.stopLoadMore();
                        mList.addAll(list);
                        mBrandAdapt.notifyDataSetChanged();
                    } else if (pageIndex == 1) {
                        mList.clear();
                        mBrandAdapt.notifyDataSetChanged();
                        lvBatch.setResult(-1);
                        lvBatch.stopLoadMore();
                    }
                }

                @Override
                public void onFailure(ReturnValue result) {
                    if (loadDialog != null && !isFinishing())
                        loadDialog.dismiss();
                    rlFirstLoad.setVisibility(View.GONE);
                    ToastUtil.showToast(BatchManagementActivity.this, result.Message);
                    if (pageIndex == 1) {
                        mList.clear();
                        mBrandAdapt.notifyDataSetChanged();
                        lvBatch.setResult(-1);
                    }
                    lvBatch.stopLoadMore();
                }
            });
        }
    }

    /**
     * The parameter type is the 1/0 online flag and hides the activity's type field inside this
     * method; the selected ids are gathered the same way as for classification.
     */
    protected void setProductsIsOnline(final int type) {
        if (!BaseApplication.getInstance().logined) {
            if (loadDialog != null && !isFinishing())
                loadDialog.dismiss();
            ToastUtil.showToast(BatchManagementActivity.this, getString(R.string.no_login));
        } else {
            //返回被选择的id
            Map<Integer, Integer> map = mBrandAdapt.selectPosition;
            String ids = "";
            for (Map.Entry<Integer, Integer> entry : map.entrySet())
                if (entry.getValue() == 1) {
                    int key = entry.getKey();
                    if (key < mList.size())
                        ids = ids + (int) StringUtil.parseDouble(mList.get(key).id) + ",";
                }
            if (!StringUtil.isEmpty(ids)) {
                ids = ids.substring(0, ids.length() - 1);

                Param request = new Param("ProductsAction.ProductsIsOnline");
                new BaseUrlManage().addUserInformation(request, BatchManagementActivity.this);
                request.setParameter("ids", ids);
                request.setParameter("isshow", type);
                okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        if (loadDialog != null && !isFinishing())
                            loadDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        // A success toast appears only when the server sends a message.
                        if (!StringUtil.isEmpty(result.Message))
                            ToastUtil.showToast(getApplicationContext(), result.Message);
                        // RESULT_OK tells the caller the product set changed.
                        BatchManagementActivity.this.setResult(RESULT_OK);
                        // Clears the selection and reloads page 1; that reload's callback
                        // dismisses the loading dialog that is still showing.
                        mBrandAdapt.allCancle();
                        onRefresh();
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        if (loadDialog != null && !isFinishing())
                            loadDialog.dismiss();
                        ToastUtil.showToast(getApplicationContext(), result.Message);
                    }
                });
            } else {
                if (loadDialog != null && !isFinishing())
                    loadDialog.dismiss();
                ToastUtil.showToast(getApplicationContext(), "您还没选中配件");
            }
        }
    }

    /**
     * Stops the list's refresh indicator; it is called right after the request is sent, not when
     * the response arrives.
     */
    private void onLoad() {
        lvBatch.stopRefresh();
    }


    @Override
    public void onRefresh() {
        // The reload starts 2000 ms after the pull and resets to page 1, so load-more continues
        // from there.
        lvBatch.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex = 1;
                getProductList();
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // Advances pageIndex before the request, after the same 2000 ms delay.
        lvBatch.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex++;
                getProductList();
                onLoad();
            }
        }, 2000);
    }
}
