/*
 * Shows one auto part's details: its code, name, attributes and image, plus a per-warehouse stock
 * list, fetched from the server by either a part id or a scanned barcode passed in the launching
 * intent. onCreate reads the intent in initData, which picks the lookup mode, then getProducts
 * posts the request. The response refills the shared list and tableStore collections in place,
 * fills the header views and refreshes the warehouse adapter. Buttons open preview, edit, photo,
 * image viewer and purchase-history screens for the first returned part. The shelf-change and
 * stock-count dialogs post updates through getXiuHuoJia and getPanDian, and each successful update
 * calls getProducts again; onActivityResult also reloads for some request/result pairs.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.adapter.PartsDetailsWarehouseListAdater;
import com.synetec.keepcarhelp.basis_modle.modle.Produce;
import com.synetec.keepcarhelp.basis_modle.modle.ShopCompanyInfo;
import com.synetec.keepcarhelp.basis_modle.modle.TableStore;
import com.synetec.keepcarhelp.common.PhotographActivity;
import com.synetec.keepcarhelp.common.activity.AllStatisticsSearchActivity;
import com.synetec.keepcarhelp.common.activity.ImageDisposeActivity;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.common.util.BitmapUtil;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.CircleImageView;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 配件详情页
 */
public class PartsDetailsActivity extends BaseActivity implements OnClickListener {


    /**
     * Whether the extra-information panel is currently expanded; onClick flips it only after the
     * views have been switched to match the new state.
     */
    private boolean isOpen = false;//信息列表打开开关


    private ListView lv_depot;//仓库列表
    private PartsDetailsWarehouseListAdater mAdapter;

    private View ll_all_information;

    private TextView tvProduceNo, tvProduceName, tvPric, tvInventory;//配件信息
    private ImageView ivProduce;
    /**
     * Both start as empty strings so StringUtil.isEmpty checks in initData and getProducts work
     * before any intent extra is read; nameStr is later overwritten with the "name" extra even
     * when that extra is absent.
     */
    String idStr = "", nameStr = "";
    /**
     * Stays 0 when the intent carries neither a non-empty id nor a non-empty code, and in that
     * case onCreate skips the detail request entirely.
     */
    int type = 0;//1---以id查询配件详情   2---以code查询配件详情
    String code;
    String stocknumStr;

    private TextView tv_parts_open;

    private Dialog loadingDialog;

    /**
     * Per-warehouse stock rows for the warehouse list; the request callback clears and refills it
     * in place because this instance is the one handed to the adapter in onCreate.
     */
    List<TableStore> tableStore = new ArrayList<>();
    /**
     * Parts returned by the detail request; every screen action reads only element 0, and each one
     * checks that the list is non-empty first.
     */
    List<Produce> list = new ArrayList<>();
    int isShelf;
    /**
     * Target URL that is both QR-encoded in createSaveImageView and used as the final path segment
     * of the copied share link.
     */
    String targeUrlStr = "";
    String txtStr = "";
    ShopCompanyInfo mShopCompanyInfo;

    /**
     * Order matters: views must be found before listeners are attached to them, and the intent
     * must be read before type is tested. The request is started before the adapter is created, so
     * the response callback relies on mAdapter already being assigned by the time it runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parts_details_base);

        TextView title = findViewById(R.id.title);
        title.setText("配件详情");

        initView();
        setListener();
        initData();
        if (type == 1 || type == 2) {
            getProducts();//获取配件详情
        }
        mAdapter = new PartsDetailsWarehouseListAdater(PartsDetailsActivity.this, tableStore, list);
        lv_depot.setAdapter(mAdapter);
    }

    /**
     * Pulls the shelf flag from the application-wide store and the lookup keys from the intent.
     * When id is present, code is not read at all. Example: an intent with id "" and code "A1"
     * leaves idStr empty, so type becomes 2.
     */
    private void initData() {
        // Appending "" turns a missing value into the text "null", which is then handed to
        // StringUtil.parseInt.
        String whethershelveStr = BaseApplication.getInstance().get("whethershelves") + "";
        isShelf = StringUtil.parseInt(whethershelveStr);

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("id")) {
                idStr = intent.getStringExtra("id");
            } else if (intent.hasExtra("code")) {
                code = intent.getStringExtra("code");
            }
            // Company info shown on generated share images; stays null when the extra is absent,
            // and showImageBarcode checks for that.
            mShopCompanyInfo = (ShopCompanyInfo) intent.getSerializableExtra("ShopCompanyInfo");
            nameStr = intent.getStringExtra("name");
            stocknumStr = intent.getStringExtra("stocknum");

