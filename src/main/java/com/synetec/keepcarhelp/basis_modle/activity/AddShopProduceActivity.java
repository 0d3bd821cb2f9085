/*
 * Drives a form that either creates a new product or edits an existing one; edit mode is chosen
 * when the launching intent carries a non-empty "id", which sets type to 1 and loads the product
 * with getProducts. Picture paths collect in mList, mixing server URLs and local files. Hidden
 * fields arrive from child screens through onActivityResult, keyed by request code. On finish,
 * validate runs; if there are pictures, addUpload sends the local files and builds picurls, then
 * productAdd or productEdit posts every field. Price names fetched at start fill otherPrices,
 * which the price dialog edits and both requests send.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.adapter.OtherPriceAdapt;
import com.synetec.keepcarhelp.basis_modle.adapter.ShopProduceAddImageViewAdapt;
import com.synetec.keepcarhelp.basis_modle.modle.OtherPrice;
import com.synetec.keepcarhelp.basis_modle.modle.ProduceInfo;
import com.synetec.keepcarhelp.common.CommonBase;
import com.synetec.keepcarhelp.common.activity.ImageDispose01Activity;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.common.util.ListUtils;
import com.synetec.keepcarhelp.login.JsonUtil;
import com.synetec.keepcarhelp.util.Bimp;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.FileHelper;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.Parametere;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.GridView4ScrollView;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 基础模块
 * 商品添加
 */
