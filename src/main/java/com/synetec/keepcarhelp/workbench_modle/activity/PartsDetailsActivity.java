/*
 * Shows the details of one part. The product and warehouse ids come from the launching intent, and
 * a request fills the header, stock, price and attribute views from the first returned row; that
 * load repeats on every resume and after a child screen returns data. Taps open the image viewer
 * or camera screen, the product editor, barcode printing, or a price dialog. The price dialog is
 * fed by a two-step chain: fetch a list of price names, then fetch the product's own record, and
 * overwrite each name's value with the record field of the same key. The filled list and the
 * dialog are kept, so later taps reopen them without new requests.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.basis_modle.activity.AddShopProduceActivity;
import com.synetec.keepcarhelp.basis_modle.modle.OtherPrice;
import com.synetec.keepcarhelp.common.CommonBase;
import com.synetec.keepcarhelp.common.PhotographActivity;
import com.synetec.keepcarhelp.common.activity.ImageDisposeActivity;
import com.synetec.keepcarhelp.modle.PartsBean;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.util.print.BillsAndWifiPrintConnUtils;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.adapter.ProdNewPriceAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

@SuppressWarnings({ "rawtypes", "unused" })
public class PartsDetailsActivity extends BaseActivity implements View.OnClickListener {

    ImageView img_title;

    TextView tv_name;
    TextView tv_info;
    TextView tv_stockNums;
    TextView tv_zaiTuNums;
    TextView tv_occupyNums;
    TextView tv_usableNums;
    TextView tv_retailNums;
    TextView tv_cableShopNums;
    TextView tv_classify;
    TextView tv_describe;
    TextView tv_carType;
    TextView tv_classify2;
    TextView tv_barCode;
    TextView tv_spec;
    TextView tv_feature;
    TextView tv_brand;
    TextView tv_adress;
    TextView tv_grade;
    TextView tv_measureUnit;
    TextView tv_stockWarn;
    TextView tv_more;

    LinearLayout lr_more;
    LinearLayout lr_cableShop, lr_shop, lr_compile, lr_barCodePrint, lr_price_search;

    // Both ids are read from the intent in onCreate and passed into every request. prodid starts
    // as an empty string, but getStringExtra replaces it and yields null when the extra is absent.
    String prodid = "", whid;
    // Stays null until the first successful load, and most click handlers do nothing until then.
    PartsBean bean;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    private WorkbenchUrlManage workbenchUrlManage;
    // Created once by initNewPriceDialog and reused, so its grid and cancel listener are wired
    // only one time.
    Dialog dialogHandle;

    // The list given to the price adapter; a non-empty list means the price chain already ran, and
    // the next tap just reopens the dialog.
    List<Object> mList = new ArrayList<>();
    // Price entries built from the name table, whose values are later overwritten by matching
    // fields of prodMap.
    List<OtherPrice> otherPrices = new ArrayList<OtherPrice>();
    // First row of the product record, used only to fill prices.
    private Map prodMap;

    ProdNewPriceAdapter prodNewPriceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_parts_details);
        super.onCreate(savedInstanceState);
        prodid = getIntent().getStringExtra("prodid");
        whid = getIntent().getStringExtra("whid");
        initView();
    }

    public void initView() {
        setActivityTitle("配件详情");
        img_title = (ImageView) findViewById(R.id.img_title);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_stockNums = (TextView) findViewById(R.id.tv_stockNums);
        tv_zaiTuNums = (TextView) findViewById(R.id.tv_zaiTuNums);
        tv_occupyNums = (TextView) findViewById(R.id.tv_occupyNums);
        tv_usableNums = (TextView) findViewById(R.id.tv_usableNums);
        tv_retailNums = (TextView) findViewById(R.id.tv_retailNums);
        tv_cableShopNums = (TextView) findViewById(R.id.tv_cableShopNums);
        tv_classify = (TextView) findViewById(R.id.tv_classify);
        tv_describe = (TextView) findViewById(R.id.tv_describe);
        tv_carType = (TextView) findViewById(R.id.tv_carType);
        tv_classify2 = (TextView) findViewById(R.id.tv_classify2);
        tv_barCode = (TextView) findViewById(R.id.tv_barCode);
        tv_spec = (TextView) findViewById(R.id.tv_spec);
        tv_feature = (TextView) findViewById(R.id.tv_feature);
        tv_brand = (TextView) findViewById(R.id.tv_brand);
        tv_adress = (TextView) findViewById(R.id.tv_adress);
        tv_grade = (TextView) findViewById(R.id.tv_grade);
        tv_measureUnit = (TextView) findViewById(R.id.tv_measureUnit);
        tv_stockWarn = (TextView) findViewById(R.id.tv_stockWarn);
        tv_more = (TextView) findViewById(R.id.tv_more);

        lr_more = (LinearLayout) findViewById(R.id.lr_more);
        lr_cableShop = (LinearLayout) findViewById(R.id.lr_cableShop);
        lr_shop = (LinearLayout) findViewById(R.id.lr_shop);
        lr_compile = (LinearLayout) findViewById(R.id.lr_compile);
        lr_barCodePrint = (LinearLayout) findViewById(R.id.lr_barCodePrint);
        lr_price_search = (LinearLayout) findViewById(R.id.lr_price_search);

        // Every clickable view routes to onClick below, which dispatches on the view id.
        img_title.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        lr_cableShop.setOnClickListener(this);
        lr_shop.setOnClickListener(this);
        lr_compile.setOnClickListener(this);
        lr_barCodePrint.setOnClickListener(this);
        lr_price_search.setOnClickListener(this);

        // The clients must exist before getProdInfo, since it uses all three to build and send the
        // request.
        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();

        // The adapter is created over the still-empty mList; fillPriceData later fills that same
        // list object.
        prodNewPriceAdapter = new ProdNewPriceAdapter(this, mList);
        getProdInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the activity returns to the foreground, so the views follow the latest
        // server data.
        getProdInfo();
    }

    @Override
    public void onClick(View v) {
        // Cases that only choose a target store it here, and the single startActivity at the end
        // launches it; cases that start their own activity leave it null or are excluded there.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_more:
                // The expanded state is held only in the label text: if it reads the expand label,
                // the extra section is shown and the label switches to collapse, and otherwise the
                // reverse.
                if ("展开更多选项>>".equals(tv_more.getText().toString())) {
                    tv_more.setText("收缩>>");
                    lr_more.setVisibility(View.VISIBLE);
                } else {
                    tv_more.setText("展开更多选项>>");
                    lr_more.setVisibility(View.GONE);
                }
                break;
            case R.id.img_title:
                if (bean != null) {
                    // A part with a default image opens the image viewer at position "0"; a part
                    // without one opens the camera screen, titled with the product name.
                    if (!StringUtil.isEmpty(bean.defaultimage)) {
                        intent = new Intent(this, ImageDisposeActivity.class);
                        intent.putExtra("peiId", bean.prodid);
                        intent.putExtra("selectPosition", "0");
                    } else {
                        if (!StringUtil.isEmpty(bean.defaultimage)) {
                            intent = new Intent(this, ImageDisposeActivity.class);
                            intent.putExtra("peiId", bean.prodid);
                            intent.putExtra("selectPosition", "0");
                        } else {
                            intent = new Intent(this, PhotographActivity.class);
                            intent.putExtra("peiId", bean.prodid);
                            intent.putExtra("biaoTi", bean.prodname);
                        }
                    }
                }
                break;
            case R.id.lr_shop:
                if (bean != null) {
                    intent = new Intent(this, PhotographActivity.class);
                    // The camera screen gets prodid from the intent rather than bean.prodid.
                    intent.putExtra("peiId", prodid);
                    intent.putExtra("biaoTi", bean.prodname);
                    // Uses request code 18, the same code onActivityResult checks before
                    // reloading.
                    startActivityForResult(intent, 18);
                }
                break;
            case R.id.lr_compile:
                if (bean != null) {
                    // A separate variable keeps the shared intent null, so the startActivity at
                    // the end does not launch a second screen.
                    Intent intent1 = new Intent(this, AddShopProduceActivity.class);
                    intent1.putExtra("id", prodid);
                    intent1.putExtra("name", bean.prodname);
                    intent1.putExtra("stocknum", bean.fqty);
                    intent1.putExtra("tuHao", bean.drawingno);
                    startActivityForResult(intent1, 18);
                }
                break;
            case R.id.lr_barCodePrint:
                // Prints this product's barcode through the shared print helper; apart from
                // prodid, the arguments are fixed values.
                BillsAndWifiPrintConnUtils.getInstence().setAllModleToProdModel(this, null, 6, prodid, "", "");
                break;
            case R.id.lr_price_search:
                // A filled list means the chain already ran, so the kept dialog is shown without
                // new requests.
                if (mList != null && mList.size() > 0) {
                    initNewPriceDialog();
                } else {
                    // The chain's callbacks dismiss this loading dialog.
                    showLoadDialog("加载中...");
                    getMobileGetProductPriceName();
                }
                break;
            default:
                break;
        }
        // lr_shop also stores its intent in the shared variable but has already started it for a
        // result, so it is skipped here to avoid a second launch.
        if (intent != null && v.getId() != R.id.lr_shop) {
            startActivity(intent);
        }
    }

    public void getProdInfo() {
        // The request carries prodid and whid, and each of the three callbacks dismisses the
        // loading dialog.
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(PartsDetailsActivity.this, requestManage.postRequest(PartsDetailsActivity.this, workbenchUrlManage.serRepair_GetSerProductInfo(PartsDetailsActivity.this, prodid, whid)),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        List<PartsBean> partsBeen;
                        partsBeen = result.getPersons("table", PartsBean.class);
                        // An empty or missing table leaves the views and bean as they were.
                        if (partsBeen == null || partsBeen.size() == 0) {
                            return;
                        }
                        // Only the first row is used, even if the server returns several.
                        bean = partsBeen.get(0);
                        ImageLoaderUtil.loadDefaultPartsImage(bean.defaultimage, img_title);
                        tv_name.setText(bean.prodcode + "  " + bean.prodname);
                        tv_info.setText(bean.drawingno + "  " + bean.fitcarname + "  " + bean.addressname + "  " + bean.spec + "  " + bean.featurecodes);
                        tv_stockNums.setText("库存数:" + bean.fqty);
                        // This view shows the cost price, despite its field name.
                        tv_zaiTuNums.setText("成本价:" + bean.fprice);
                        tv_retailNums.setText("零售价：" + bean.retailprice);
                        tv_cableShopNums.setText("电商价：" + bean.xpartsprice);
                        tv_classify.setText(bean.typename);
                        tv_carType.setText(bean.fitcarname);
                        tv_barCode.setText(bean.barcode);
                        tv_spec.setText(bean.spec);
                        tv_feature.setText(bean.featurecodes);
                        tv_brand.setText(bean.brandname);
                        tv_adress.setText(bean.addressname);
                        tv_grade.setText(bean.categoryname);
                        tv_measureUnit.setText(StringUtil.parseEmpty(bean.unitname));
                        // Upper limit, lower limit and standard stock are joined into one line.
                        tv_stockWarn.setText("上限：" + bean.upperlimit + " 下限：" + bean.lowerlimit + " 标准库存：" + bean.standardnumber);
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        // A failure may come without a result, and then no message is shown.
                        if (result != null) {
                            ToastUtil.showToast(PartsDetailsActivity.this, result.Message);
                        }
                    }
                });
    }

    // First step of the price chain: fetch the price names, then hand off to getProductsInfos.
    private void getMobileGetProductPriceName() {
        CommonBase.mobileGetProductPriceName(this, new CommonBase.BaseResult() {
            @Override
            public void sucess(Object object) {
                ReturnValue returnValue = (ReturnValue) object;
                if (returnValue != null) {
                    // The table is read as a key-to-value map, and each entry becomes one
                    // OtherPrice with that key and value.
                    Map<String, Object> map = returnValue.getDataTableFieldValue2("table");
                    if (map != null) {
                        Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry entry = iter.next();
                            String key = entry.getKey().toString();
                            String val = entry.getValue().toString();
                            OtherPrice priceInfo = new OtherPrice(key, val);
                            otherPrices.add(priceInfo);
                        }
                    }
                    // Runs whenever the response is non-null, even if the name map was missing and
                    // nothing was added.
                    getProductsInfos();
                }
            }

            @Override
            public void failue() {
                // On failure only the loading dialog closes; no price dialog appears, and mList
                // stays empty, so the next tap retries the whole chain.
                dismissLoadDialog();

            }
        });
    }

    /**
     * 获取单个产品的所有售价信息
     */
    private void getProductsInfos() {
        showLoadDialog("加载中...");
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.productsAction_GetProductInfo(this, prodid)),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        // The rows arrive as raw maps; only the first is kept, and a missing or
                        // empty table leaves the dialog unshown.
                        ArrayList<Map> prodMaps = (ArrayList<Map>)result.getPersons("table", Map.class);
                        if (prodMaps != null && prodMaps.size() > 0) {
                            prodMap = prodMaps.get(0);
                            fillPriceData();
                        }
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        if (result != null) {
                            ToastUtil.showToast(PartsDetailsActivity.this, result.Message);
                        }
                    }
                });
    }

    /**
     * 填充数据
     */
    private void fillPriceData() {
        // Example: if otherPrices holds key "p1" with value "Label" and prodMap maps "p1" to 12.5,
        // the value becomes "12.5". Keys missing from prodMap keep the value from the name table.
        if (prodMap != null && otherPrices != null) {
            for (OtherPrice otherPrice : otherPrices) {
                if (prodMap.containsKey(otherPrice.key)) {
                    otherPrice.value = String.valueOf(prodMap.get(otherPrice.key));
                }
            }
        }
        // The list is refilled in place, keeping the same object that was given to the adapter.
        mList.clear();
        mList.addAll(otherPrices);

        initNewPriceDialog();
    }

    /**
     * 售价明细弹窗
     **/
    public void initNewPriceDialog() {
        // The dialog is built only once; later calls skip to showing it.
        if (dialogHandle == null) {
            dialogHandle = new Dialog(this, R.style.Theme_Transparent);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.dialog_newprice, null);
            dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogHandle.setContentView(view);
            WindowManager m = getWindowManager();
            Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
            android.view.WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes(); // 获取对话框当前的参数值
            // For a display 1080 pixels wide, the dialog gets (int)(1080 * 0.9) = 972 pixels.
            p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
            dialogHandle.getWindow().setAttributes(p); // 设置生效
            GridView gridView = (GridView) view.findViewById(R.id.gv);
            gridView.setAdapter(prodNewPriceAdapter);
            TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
            // Cancel only hides the dialog; it stays in dialogHandle for reuse.
            tv_cancle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialogHandle.dismiss();
                }
            });
        }
        // Showing is skipped if the dialog is already visible, or if the activity is finishing and
        // has no usable window.
        if (dialogHandle != null && !dialogHandle.isShowing() && !isFinishing()) {
            dialogHandle.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 18 that carry data trigger a reload; a child that finishes
        // without data leaves the refresh to onResume.
        if (requestCode == 18 && data != null) {
            getProdInfo();
        }
    }
}