            if (!StringUtil.isEmpty(idStr)) {
                type = 1;
            } else if (!StringUtil.isEmpty(code)) {
                type = 2;
            }
        }
    }

    /**
     * 获取配件详情
     */
    private void getProducts() {
        if (loadingDialog == null) {
            loadDialog = DialogUtil.createLoadingDialog(this, "加载中...");
        }
        if (!loadDialog.isShowing()) {
            if (!isFinishing())
                loadDialog.show();
        }

        Param request = null;
        if (!StringUtil.isEmpty(idStr)) {
            request = new Param("ProductAction.GetProductDetail");
            request.setParameter("id", idStr);//选中的id
        } else {
            request = new Param("ProductAction.ScanBarCode");
            request.setParameter("code", code);//扫描的code
        }
        // User/session information is attached to the request before it is posted.
        new BaseUrlManage().addUserInformation(request, PartsDetailsActivity.this);
        okHttpManage.execRequest(this, requestManage.postRequest(PartsDetailsActivity.this, request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                if (loadDialog.isShowing()) {
                    if (!isFinishing())
                        loadDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(ReturnValue result) {
                if (loadDialog.isShowing()) {
                    if (!isFinishing())
                        loadDialog.dismiss();
                }
                // fillData runs before tableStore is refilled, so the header updates from the new
                // part even if the store data is null. The loop below treats a null tableStore
                // result as empty.
                list.clear();
                list.addAll(result.getPersons("table", Produce.class));
                List<TableStore> storeData = result.getPersons("tableStore", TableStore.class);
                fillData();
                tableStore.clear();
                for (int i = 0; storeData != null && i < storeData.size(); i++) {
                    tableStore.add(storeData.get(i));
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ReturnValue result) {
                if (loadDialog.isShowing()) {
                    if (!isFinishing())
                        loadDialog.dismiss();
                }
                ToastUtil.showToast(PartsDetailsActivity.this, result.Message);
            }
        });
    }

    /**
     * Writes only the first part into the header: code and name on one line, then drawing number,
     * fitted car, address name and spec, each separated by four spaces. When defaultimage is empty
     * the placeholder resource is shown instead of loading a URL. Does nothing when the list is
     * empty.
     */
    private void fillData() {
        if (list != null && list.size() > 0) {
            tvProduceNo.setText(StringUtil.ifNull(list.get(0).code + "    " + list.get(0).name));
            tvProduceName.setText(StringUtil.ifNull(list.get(0).drawingno + "    " + list.get(0).fitcarname + "    " + list.get(0).addressname + "    " + list.get(0).spec));

            if (!StringUtil.isEmpty(list.get(0).defaultimage)) {
                ImageLoaderUtil.loadDefaultImage(list.get(0).defaultimage, ivProduce);
            } else {
                ivProduce.setImageResource(R.mipmap.iv_shop_no);
            }
        }
    }

    /**
     * Must run after initView, because tv_parts_open and ivProduce are fields that initView
     * assigns.
     */
    private void setListener() {
        findViewById(R.id.tv_preview).setOnClickListener(this);//预览
        findViewById(R.id.ly_share).setOnClickListener(this);//分享
        tv_parts_open.setOnClickListener(this);//展开信息项
        findViewById(R.id.tv_parts_details_sale).setOnClickListener(this);//销售
        findViewById(R.id.tv_parts_details_purchase).setOnClickListener(this);//采购
        findViewById(R.id.tv_parts_details_photo).setOnClickListener(this);//拍照
        findViewById(R.id.tv_parts_details_barcode).setOnClickListener(this);//条码
        findViewById(R.id.ll_back).setOnClickListener(this);//返回

        findViewById(R.id.tv_edit).setOnClickListener(this);//编辑
        ivProduce.setOnClickListener(this);//查看更多图片
    }

    private void initView() {
        ll_all_information = findViewById(R.id.ll_all_information);
        ivProduce = findViewById(R.id.iv_produce);
        tvProduceNo = findViewById(R.id.tv_produce_no);
        tvProduceName = findViewById(R.id.tv_produce_name);
        tvPric = findViewById(R.id.tv_pric);
        tvInventory = findViewById(R.id.tv_inventory);
        lv_depot = findViewById(R.id.lv_depot);

        tv_parts_open = findViewById(R.id.tv_parts_open);
    }

    /**
     * Every action that needs part data reads list.get(0) and is guarded by a non-empty check, so
     * taps before the first successful load do nothing. The back button works without any data.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Opens the image viewer under request code 72 when the part has an image collection,
            // under 73 when it has only a default image, and otherwise opens the photo screen
            // under 71 so a first image can be taken.
            case R.id.iv_produce://查看更多图片
                if (list != null && list.size() > 0) {
                    if (!StringUtil.isEmpty(list.get(0).productimgs)) {
                        //跳转大图浏览页面
                        intent = new Intent(PartsDetailsActivity.this, ImageDisposeActivity.class);
                        intent.putExtra("peiId", list.get(0).id);
                        intent.putExtra("selectPosition", "0");
                        startActivityForResult(intent, 72);
                    } else {
                        if (!StringUtil.isEmpty(list.get(0).defaultimage)) {
                            //跳转大图浏览页面
                            intent = new Intent(PartsDetailsActivity.this, ImageDisposeActivity.class);
                            intent.putExtra("peiId", list.get(0).id);
                            intent.putExtra("selectPosition", "0");
                            startActivityForResult(intent, 73);
                        } else {
                            intent = new Intent(PartsDetailsActivity.this, PhotographActivity.class);
                            intent.putExtra("peiId", list.get(0).id);
                            intent.putExtra("biaoTi", list.get(0).name);
                            startActivityForResult(intent, 71);
                        }
                    }
                }
                break;
            case R.id.tv_preview://预览
                if (list != null && list.size() > 0) {
                    intent = new Intent(PartsDetailsActivity.this, ProducePreviewActivity.class);
                    intent.putExtra("id", list.get(0).id);
                    // Passes the stocknum from the loaded part, not the stocknum extra that the
                    // activity was started with.
                    intent.putExtra("stocknum", list.get(0).stocknum);
                    startActivity(intent);
                }
                break;
            case R.id.ly_share://分享

                if (list != null && list.size() > 0) {
                }
                break;
            case R.id.tv_parts_open://展开信息项
                // Collapses the panel and shows the expand label and icon when it is open, and
                // does the reverse when it is closed.
                if (isOpen) {
                    ll_all_information.setVisibility(View.GONE);
                    tv_parts_open.setText("展开信息项");
                    tv_parts_open.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.iv_parts_open), null);
                } else {
                    ll_all_information.setVisibility(View.VISIBLE);
                    tv_parts_open.setText("隐藏信息项");
                    tv_parts_open.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.iv_parts_close), null);
                }
                isOpen = !isOpen;
                break;
            case R.id.tv_parts_details_sale://销售
                if (list != null && list.size() > 0) {
                }
                break;
            case R.id.tv_parts_details_purchase://采购
                if (list != null && list.size() > 0) {
                    // Opens the statistics search screen keyed by the part's code, using the "pag"
                    // value as the screen selector.
                    Intent intentAdd = new Intent(PartsDetailsActivity.this,
                            AllStatisticsSearchActivity.class);
                    //配件总分析，历史采购（订单）
                    intentAdd.putExtra("pag", "9_3");
                    intentAdd.putExtra("code", list.get(0).code);
                    startActivity(intentAdd);
                }
                break;
            case R.id.tv_parts_details_photo://拍照
                if (list != null && list.size() > 0) {
                    intent = new Intent(PartsDetailsActivity.this, PhotographActivity.class);
                    intent.putExtra("peiId", list.get(0).id);
                    intent.putExtra("biaoTi", list.get(0).name);
                    // Request code 99 is shared with the shelf-code scan in the shelf dialog, and
                    // onActivityResult tells the two apart only by result code: 3 reloads details,
                    // RESULT_OK with data fills the shelf field.
                    startActivityForResult(intent, 99);
                }
                break;
            case R.id.tv_edit://编辑
                if (list != null && list.size() > 0) {
                    intent = new Intent(PartsDetailsActivity.this, AddShopProduceActivity.class);
                    intent.putExtra("id", list.get(0).id);
                    intent.putExtra("name", list.get(0).name);
                    intent.putExtra("stocknum", list.get(0).stocknum);
                    // onActivityResult reloads the details when the edit screen returns RESULT_OK
                    // for request 88.
                    startActivityForResult(intent, 88);
                }
                break;

            case R.id.ll_back://返回
                finish();
                break;


        }

    }

    /**
     * 分享对话框
     */
    private void initDialog(List<String> urlarray, String nameStr) {
        createSaveImageView(urlarray, nameStr);


        String fuzhiUrl = txtStr + "/" + BaseApplication.getInstance().userBean.chainname + "/" + targeUrlStr;
        CommonUtil.copy(fuzhiUrl, PartsDetailsActivity.this);


        final Dialog addDialog = new Dialog(PartsDetailsActivity.this, R.style.alertView);
        View dialogView = LayoutInflater.from(PartsDetailsActivity.this)
                .inflate(R.layout.dlg_multi_share, null);
        TextView tvCancle = dialogView.findViewById(R.id.tv_cancle);
        TextView tvOk = dialogView.findViewById(R.id.tv_ok);

        Window window = addDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle); // 添加动画
        // The dialog is shown before its content view and width are set. The width is the screen
        // width minus 85dp.
        addDialog.show();

        addDialog.setContentView(dialogView);
        window.setLayout((CommonUtil.getScreenWidth(PartsDetailsActivity.this) - CommonUtil.dip2px(PartsDetailsActivity.this, 85)), LayoutParams.WRAP_CONTENT);
        addDialog.setCanceledOnTouchOutside(true); // 点击对话框外部可关闭

        tvOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Launches the app through its package's launch intent; when that intent is null
                // the app is not installed and a toast is shown instead. The dialog closes in both
                // cases.
                if (addDialog != null && !PartsDetailsActivity.this.isFinishing()) {
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    if (intent == null) {
                        ToastUtil.showToast(PartsDetailsActivity.this, "您还没安装微信");
                    } else {
                        startActivity(intent);
                    }
                    addDialog.dismiss();
                }
            }
        });
        tvCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (addDialog != null && !PartsDetailsActivity.this.isFinishing()) {
                    addDialog.dismiss();
                }
            }
        });
    }


    /**
     * 保存二维码
     */
    private void createSaveImageView(List<String> urls, String nameStr) {

        Bitmap bmpBitmap = BitmapUtil.createQRCode(targeUrlStr, CommonUtil.dip2px(PartsDetailsActivity.this, 155));
        String urlStr = "";
        for (String value : urls) {
            urlStr = value;

            if (!StringUtil.isEmpty(urlStr)) {
                showImageBarcode(nameStr, bmpBitmap, urlStr);
            }
        }
    }

    /**
     * Lays out a share card with the company logo, name and phone, the part name, the QR code and
     * the part image. The dialog only hosts the view: show() is not called here. Once the part
     * image finishes loading, or fails, the view is rendered to a file by saveViewBitmap.
     */
    private void showImageBarcode(String nameStr, Bitmap bmpBitmap, String urlStr) {
        final Dialog addDialog = new Dialog(PartsDetailsActivity.this);
        final View dialogView = LayoutInflater.from(PartsDetailsActivity.this).inflate(R.layout.dlg_bar_code_share, null);

        LinearLayout lyContent = dialogView.findViewById(R.id.ly_content);
        CircleImageView ivLose = dialogView.findViewById(R.id.iv_logo);
        TextView tvCompaneName = dialogView.findViewById(R.id.tv_compane_name);
        TextView tvTel = dialogView.findViewById(R.id.tv_tel);
        if (mShopCompanyInfo != null) {
            if (!StringUtil.isEmpty(mShopCompanyInfo.micrologo)) {
                ImageLoaderUtil.loadDefaultImage(mShopCompanyInfo.micrologo, ivLose);
            }
            tvCompaneName.setText(mShopCompanyInfo.companyname);
            tvTel.setText(mShopCompanyInfo.telephone);
        }
        final ImageView ivProduce = dialogView.findViewById(R.id.iv_produce);
        ImageView ivQprcode = dialogView.findViewById(R.id.iv_qprcode);
        ivQprcode.setImageBitmap(bmpBitmap);

        Window window = addDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle); // 添加动画
        // The card is sized from the screen width minus 105dp, with height width/3*5 in integer
        // arithmetic. Example: if the width minus dip2px(105) is 765, the height is 765/3*5 =
        // 255*5 = 1275.
        lyContent.setLayoutParams(new LinearLayout.LayoutParams(CommonUtil.getScreenWidth(PartsDetailsActivity.this) - CommonUtil.dip2px(PartsDetailsActivity.this, 105), (CommonUtil.getScreenWidth(PartsDetailsActivity.this) - CommonUtil.dip2px(PartsDetailsActivity.this, 105)) / 3 * 5));
        window.setLayout((CommonUtil.getScreenWidth(PartsDetailsActivity.this) - CommonUtil.dip2px(PartsDetailsActivity.this, 105)), LayoutParams.WRAP_CONTENT);

        TextView tvProduceName = dialogView.findViewById(R.id.tv_produce_name);
        Log.i("TAG", "nameStr-->" + nameStr);
        tvProduceName.setText(nameStr);
        addDialog.setContentView(dialogView);

        if (!StringUtil.isEmpty(urlStr)) {
            // Loads the image without a target view, so the card is saved only from these
            // callbacks. Start and cancel do nothing, and on failure the card is saved without a
            // part image.
            ImageLoader.getInstance().loadImage(urlStr, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String paramString, View paramView) {
                }

                @Override
                public void onLoadingFailed(String paramString,
                                            View paramView, FailReason paramFailReason) {
                    saveViewBitmap(dialogView);
                }

                @Override
                public void onLoadingComplete(String paramString,
                                              View paramView, Bitmap paramBitmap) {

                    ivProduce.setImageBitmap(paramBitmap);
                    saveViewBitmap(dialogView);

                }

                @Override
                public void onLoadingCancelled(String paramString,
                                               View paramView) {
                }
            });
        }
    }

    /**
     * 二维码图片保存到相册
     */
    private void saveViewBitmap(final View v) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String pathStr = CommonUtil.saveCurrentImage(v, CommonUtil.getScreenWidth(PartsDetailsActivity.this) - CommonUtil.dip2px(PartsDetailsActivity.this, 105), (CommonUtil.getScreenWidth(PartsDetailsActivity.this) - CommonUtil.dip2px(PartsDetailsActivity.this, 105)) / 3 * 5, "qpyun_img");
                if (!StringUtil.isEmpty(pathStr)) {
                    File file = new File(pathStr);
                    CommonUtil.updateFileImageview(PartsDetailsActivity.this, file);
                }

            }
        }).start();

    }

    /**
     * 修改货架的dialog
     */
    private EditText et_huojia;

    /**
     * Shelf-change dialog for one part in one warehouse, showing the warehouse name and current
     * shelf. Confirm sends the typed shelf as the new stkId even when it is empty, and the scan
     * button opens the barcode scanner under request code 99.
     */
    public void initDialog(final String whid, final String prodId, final String vendorid, String whname, String stkid) {
        final Dialog agreeRefundDialog = new Dialog(PartsDetailsActivity.this, R.style.alertView2);
        View view = LayoutInflater.from(PartsDetailsActivity.this).inflate(R.layout.dlg_update_shelf, null);

        RelativeLayout rl_scan = view.findViewById(R.id.rl_scan);
        TextView tvCancle = view.findViewById(R.id.tv_cancle);
        TextView tv_update_shelf = view.findViewById(R.id.tv_update_shelf);
        TextView tv_cangInfo = view.findViewById(R.id.tv_cangInfo);
        et_huojia = view.findViewById(R.id.et_search);

        tv_cangInfo.setText("当前: " + whname + " " + stkid);

        //取消
        tvCancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                agreeRefundDialog.dismiss();
            }
        });
        //确认修改
        tv_update_shelf.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getXiuHuoJia(et_huojia.getText().toString(), whid, prodId, vendorid);
                agreeRefundDialog.dismiss();
            }
        });
        //扫描
        rl_scan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentSao = new Intent(PartsDetailsActivity.this, MipcaActivityCapture.class);
                // The extra passed here is 1.
                intentSao.putExtra("ignorecomparenum", 1);
                PartsDetailsActivity.this.startActivityForResult(intentSao, 99);
            }
        });

        // The dialog is shown before its layout and content are set, with a fixed height of 185dp
        // and a width of the screen width minus 32dp.
        agreeRefundDialog.show();
        Window addWindow = agreeRefundDialog.getWindow();
        addWindow.setGravity(Gravity.CENTER);
        addWindow.setWindowAnimations(R.style.mystyle); // 添加动画
        addWindow.setLayout(CommonUtil.getScreenWidth(PartsDetailsActivity.this) - CommonUtil.dip2px(PartsDetailsActivity.this, 32), CommonUtil.dip2px(PartsDetailsActivity.this, 185));
        agreeRefundDialog.setContentView(view);
        agreeRefundDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 盘点输入的dialog
     */
    public void initPriceDialog(final String whid, final String prodId, final String stkid,
                                final String vendorid,
                                final String whname, final String enablesell, final String fqty, final String fprice) {
        final Dialog agreeRefundDialog = new Dialog(PartsDetailsActivity.this, R.style.alertView2);
        View view = LayoutInflater.from(PartsDetailsActivity.this).inflate(R.layout.dlg_one_key_inqury, null);
        TextView tvCancle, tvOk;

        tvCancle = view.findViewById(R.id.tv_cancle);
        tvOk = view.findViewById(R.id.tv_ok);

        final EditText et_shipansu = view.findViewById(R.id.et_shipansu);
        final EditText et_shipanprice = view.findViewById(R.id.et_shipanprice);
        TextView tv_zhangMian = view.findViewById(R.id.tv_zhangMian);
        TextView tv_keYong = view.findViewById(R.id.tv_keYong);
        TextView tv_kuCun = view.findViewById(R.id.tv_kuCun);
        TextView tv_chengBen = view.findViewById(R.id.tv_chengBen);

        tv_zhangMian.setText("账面(" + whname + " " + stkid + ")");
        // subZeroAndDot formats the quantities, while the cost uses exactValue, and exactValue
        // also supplies the prefilled price.
        tv_keYong.setText("可用:" + StringUtil.subZeroAndDot(enablesell));
        tv_kuCun.setText("库存:" + StringUtil.subZeroAndDot(fqty));
        tv_chengBen.setText("成本:" + StringUtil.exactValue(fprice));

        et_shipanprice.setText(StringUtil.exactValue(fprice));

        //取消按钮
        tvCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                agreeRefundDialog.dismiss();
            }
        });

        //确认按钮
        tvOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Both fields must be non-empty before submitting; text is compared untrimmed, so
                // a field holding only spaces passes this check.
                if ("".equals(et_shipansu.getText().toString()) || "".equals(et_shipanprice.getText().toString())) {
                    ToastUtil.showToast(PartsDetailsActivity.this, "实盘数和实盘成本不能为空");
                } else {
                    getPanDian(et_shipansu.getText().toString(), et_shipanprice.getText().toString(), whid, prodId, stkid, vendorid);
                    agreeRefundDialog.dismiss();
                }
            }
        });

        agreeRefundDialog.show();
        Window addWindow = agreeRefundDialog.getWindow();
        addWindow.setGravity(Gravity.CENTER);
        addWindow.setWindowAnimations(R.style.mystyle); // 添加动画
        addWindow.setLayout(CommonUtil.getScreenWidth(PartsDetailsActivity.this) - CommonUtil.dip2px(PartsDetailsActivity.this, 32), LayoutParams.WRAP_CONTENT);
        agreeRefundDialog.setContentView(view);
        agreeRefundDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 修改货架的接口
     */
    public void getXiuHuoJia(String stkId, String whid, String prodId, String vendoridStr) {
        showLoadDialog("请稍候...");
        Param request = new Param("ReportsAction.StkIdForEdit");
        new BaseUrlManage().addUserInformation(request, PartsDetailsActivity.this);
        request.setParameter("stkId", stkId);
        request.setParameter("whid", whid);
        request.setParameter("prodId", prodId);
        request.setParameter("vendorid", vendoridStr);
        okHttpManage.execRequest(PartsDetailsActivity.this, requestManage.postRequest(PartsDetailsActivity.this, request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                getProducts();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(getApplicationContext(), result.Message);
            }
        });
    }

    /**
     * 盘点
     */
    public void getPanDian(String shiPanNums, String shiPanPirce, String whid, String prodId, String stkId, String vendorid) {
        showLoadDialog("请稍候...");
        //调用远程接口，提交实盘数量和成本
        Param request = new Param("ReportsAction.BalanceUpdateQty");
        new BaseUrlManage().addUserInformation(request, PartsDetailsActivity.this);
        request.setParameter("vendorid", vendorid);
        request.setParameter("stkId", stkId);
        request.setParameter("whid", whid);
        request.setParameter("prodId", prodId);
        request.setParameter("qty", shiPanNums);
        request.setParameter("price", shiPanPirce);
        request.setParameter("createrName", BaseApplication.getInstance().userBean.username);
        request.setParameter("createrId", BaseApplication.getInstance().userBean.userid);

        okHttpManage.execRequest(PartsDetailsActivity.this, requestManage.postRequest(PartsDetailsActivity.this, request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                getProducts();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(getApplicationContext(), result.Message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 99 && resultCode == 3) {
            getProducts();//获取配件详情
        }
        if (requestCode == 88 && resultCode == RESULT_OK) {
            getProducts();//获取配件详情
        }
        //扫描货架码，填入输入框
        if (requestCode == 99 && resultCode == RESULT_OK && data != null) {
            // The scanner returns its result under the "productId" key, and that value is written
            // into the shelf dialog's input field.
            String barcode = data
                    .getStringExtra("productId");
            if (barcode != null) {
                et_huojia.setText(barcode);
            }
        }
    }
}