public class AddShopProduceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Product record behind the form: filled by getProducts in edit mode or by a search result
     * (request 103), and read by setdata, the price dialog and the child screens; productEdit
     * takes its id from here.
     */
    ProduceInfo produceInfo;
    /**
     * Grid adapter over the picture list; several onActivityResult branches replace it with a new
     * instance, and the handler refreshes whichever instance is current.
     */
    ShopProduceAddImageViewAdapt mShopProduceAddImageViewAdapt;
    GridView4ScrollView gridView;// 显示图片
    EditText etDrawno, etName, etDesc, etPrice, etInventory;
    TextView tvClass, tvCarFit, tvFinish;

    /**
     * Pictures shown in the grid and submitted: entries containing "http" are treated by addUpload
     * as already on the server, all others as local files to upload; addImageView limits new picks
     * to 14 minus its size.
     */
    ArrayList<String> mList = new ArrayList<>();

    /**
     * Parallel title and name lists, filled only by the request 25 and 18 branches and handed to
     * the five-argument adapter constructor together with mList.
     */
    ArrayList<String> mListTitle = new ArrayList<>();
    ArrayList<String> mListNamePag = new ArrayList<>();
    /**
     * Paths just picked in the image selector; they are passed to the image processing screen and
     * later consumed by loading().
     */
    ArrayList<String> selectImageView = new ArrayList<>();

    /**
     * Index shared with the background thread in loading(), which resets it to 0 before starting.
     */
    int i = 0;

    // 传过来标示
    String idStr = "";
    /**
     * Value of the "name" extra, handed to every adapter constructor.
     */
    String nameStr = "";
    // 0是添加，1是编辑
    int type = 0;
    /**
     * Comma-separated picture URLs sent as "picurls"; addUpload rebuilds it on each submit from
     * the remote entries of mList plus the upload response.
     */
    String picurls = "";// 编辑商品时用于上传图片地址的字符串
    /* 拍照成功选中返回数据 */
    ArrayList<String> listImagfeile = new ArrayList<>();
    ArrayList<String> listImageTitle = new ArrayList<>();
    ArrayList<String> listNamePag = new ArrayList<>();
    /**
     * One entry per extra price field reported by the server; each key is sent as its own request
     * parameter by productAdd and productEdit.
     */
    List<OtherPrice> otherPrices = new ArrayList<OtherPrice>();// 其它价格
    // 1点击保存，0点击取消，添加商品时调用
    int isSave = 0;
    // 图号继承过来的值
    String stocknumStr, tuHao;

    /**
     * Form values that have no field on this screen: setdata copies them from produceInfo, results
     * 101 and 102 overwrite them, and the add and edit requests send them as they stand, null if
     * never set.
     */
    String categoryidStr, categorynameStr, packnumberStr, unitnameStr, barcodeStr, specStr, featurecodeStr,
            brandNameStr, addressnameStr, weightStr, upperlimit, lowerlimit, standardnumber, caridsoneStr,
            caridstwoStr, caridsthreeStr, fitcarnameStr, deleteCarIdStr, classnameStr, classIdStr, fitcarid,
            mPronameStr, mDrawNoStr;

    /**
     * Drawing number and name of the last picked search result; the focus listeners reopen the
     * search only when the typed text differs from these, so leaving a field unchanged after a
     * pick does not search again.
     */
    String oldDrawNoStr, oldNameStr;
    /**
     * Picture list returned by the request 17 result, which replaces mList wholesale.
     */
    ArrayList<String> listEnd;

    /**
     * Only visible and required when isAutomaticCode is 1.
     */
    EditText etCode;// 编码输入框
    /**
     * Parsed from the app-wide "whethershelves" value; productAdd sends onlinestate 0 when this is
     * 0 and 1 for any other number.
     */
    int isShelf;// 是否默认售货
    /**
     * Set by initView from "isautomaticcode"; when 1, productAdd and productEdit refuse an empty
     * code.
     */
    int isAutomaticCode;// 0 自动生成编码，1 需手动输入编码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initView, since initView reads type to decide whether to attach
        // the search focus listeners and reads tuHao and stocknumStr to prefill fields; the price
        // names are fetched in both modes.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_shop_produce);

        initData();
        initView();

        if (type == 1) {// 编辑
            getProducts();
        }
        getMobileGetProductPriceName();
    }

    // 获取商品其他名称和价格信息
    private void getMobileGetProductPriceName() {
        // Appends one OtherPrice per entry of the "table" map without clearing the list first; on
        // failure or a null map the list stays empty, so the price dialog shows no rows and no
        // extra price parameters are sent.
        CommonBase.mobileGetProductPriceName(this, new CommonBase.BaseResult() {

            @Override
            public void sucess(Object object) {
                ReturnValue returnValue = (ReturnValue) object;
                if (returnValue != null) {
                    Map<String, Object> map = returnValue.getDataTableFieldValue2("table");
                    if (map != null) {
                        Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry entry = iter.next();
                            String key = entry.getKey().toString();
                            String value = entry.getValue().toString();
                            OtherPrice model = new OtherPrice(key, value);
                            otherPrices.add(model);
                        }

                    }

                }
            }

            @Override
            public void failue() {
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        // Concatenating with "" turns a missing (null) value into the text "null" before parsing,
        // so the parse never receives a null reference.
        String tempWhethershelve = BaseApplication.getInstance().get("whethershelves") + "";
        isShelf = StringUtil.parseInt(tempWhethershelve);
        Intent intent = getIntent();
        if (intent != null) {// 编辑状态下进来的方法
            idStr = intent.getStringExtra("id");
            nameStr = intent.getStringExtra("name");
            stocknumStr = intent.getStringExtra("stocknum");
            tuHao = intent.getStringExtra("tuHao");

            // Only a non-empty id switches to edit mode; the other extras are read in both modes,
            // e.g. "tuHao" prefills the drawing number when adding.
            if (!StringUtil.isEmpty(idStr)) {
                type = 1;
            }
        }
    }

    private void getProducts() {
        // Posts ProductsAction.GetProductInfo for the current id and, if the "table" result has at
        // least one row, takes the first row as produceInfo and calls setdata(1) so the car-fit
        // display is filled as well; an empty result only closes the dialog. Also re-run after an
        // image save (request 18).
        showLoadDialog("请稍候...");
        Param beanP = new Param("ProductsAction.GetProductInfo");
        new BaseUrlManage().addUserInformation(beanP, this);
        beanP.setParameter("pid", idStr);
        okHttpManage.execRequest(this, requestManage.postRequest(this, beanP), new ResponseCallback() {

            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                List<ProduceInfo> object = result.getPersons("table", ProduceInfo.class);
                if (object != null && object.size() > 0) {
                    produceInfo = object.get(0);
                    setdata(1);
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(AddShopProduceActivity.this, result.Message);
            }

        });
    }

    @SuppressWarnings("unused")
    private void initView() {
        LinearLayout lyCode = (LinearLayout) findViewById(R.id.ly_code);
        // A value of 1 means codes are generated, so the code row is hidden and isAutomaticCode
        // becomes 0; any other value, including one that does not parse to 1, shows the row and
        // makes the code mandatory. Example: "1" parses to 1.0, equals 1, row hidden.
        String tempCode = BaseApplication.getInstance().get("isautomaticcode") + "";
        double dCode = StringUtil.parseDouble(tempCode);
        if (dCode == 1) {
            isAutomaticCode = 0;
            lyCode.setVisibility(View.GONE);
        } else {
            isAutomaticCode = 1;
            lyCode.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.tv_other_price).setOnClickListener(this);
        etCode = (EditText) findViewById(R.id.et_code);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("商品");
        LinearLayout lyInventory = (LinearLayout) findViewById(R.id.ly_inventory);
        findViewById(R.id.rl_back).setOnClickListener(this);
        gridView = (GridView4ScrollView) findViewById(R.id.iv_gridview);
        // The adapter wraps the same mList instance that setdata and loading() modify, so
        // notifyDataSetChanged is enough after those changes.
        mShopProduceAddImageViewAdapt = new ShopProduceAddImageViewAdapt(this, mList, idStr, nameStr);
        gridView.setAdapter(mShopProduceAddImageViewAdapt);

        etDrawno = (EditText) findViewById(R.id.et_drawno);
        etDrawno.setText(tuHao);
        etName = (EditText) findViewById(R.id.et_name);
        // Search-on-leave is wired only in add mode: when the drawing number field loses focus
        // with non-empty text that differs from the last pick, SelectProduceActivity is opened
        // with it as the keyword.
        if (type == 0) {
            etDrawno.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        String drawNostr = etDrawno.getText().toString();
                        if (!StringUtil.isEmpty(drawNostr)
                                && !StringUtil.isSame(oldDrawNoStr, drawNostr)) {// 图号有变化
                            getSearchMateriels(drawNostr, "");
                        }
                    }

                }
            });
        }
        if (type == 0) {
            // Same rule for the name field, which is sent as "proname" with an empty keyword.
            etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        // This local name shadows the nameStr field taken from the intent.
                        String nameStr = etName.getText().toString();
                        if (!StringUtil.isEmpty(nameStr) && !StringUtil.isSame(oldNameStr, nameStr)) {
                            getSearchMateriels("", nameStr);
                        }
                    }
                }
            });
        }
        etDesc = (EditText) findViewById(R.id.et_desc);
        etPrice = (EditText) findViewById(R.id.et_price);
        etInventory = (EditText) findViewById(R.id.et_inventory);
        String tempIsERP = BaseApplication.getInstance().userBean.isERP;
        // When the user is flagged as ERP (1), the inventory row is hidden and disabled;
        // productAdd still sends whatever text the field holds.
        double dIsERP = StringUtil.parseDouble(tempIsERP);
        if (dIsERP == 1) {
            etInventory.setEnabled(false);
            lyInventory.setVisibility(View.GONE);
        }

        etInventory.setText(stocknumStr);// 图号编辑进来
        TextView tvMore = (TextView) findViewById(R.id.tv_more);
        tvClass = (TextView) findViewById(R.id.tv_class);
        tvCarFit = (TextView) findViewById(R.id.tv_car_fit);
        tvFinish = (TextView) findViewById(R.id.tv_finish);
        tvClass.setOnClickListener(this);
        tvFinish.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        tvCarFit.setOnClickListener(this);

    }

    /**
     * 获取搜索商品信息
     *
     * @param keyword：图号
     * @param name：常用名称
     */
    private void getSearchMateriels(String keyword, String name) {
        // Exactly one of keyword or name is non-empty from the focus listeners; the picked product
        // comes back through request 103 and is applied by setdata(0).
        Intent intent = new Intent(this, SelectProduceActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("proname", name);
        startActivityForResult(intent, 103);
    }

    /**
     * 设置显示界面数据
     *
     * @param isFull ：是否更新界面全部数据，1是更新
     */
    public void setdata(int isFull) {
        // Copies the hidden fields from produceInfo and fills the visible ones; isFull 1 (load for
        // editing) also redraws the car-fit row, while 0 (search pick) leaves the car-fit choice
        // made on this screen untouched.
        upperlimit = produceInfo.upperlimit;
        lowerlimit = produceInfo.lowerlimit;
        standardnumber = produceInfo.standardnumber;
        barcodeStr = produceInfo.barcode;
        specStr = produceInfo.spec;
        featurecodeStr = produceInfo.featurecodes;
        brandNameStr = produceInfo.brandname;
        addressnameStr = produceInfo.addressname;
        categoryidStr = produceInfo.categoryid;
        categorynameStr = produceInfo.categoryname;
        packnumberStr = produceInfo.packnumber;
        unitnameStr = produceInfo.unitname;
        fitcarnameStr = produceInfo.fitcarname;

        etDrawno.setText(produceInfo.drawingno);
        etCode.setText(produceInfo.code);
        etName.setText(produceInfo.name);
        etDesc.setText(produceInfo.remark);
        etPrice.setText(produceInfo.retailprice);
        tvClass.setText(produceInfo.typename);
        classnameStr = produceInfo.typename;
        classIdStr = produceInfo.typeid_;

        if (isFull == 1) {// 有关车辆适配的
            // No default car name: show the placeholder text without an icon; otherwise show blank
            // text with the right-hand arrow drawable, whose bounds must be set for
            // setCompoundDrawables to draw it.
            if (StringUtil.isEmpty(produceInfo.defaultcarname)) {// 没有车辆适配
                tvCarFit.setText("空");
                tvCarFit.setCompoundDrawables(null, null, null, null);
            } else {// 有车辆适配
                tvCarFit.setText("");
                Drawable drawable = getResources().getDrawable(R.mipmap.iv_car_more);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvCarFit.setCompoundDrawables(null, null, drawable, null);
            }
        }

        // imgurls is split on commas and empty pieces are skipped, e.g. "a,,b," yields a and b;
        // defaultimage is used only when imgurls is empty. The entries are appended without
        // clearing mList, so the list is passed to ListUtils.removeDuplicate before refreshing.
        if (!StringUtil.isEmpty(produceInfo.imgurls)) {
            String[] imgurls = produceInfo.imgurls.split(",");
            if (imgurls != null && imgurls.length > 0) {
                for (String url : imgurls) {
                    if (!StringUtil.isEmpty(url)) {
                        mList.add(url);
                    }
                }
            }
        } else {
            if (!StringUtil.isEmpty(produceInfo.defaultimage)) {
                mList.add(produceInfo.defaultimage);
            }
        }
        ListUtils.removeDuplicate(mList);

        if (mShopProduceAddImageViewAdapt != null) {
            mShopProduceAddImageViewAdapt.notifyDataSetChanged();
        }
    }

    /**
     * @Description 将Imageview显示到界面
     */
    public void loading() {
        // Scales and saves each selected image on a background thread, appending each saved path
        // to mList and posting message 1 so the handler refreshes the grid on the main thread; one
        // more message is posted when the index reaches the end. Nothing starts when the selection
        // is empty.
        if (selectImageView == null || selectImageView.size() == 0) {
            return;
        }
        i = 0;
        // Local final references are captured, so the thread keeps working on these lists even
        // after onDestroy sets the fields to null.
        final ArrayList<String> images = selectImageView;
        final ArrayList<String> list = mList;
        new Thread(new Runnable() {

            @Override
            public void run() {
                while (true) {
                    if (i == images.size()) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                        break;
                    } else {
                        try {
                            // i advances after each path, whether or not FileHelper.saveBitmap
                            // returns a file.
                            Bitmap bm = Bimp.revitionImageSize(images.get(i));
                            File file = FileHelper.saveBitmap(bm);
                            if (file != null) {
                                list.add(file.getAbsolutePath());
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        i = i + 1;
                    }
                }
            }
        }).start();
    }

    private void addUpload() {
        // Runs only while a user is logged in; the loading dialog shown here is dismissed by the
        // upload callbacks or, later, by productAdd or productEdit.
        if (BaseApplication.getInstance().userBean != null) {
            loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
            loadDialog.setCanceledOnTouchOutside(false);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.show();
            }

            List<Parametere> files = new ArrayList<>();
            // Reset before each build so repeated submits do not accumulate URLs.
            picurls = "";
            // Example: mList = [U, P] with U a URL and P a local path gives picurls "U," and one
            // file part named "fileName_1", the suffix being the list index.
            for (int i = 0; i < mList.size(); i++) {
                String path = mList.get(i);
                if (!path.contains("http")) {// 本地图片
                    File f = new File(mList.get(i));
                    if (f != null) {
                        files.add(new Parametere("fileName_" + i, f.getAbsolutePath()));
                    }
                } else {// 网络图片
                    if (!StringUtil.isEmpty(path) && path.contains("http")) {
                        picurls += path + ",";
                    }
                }
            }

            // Nothing local to send: go straight to the product request, which keeps and later
            // closes the dialog opened above.
            if (files.size() == 0) {// 没有需要上传的图片
                if (type == 1) {
                    productEdit();// 编辑
                } else if (type == 0) {
                    productAdd();// 添加
                }
                return;
            }

            BaseUrlManage baseUrl = new BaseUrlManage();
            Param request = new Param("");
            baseUrl.addUserInformation(request, this);
            request.setParameter("userId", BaseApplication.getInstance().userBean.userid);
            request.setParameter("userToken", BaseApplication.getInstance().userBean.usertoken);
            // The upload always sends product id 0, in edit mode too.
            request.setParameter("prodId", 0);

            okHttpManage.execLoginRequest(this, requestManage.pushImageRequest(this, files, request),
                    new ResponseCallback() {

                        @Override
                        public void onError(Call call, ReturnValue result) {
                            if (loadDialog != null && !isFinishing()) {
                                loadDialog.dismiss();
                            }
                        }

                        @Override
                        public void onSuccess(ReturnValue result) {
                            // The uploaded URLs from the response's "table" value are appended
                            // after the existing remote ones; productAdd strips one trailing
                            // comma, while productEdit sends picurls as it is.
                            picurls += JsonUtil.getJsonValueByKey(result.Message, "table");

                            if (type == 0) {// 添加
                                productAdd();
                            } else if (type == 1) {// 编辑
                                productEdit();
                                // Marked OK before the edit request finishes; productEdit sets the
                                // same result again on success.
                                setResult(RESULT_OK, getIntent());
                            }
                        }

                        @Override
                        public void onFailure(ReturnValue result) {
                            if (loadDialog != null && !isFinishing()) {
                                loadDialog.dismiss();
                            }
                            ToastUtil.showToast(AddShopProduceActivity.this, result.Message);
                        }
                    });

        }
    }

    public void initPriceDialog() {
        // Builds a new dialog on each tap. When produceInfo exists, each known price key takes the
        // matching produceInfo value, overwriting anything typed earlier; keys not in the chain
        // keep their value. Save sets isSave to 1 and Cancel to 0, which decides in productAdd
        // whether the values or "0" are sent.
        final Dialog otherPriceDialog = new Dialog(this, R.style.alertView2);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_u_other_price, null);
        dialogView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                isSave = 0;
                if (otherPriceDialog != null) {
                    otherPriceDialog.dismiss();
                }
            }
        });
        final ListView lvList = (ListView) dialogView.findViewById(R.id.lv_list);
        if (produceInfo != null) {
            for (OtherPrice otherPrice : otherPrices) {
                if (StringUtil.isSame(otherPrice.key, "wholesaleprice")) {// 批发价
                    otherPrice.value = produceInfo.wholesaleprice;
                } else if (StringUtil.isSame(otherPrice.key, "standbyprice1")) {// 备用价1
                    otherPrice.value = produceInfo.standbyprice1;
                } else if (StringUtil.isSame(otherPrice.key, "standbyprice2")) {// 备用价2
                    otherPrice.value = produceInfo.standbyprice2;
                } else if (StringUtil.isSame(otherPrice.key, "consultprice")) {// 电议价
                    otherPrice.value = produceInfo.consultprice;
                } else if (StringUtil.isSame(otherPrice.key, "standbyprice3")) {// 备用价3
                    otherPrice.value = produceInfo.standbyprice3;
                } else if (StringUtil.isSame(otherPrice.key, "transferprice")) {// 调拨价
                    otherPrice.value = produceInfo.transferprice;
                } else if (StringUtil.isSame(otherPrice.key, "batchprice")) {// 订货价
                    otherPrice.value = produceInfo.batchprice;
                } else if (StringUtil.isSame(otherPrice.key, "counterclaimprice")) {// 索赔价
                    otherPrice.value = produceInfo.counterclaimprice;
                } else if (StringUtil.isSame(otherPrice.key, "xpartsprice")) {
                    otherPrice.value = produceInfo.xpartsprice;
                } else if (StringUtil.isSame(otherPrice.key, "lastpurprice")) {// 最近采购价
                    otherPrice.value = produceInfo.lastpurprice;
                } else if (StringUtil.isSame(otherPrice.key, "retailprice")) {// 零售价
                    otherPrice.value = produceInfo.retailprice;
                }

            }

        }
        // The adapter receives the same OtherPrice objects that productAdd and productEdit later
        // read.
        OtherPriceAdapt adapt = new OtherPriceAdapt(this, otherPrices, produceInfo);
        lvList.setAdapter(adapt);

        dialogView.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                isSave = 1;
                if (otherPriceDialog != null) {
                    otherPriceDialog.dismiss();
                }
            }
        });

        // 设置布局
        otherPriceDialog.show();
        // The window is sized after show(): screen width minus 32dp, and 300dp high.
        Window dialogWindow = otherPriceDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mystyle); // 添加动画
        dialogWindow.setLayout(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 32),
                CommonUtil.dip2px(this, 300));
        otherPriceDialog.setContentView(dialogView);
        otherPriceDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_back: // 返回
                // Leaving the screen also deletes the temporary image cache directory.
                finish();
                FileHelper.deleteDir(FileHelper.CACHETEMPIMAGE);
                break;
            case R.id.tv_other_price:// 其它价格
                initPriceDialog();
                break;
            case R.id.tv_more: // 更多
                intent = new Intent(this, ShopProducMoreActivity.class);
                intent.putExtra("produceInfo", produceInfo);
                // Result returns as request 102 with the extra fields.
                startActivityForResult(intent, 102);
                break;
            case R.id.tv_class: // 分类
                intent = new Intent(this, SelectShopClassficActivity.class);
                startActivityForResult(intent, 100);

                break;
            case R.id.tv_car_fit:// 车辆适配
                intent = new Intent(this, ApplicableModelsActivity.class);
                // The ids of removed cars are passed only when adding; onResume fills them from
                // the app-wide store.
                if (type == 0) {// 添加
                    intent.putExtra("deleteCarIdStr", deleteCarIdStr);
                }
                intent.putExtra("type", type);
                intent.putExtra("produceInfo", produceInfo);
                intent.putExtra("caridsoneStr", caridsoneStr);
                intent.putExtra("caridstwoStr", caridstwoStr);
                intent.putExtra("caridsthreeStr", caridsthreeStr);
                startActivityForResult(intent, 101);
                break;
            case R.id.tv_finish:// 添加

                // Both modes validate first; with pictures the upload path decides add or edit,
                // and without pictures the loading dialog is opened here because productAdd and
                // productEdit only dismiss it.
                if (type == 0) {
                    if (validate()) {
                        if (mList != null && mList.size() > 0) {
                            addUpload();
                        } else {
                            loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
                            loadDialog.setCanceledOnTouchOutside(false);
                            if (loadDialog != null && !isFinishing()) {
                                loadDialog.show();
                            }
                            productAdd();
                        }
                    }
                } else if (type == 1) {
                    if (validate()) {
                        if (mList != null && mList.size() > 0) {
                            addUpload();
                        } else {
                            loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
                            loadDialog.setCanceledOnTouchOutside(false);
                            if (loadDialog != null && !isFinishing()) {
                                loadDialog.show();
                            }
                            productEdit();
                        }
                    }
                }
                break;

        }
    }

    /**
     * Checks drawing number, name and price in that order and stops at the first empty one with a
     * toast; the code check lives in productAdd and productEdit because it depends on
     * isAutomaticCode.
     */
    private boolean validate() {
        boolean isvalidate = false;
        String drawStr = etDrawno.getText().toString();
        if (StringUtil.isEmpty(drawStr)) {
            ToastUtil.showToast(getApplicationContext(), "图号不能为空");
            return isvalidate;
        }
        String nameStr = etName.getText().toString();
        if (StringUtil.isEmpty(nameStr)) {
            ToastUtil.showToast(getApplicationContext(), "名称不能为空");
            return isvalidate;
        }
        String priceStr = etPrice.getText().toString();
        if (StringUtil.isEmpty(priceStr)) {
            ToastUtil.showToast(getApplicationContext(), "价格不能为空");
            return isvalidate;
        }
        isvalidate = true;
        return isvalidate;

    }

    /**
     * 编辑
     */
    private void productEdit() {
        // An empty required code closes the dialog opened by the caller and aborts before any
        // request is built.
        String code = etCode.getText().toString();
        if (isAutomaticCode == 1 && StringUtil.isEmpty(code)) {
            if (loadDialog != null) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(getApplicationContext(), "编码不能为空");
            return;
        }
        Param request = new Param("ProductsAction.ProductEdit");
        // The product id comes from produceInfo, which is loaded by getProducts in edit mode.
        request.setParameter("pid", produceInfo.id);
        new BaseUrlManage().addUserInformation(request, this);
        request.setParameter("drawingno", etDrawno.getText().toString());
        request.setParameter("name", etName.getText().toString());
        request.setParameter("remark", etDesc.getText().toString());
        request.setParameter("retailprice", etPrice.getText().toString());

        request.setParameter("typename", classnameStr);
        request.setParameter("typeid", classIdStr);
        request.setParameter("fitcarname", fitcarnameStr);

        request.setParameter("barcode", barcodeStr);
        request.setParameter("spec", specStr);

        request.setParameter("code", code);
        request.setParameter("featurecodes", featurecodeStr);
        request.setParameter("brandname", brandNameStr);
        request.setParameter("addressname", addressnameStr);
        request.setParameter("categoryid", categoryidStr);
        request.setParameter("categoryname", categorynameStr);
        request.setParameter("packnumber", packnumberStr);
        request.setParameter("unitname", unitnameStr);
        // The weight is passed through StringUtil.parseEmpty before sending.
        request.setParameter("weight", StringUtil.parseEmpty(weightStr));

        request.setParameter("picurls", picurls);
        request.setParameter("upperlimit", upperlimit);
        request.setParameter("lowerlimit", lowerlimit);
        request.setParameter("standardnumber", standardnumber);
        // Every extra price is sent under its own key, even when the price dialog was cancelled.
        for (OtherPrice otherPrice : otherPrices) {
            request.setParameter(otherPrice.key, otherPrice.value);
        }

        okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {

            @Override
            public void onError(Call call, ReturnValue result) {
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(ReturnValue result) {

                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }
                // Success hands RESULT_OK back to the caller and closes the form; failure keeps
                // the form open with the server message.
                setResult(RESULT_OK, getIntent());
                ToastUtil.showToast(getApplicationContext(), result.Message);
                finish();
            }

            @Override
            public void onFailure(ReturnValue result) {
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.showToast(getApplicationContext(), result.Message);
            }

        });

    }

    /**
     * 添加
     */
    private void productAdd() {
        String code = etCode.getText().toString();
        if (isAutomaticCode == 1 && StringUtil.isEmpty(code)) {
            if (loadDialog != null) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(getApplicationContext(), "编码不能为空");
            return;
        }

        Param request = new Param("ProductsAction.ProductAdd");
        new BaseUrlManage().addUserInformation(request, this);
        request.setParameter("drawingno", etDrawno.getText().toString());
        request.setParameter("name", etName.getText().toString());
        request.setParameter("remark", etDesc.getText().toString());
        request.setParameter("retailprice", etPrice.getText().toString());
        // Only the add request sends an opening stock number.
        request.setParameter("stocknum", etInventory.getText().toString());

        request.setParameter("typename", classnameStr);
        request.setParameter("typeid", classIdStr);
        request.setParameter("fitcarname", fitcarnameStr);

        request.setParameter("barcode", barcodeStr);
        request.setParameter("spec", specStr);

        request.setParameter("code", code);
        request.setParameter("featurecodes", featurecodeStr);
        request.setParameter("brandname", brandNameStr);
        request.setParameter("addressname", addressnameStr);
        request.setParameter("categoryid", categoryidStr);
        request.setParameter("categoryname", categorynameStr);
        request.setParameter("packnumber", packnumberStr);
        request.setParameter("unitname", unitnameStr);

        // Any non-zero isShelf value puts the new product online.
        if (isShelf == 0) {
            request.setParameter("onlinestate", 0);
        } else {
            request.setParameter("onlinestate", 1);
        }
        // Drops one trailing comma, e.g. "U1,U2," becomes "U1,U2"; a string without a trailing
        // comma is left unchanged.
        if (!StringUtil.isEmpty(picurls)
                && StringUtil.isSame(picurls.substring(picurls.length() - 1, picurls.length()).trim(), ",")) {
            picurls = picurls.substring(0, picurls.length() - 1);
        }
        request.setParameter("picurls", picurls);
        request.setParameter("weight", StringUtil.parseEmpty(weightStr));
        // Car ids come from the request 101 result; they stay null if no car fit was chosen.
        request.setParameter("caridsone", caridsoneStr);
        request.setParameter("caridstwo", caridstwoStr);
        request.setParameter("caridsthree", caridsthreeStr);

        request.setParameter("upperlimit", upperlimit);
        request.setParameter("lowerlimit", lowerlimit);
        request.setParameter("standardnumber", standardnumber);
        // Unless Save was pressed in the price dialog, every extra price is sent as "0".
        for (OtherPrice otherPrice : otherPrices) {
            if (isSave == 1) {
                request.setParameter(otherPrice.key, otherPrice.value);
            } else {
                request.setParameter(otherPrice.key, "0");
            }
        }

        okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {

            @Override
            public void onError(Call call, ReturnValue result) {
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(ReturnValue result) {
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.showToast(getApplicationContext(), result.Message);
                setResult(RESULT_OK, getIntent());
                finish();
            }

            @Override
            public void onFailure(ReturnValue result) {
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.showToast(getApplicationContext(), result.Message);
            }

        });

    }

    /**
     * @Description 拍照打开引用相册
     */
    public void addImageView() {
        Intent intent = new Intent(this, AddSelectImageViewActivity.class);
        // Limits the picker so the total stays at 14, e.g. 3 pictures already present allow 11
        // more; the result arrives as request 99.
        intent.putExtra("selectcount", 14 - mList.size());
        intent.putExtra("isshowphoto", true);
        startActivityForResult(intent, 99);
    }

    Handler handler = new Handler() {
        // Message 1 comes from loading(), once per saved image and once at the end; other codes
        // are ignored.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (mShopProduceAddImageViewAdapt != null) {
                        mShopProduceAddImageViewAdapt.notifyDataSetChanged();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 99 with OK: a non-empty "result" list is sent on to the image processing screen
        // (request 25) with empty title and name lists of the same length; otherwise a returned
        // barcode is used as the drawing number for a search.
        if (resultCode == RESULT_OK && requestCode == 99) {
            if (data != null) {
                ArrayList<String> barlist = data.getStringArrayListExtra("result");
                ArrayList<String> listImageTitleNull = new ArrayList<>();
                String barcodeStrStr = data.getStringExtra("barcodeStr");
                if (barlist != null && barlist.size() > 0) {

                    selectImageView.clear();
                    selectImageView.addAll(barlist);
                    // 图片处理界面
                    Intent intnet = new Intent(this, ImageDispose01Activity.class);
                    intnet.putExtra("listImagfeile", selectImageView);
                    intnet.putExtra("peiId", idStr);
                    for (int i = 0; i < selectImageView.size(); i++) {
                        listImageTitleNull.add("");
                    }
                    // The same list of empty strings is passed for both extras.
                    intnet.putExtra("listImageTitle", listImageTitleNull);
                    intnet.putExtra("listNamePag", listImageTitleNull);
                    startActivityForResult(intnet, 25);
                } else {
                    if (!StringUtil.isEmpty(barcodeStrStr)) {
                        getSearchMateriels(barcodeStrStr, "");
                    }
                }

            }

        } else if (requestCode == 25 && resultCode == 11) {
            //从引用相册搞过来的图片处理
            if (idStr != null) {
                // getStringExtra gives null when "id" was not sent; with an id present the
                // returned paths go through loading(), otherwise paths, titles and names are
                // appended and a new adapter is built.
                ArrayList<String> barlist = data.getStringArrayListExtra("listImagfeile");
                selectImageView.clear();
                selectImageView.addAll(barlist);
                loading();
            } else {

                listImagfeile = data.getStringArrayListExtra("listImagfeile");
                listImageTitle = data.getStringArrayListExtra("listImageTitle");
                listNamePag = data.getStringArrayListExtra("listNamePag");
                mList.addAll(listImagfeile);
                mListTitle.addAll(listImageTitle);
                mListNamePag.addAll(listNamePag);

                mShopProduceAddImageViewAdapt = new ShopProduceAddImageViewAdapt(this, mList, nameStr, mListTitle,
                        mListNamePag);
                gridView.setAdapter(mShopProduceAddImageViewAdapt);
            }

        } else if (resultCode == RESULT_OK && requestCode == 100) {
            if (data != null) {
                // Category picked in request 100; its id and name are sent as typeid and typename.
                classIdStr = data.getStringExtra("id");
                classnameStr = data.getStringExtra("name");
                tvClass.setText(classnameStr);
            }
        } else if (resultCode == RESULT_OK && requestCode == 101) {
            if (data != null) {
                // Car-fit ids and name from request 101; the arrow icon is shown even if no data
                // came back.
                caridsoneStr = data.getStringExtra("caridsone");
                caridstwoStr = data.getStringExtra("caridstwo");
                caridsthreeStr = data.getStringExtra("caridsthree");
                fitcarnameStr = data.getStringExtra("fitcarname");
            }
            tvCarFit.setText("");
            Drawable drawable = getResources().getDrawable(R.mipmap.iv_car_more);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvCarFit.setCompoundDrawables(null, null, drawable, null);
        } else if (RESULT_OK == resultCode && requestCode == 102) {// 选择商品更多界面
            if (data != null) {
                // Request 102 returns the extra fields; the limits arrive under "up_limit",
                // "low_limit" and "biaozhunInventory" but are sent as upperlimit, lowerlimit and
                // standardnumber.
                barcodeStr = data.getStringExtra("barcode");
                specStr = data.getStringExtra("spec");
                featurecodeStr = data.getStringExtra("featurecodes");
                brandNameStr = data.getStringExtra("brandname");
                addressnameStr = data.getStringExtra("addressname");
                categoryidStr = data.getStringExtra("categoryid");
                categorynameStr = data.getStringExtra("categoryname");
                packnumberStr = data.getStringExtra("packnumber");
                unitnameStr = data.getStringExtra("unitname");
                upperlimit = data.getStringExtra("up_limit");
                lowerlimit = data.getStringExtra("low_limit");
                standardnumber = data.getStringExtra("biaozhunInventory");
                weightStr = data.getStringExtra("weight");

            }

        } else if (RESULT_OK == resultCode && requestCode == 103) {// 获取搜索商品界面信息数据回去
            if (data != null) {
                // The picked product replaces produceInfo and its drawing number and name become
                // the comparison values for the focus listeners before the fields are refilled
                // with setdata(0).
                produceInfo = (ProduceInfo) data.getSerializableExtra("produceInfo");
                oldDrawNoStr = produceInfo.drawingno;
                oldNameStr = produceInfo.name;
                setdata(0);

            }

        } else if (requestCode == 99) {// 扫码界面回来
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String barcodeStr = data.getStringExtra("productId");
                    Intent intent = new Intent();
                    intent.putExtra("barcodeStr", barcodeStr);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        } else if (requestCode == 17 && resultCode == 11) {
            // 继续添加另个图片
            listEnd = data.getStringArrayListExtra("listEnd");
            // Request 17 returning 11 replaces the whole picture list with "listEnd", or empties
            // it when that extra is absent.
            mList.clear();
            if (listEnd != null) {
                mList.addAll(listEnd);
            }
            mShopProduceAddImageViewAdapt = new ShopProduceAddImageViewAdapt(this, mList, idStr, nameStr);
            gridView.setAdapter(mShopProduceAddImageViewAdapt);
        } else if (requestCode == 17 && resultCode == 12) {
            // 图片处理回退回来
            listImagfeile.clear();
            // Request 17 returning 12 discards the current pictures and rebuilds the list and
            // adapter from the returned lists.
            listImageTitle.clear();
            listNamePag.clear();
            mList.clear();
            listImagfeile = data.getStringArrayListExtra("listImagfeile");
            listImageTitle = data.getStringArrayListExtra("listImageTitle");
            listNamePag = data.getStringArrayListExtra("listNamePag");
            if (listImagfeile != null) {
                mList.addAll(listImagfeile);
            }

            mShopProduceAddImageViewAdapt = new ShopProduceAddImageViewAdapt(this, mList, nameStr, listImageTitle,
                    listNamePag);
            gridView.setAdapter(mShopProduceAddImageViewAdapt);
        } else if (requestCode == 18 && resultCode == 3) {
            // 本地图片处理
            String stringTag = data.getStringExtra("tag");
            // Tag "newShop" appends the processed pictures and their titles; any other tag reloads
            // the product from the server.
            if ("newShop".equals(stringTag)) {// 图片添加商品
                listImagfeile = data.getStringArrayListExtra("listImagfeile");
                listImageTitle = data.getStringArrayListExtra("listImageTitle");
                listNamePag = data.getStringArrayListExtra("listNamePag");

                if (listImagfeile != null) {
                    mList.addAll(listImagfeile);
                }

                if (listImageTitle != null) {
                    mListTitle.addAll(listImageTitle);
                }

                if (listNamePag != null) {
                    mListNamePag.addAll(listNamePag);
                }

                mShopProduceAddImageViewAdapt = new ShopProduceAddImageViewAdapt(this, mList, nameStr, mListTitle,
                        mListNamePag);
                gridView.setAdapter(mShopProduceAddImageViewAdapt);
            } else {// 保存图片
                getProducts();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Other screens leave values in the app-wide store; each is read once and then reset to ""
        // so it acts only once. A non-empty "deleteCarIdStr" replaces the field, and a non-empty
        // "cleandata" resets the car-fit row to its empty state.
        Object object = BaseApplication.getInstance().get("deleteCarIdStr");

        if (StringUtil.isEmpty(object)) {

        } else {
            if (StringUtil.isEmpty(object.toString())) {

            } else {
                deleteCarIdStr = object.toString();
            }
        }
        BaseApplication.getInstance().put("deleteCarIdStr", "");

        Object cleandataoj = BaseApplication.getInstance().get("cleandata");
        if (StringUtil.isEmpty(cleandataoj)) {

        } else if (StringUtil.isEmpty(cleandataoj.toString())) {

        } else {
            tvCarFit.setText("空");
            tvCarFit.setCompoundDrawables(null, null, null, null);

        }

        BaseApplication.getInstance().put("cleandata", "");

    }

    @Override
    protected void onDestroy() {
        // Pending handler messages are removed so a refresh from loading() is not delivered after
        // the screen is gone.
        mList = null;
        selectImageView = null;
        mShopProduceAddImageViewAdapt = null;
        handler.removeCallbacksAndMessages(null);
        System.gc();
        super.onDestroy();
    }

    public void scanCode() {
        // The scan result also returns under request 99, so it is handled by the first branch of
        // onActivityResult.
        Intent intent = new Intent(this, MipcaActivityCapture.class);
        intent.putExtra("addepcdata", 1);
        startActivityForResult(intent, 99);
    }

}
