/*
 * Adds return lines to a sales-return document, in one of two modes chosen by the stockreturn
 * intent extra. An empty value lists past sales lines through GetSalesList; any other value lists
 * stock balances through GetBalanceProductList. Both lists page through an XListView 10 rows at a
 * time, and their filters are collected in a drop-down search popup and kept in fields that the
 * next request reads. Tapping a row opens a dialog for quantity, price, reason and warehouse;
 * saving posts AddSalesReturnDetial, keeps the returned document id and number, and reloads page
 * 1. The lower half holds shared picker dialogs and lookup loaders that use an application-wide
 * cache and then either fill mPublicList or report through callbacks.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.adapter.HjPublicAdapt;
import com.synetec.keepcarhelp.basis_modle.adapter.HjReturnSalesAdapt;
import com.synetec.keepcarhelp.basis_modle.adapter.HjReturnStockAdapt;
import com.synetec.keepcarhelp.basis_modle.adapter.HjSaleReturnAdapt;
import com.synetec.keepcarhelp.basis_modle.adapter.HjSearchAdapt;
import com.synetec.keepcarhelp.basis_modle.adapter.HjWarehouseAdapt;
import com.synetec.keepcarhelp.common.CommonWarehouse;
import com.synetec.keepcarhelp.common.activity.AllStatisticsSearchActivity;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.ConnectivityUtil;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The activity is its own click, row-click and XListView refresh listener. onClick therefore
 * dispatches by view id, covering the back button, the retry area, the search bar and the views
 * inside the search popup.
 */
public class PaySalesReturnTypeActivity extends BaseActivity implements OnClickListener, OnItemClickListener, XListView.IXListViewListener {

    /**
     * Rebuilt on every showPopuWindow call, so it always points at the latest popup; it is null
     * until the first popup is shown.
     */
    PopupWindow mPwSearch;
    /**
     * Car-model id from the car-model picker; showCustomDialog resets it to empty whenever any
     * search dialog opens.
     */
    protected String mCarIdStr;
    protected String mMengIdStr;
    String mWareHouseName;
    /**
     * Mode switch read from the intent: empty means return by sale and anything else means return
     * by stock. The title, adapter, popup layout, list request and returntype all branch on it.
     */
    String stockreturnStr = "";
    /**
     * Rows backing whichever adapter the mode created. A page-1 reply replaces its contents and
     * later pages append to it.
     */
    List<Map<String, Object>> mList;
    /**
     * Warehouses for the return dialog's spinner. They are fetched while this list is still empty
     * and then reused by every later dialog on this screen.
     */
    List<Map<String, Object>> mWareHouses = new ArrayList<>();
    XListView mLvSalesReturn;
    /**
     * Only the adapter matching the mode is created, and each list request notifies only its own
     * mode's adapter.
     */
    HjReturnSalesAdapt mHjReturnSalesAdapt;
    HjReturnStockAdapt mHjReturnStockAdapt;

    /**
     * Document values handed over by the caller. They go out unchanged with every added line, and
     * customIdStr also filters both lists.
     */
    String customIdStr = "";
    String resultTypeStr = "";
    String settleTypeStr = "";
    String reduceAmountStr = "";
    String remarkStr = "";
    /**
     * Warehouse filter id; empty means no filter. The warehouse picker turns a missing id or an id
     * of 0 into empty, and the search button clears it when the warehouse label is blank.
     */
    String whidStr = "";
    /**
     * Date filters used only by the sales-mode list. showDateDialog writes them as year-month-day
     * without zero padding.
     */
    String begindateStr = "";
    String enddateStr = "";
    String drawingnoStr = "";
    String addressnameStr = "";
    String prodNameStr = "";
    String verdoridStr = "";
    String CarModelStr = "";

    /**
     * Page to request. onRefresh sets it to 1 and onLoadMore adds 1 before each request, and the
     * callbacks test it to choose between replacing and appending rows.
     */
    int pageIndex = 1;
    int pageSize = 10;
    /**
     * Id and number of the return document the lines are added to. They start from the intent and
     * are replaced by the server's values after a line is saved, so later lines go to the same
     * document.
     */
    String mSalesReceiptIdStr = "";
    String mDocnoStr = "";


    /**
     * Row tapped last. Both the return dialog and addSalesReturnDetial read it, so it has to be
     * set before initDialog runs.
     */
    Map<String, Object> currentMap;
    /**
     * Grey overlay in the activity layout, visible only while the search popup is open.
     */
    View mViewHuise;
    /**
     * First-load panel. rlLoad is its loading part and rlClick its retry part; any list reply
     * hides the whole panel, and an offline check swaps loading for retry.
     */
    RelativeLayout mRlFirstLoad;
    RelativeLayout rlLoad;
    /**
     * Spec field, present only in the stock-mode popup. It stays null in sales mode, which is why
     * the search button checks it before reading.
     */
    EditText etSpecial = null;

    String prodcodeStr;
    /**
     * Scanned code, applied as a filter to the next list request only. Every callback of both list
     * requests resets it to empty.
     */
    private String barcode;
    private CommonWarehouse commonWarehouse;
    HjPublicAdapt mHjPublicAdapt = null;
    /**
     * These labels are rebound to the newest popup's views. Picker callbacks write into them, so a
     * picker opened from the popup updates that same popup.
     */
    TextView mTvName;
    TextView mTvWarehouse;
    public String mProdIdStr;
    TextView mTvSupply;
    TextView mTvCarModel;
    String myname;
    TextView mTvBeginDate;
    TextView mTvEndDate;
    HjSearchAdapt hjsearchAdapt = null;
    /**
     * Quantity and price as typed in the return dialog. Its save button captures them just before
     * addSalesReturnDetial reads them.
     */
    String qtyStr;
    String priceStr;
    /**
     * Set to 1 when a search-dialog row is tapped, so that the dismiss listener does not also
     * report the typed text through setValue. showCustomDialog resets it to 0.
     */
    int isClickDimiss = 0;

    /**
     * Reason id for the next saved line. The reason list's first row sets it by default and each
     * spinner selection replaces it; being a field, it keeps its value between dialogs.
     */
    int returnReasonId;
    /**
     * Seeded from the tapped row's whid when that is present, otherwise it keeps the previous
     * dialog's value. The warehouse spinner overwrites it on selection, and it is sent as whid.
     */
    int returnSaleWarhouseId;//退货仓库ID
    RelativeLayout rlAddAccessoriesSearch;
    /**
     * Fed by the list's touch listener. Its gesture listener only overrides onFling, which returns
     * false.
     */
    public GestureDetector mDetector;
    ScrollerListener scrollerListener;
    RelativeLayout rlClick;
    String specStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The intent values must be read before initView, which picks the
        // title and adapter from stockreturnStr, and onRefresh needs the list and adapter that
        // initView creates. The first data therefore arrives after onRefresh's 2 second delay.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_return_type);
        mDetector = new GestureDetector(this, new SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2,
                                   float velocityX, float velocityY) {
                return false;
            }
        });
        initDate();
        initView();
        onRefresh();
    }

    /**
     * 获取上一个界面传递过来的数据
     */
    private void initDate() {
        // getStringExtra returns null for a missing key, so any of these fields can become null
        // despite its empty starting value.
        Intent intent = getIntent();
        if (intent != null) {
            mDocnoStr = intent.getStringExtra("docnoStr");
            mSalesReceiptIdStr = intent.getStringExtra("salesReceiptId");
            customIdStr = intent.getStringExtra("customIdStr");
            resultTypeStr = intent.getStringExtra("resultType");
            settleTypeStr = intent.getStringExtra("settleType");
            reduceAmountStr = intent.getStringExtra("reduceAmount");
            remarkStr = intent.getStringExtra("remark");
            stockreturnStr = intent.getStringExtra("stockreturn");
        }
    }

    private void initView() {
        // CommonWarehouse serves the supplier and shop lookups typed into showCustomDialog.
        commonWarehouse = new CommonWarehouse(this);
        mViewHuise = findViewById(R.id.view_huise);
        mRlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) mRlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) mRlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);

        // Search bar; it opens the filter popup and anchors it.
        rlAddAccessoriesSearch = (RelativeLayout) findViewById(R.id.rl_add_accessories_search);
        rlAddAccessoriesSearch.setOnClickListener(this);
        rlAddAccessoriesSearch.setVisibility(View.VISIBLE);

        // Swipe actions: right closes the screen, left opens the filter popup under the search
        // bar.
        scrollerListener = new ScrollerListener() {
            @Override
            public void right() {
                finish();
            }

            @Override
            public void left() {
                showPopuWindow(rlAddAccessoriesSearch);
            }
        };

        //初始化listview
        mLvSalesReturn = (XListView) findViewById(R.id.lv_sales_return);
        // Returning the detector's result lets the list keep its own scrolling and clicks for any
        // event the detector leaves unhandled.
        mLvSalesReturn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //如果操作分发给了手势处理器
                return mDetector.onTouchEvent(event);
            }
        });
        mList = new ArrayList<>();


        // Sales mode uses the sales title and adapter, and its popup layout has the date views.
        if (StringUtil.isEmpty(stockreturnStr)) {

            tvTitle.setText("按销售退货");

            mHjReturnSalesAdapt = new HjReturnSalesAdapt(this, mList);
            mLvSalesReturn.setAdapter(mHjReturnSalesAdapt);
        } else {

            ((RelativeLayout) findViewById(R.id.rl_sweep)).setVisibility(View.GONE);

            // Stock mode hides the rl_sweep area above and swaps in the stock title and adapter.
            TextView tvScanner = (TextView) findViewById(R.id.tv_scanner);
            TextView etScanner = (TextView) findViewById(R.id.et_scanner);
            tvScanner.setOnClickListener(this);

            tvTitle.setText("按库存退货");
            mHjReturnStockAdapt = new HjReturnStockAdapt(this, mList);
            mLvSalesReturn.setAdapter(mHjReturnStockAdapt);
        }

        // Row taps open the return dialog. Pull-to-refresh and load-more both report to this
        // activity through onRefresh and onLoadMore.
        mLvSalesReturn.setOnItemClickListener(this);

        mLvSalesReturn.setPullRefreshEnable(true);
        mLvSalesReturn.setPullLoadEnable(true);
        mLvSalesReturn.setXListViewListener(this);
    }


    /**
     * 获取结存商品分页列表
     */
    private void requestGetBalanceProductList() {
        // Offline: shows retry in place of the loading indicator and sends nothing. Tapping retry
        // runs onRefresh again.
        if (!ConnectivityUtil.isOnline(this)) {
            rlLoad.setVisibility(View.GONE);
            rlClick.setVisibility(View.VISIBLE);
            return;
        }
        // With no signed-in user only the loading dialog is closed and no request is made.
        if (BaseApplication.getInstance().userBean == null) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            return;
        }

        // The stock-balance query is built from the current filter fields. It sends spec and no
        // dates, unlike the sales query.
        Param mParam = new Param("GetBalanceProductList");
        BaseUrlManage mBaseUrlManage = new BaseUrlManage();
        // Adds the signed-in user's details to the request before the filters are set.
        mBaseUrlManage.addUserInformation(mParam, this);
        mParam.setParameter("orderby", "");
        mParam.setParameter("vendorid", verdoridStr);
        mParam.setParameter("vendorname", myname);
        mParam.setParameter("prodcode", prodcodeStr);
        mParam.setParameter("drawingno", drawingnoStr);
        mParam.setParameter("prodname", prodNameStr);
        mParam.setParameter("fitcar", CarModelStr);
        mParam.setParameter("fitcarid", "");
        mParam.setParameter("spec", specStr);
        mParam.setParameter("addressname", addressnameStr);
        mParam.setParameter("whid", whidStr);
        mParam.setParameter("customerid", customIdStr);
        mParam.setParameter("barcode", barcode);// 扫条码


        // The callbacks read pageIndex again when the reply arrives to decide between clearing and
        // appending.
        mParam.setPager(pageIndex, pageSize);
        okHttpManage.execRequest(this, requestManage.postRequest(this, mParam), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }
                // Any reply hides the first-load panel, so the retry area never shows after a
                // response.
                mRlFirstLoad.setVisibility(View.GONE);
                if (pageIndex == 1) {
                    mList.clear();
                    mHjReturnStockAdapt.notifyDataSetChanged();
                    mLvSalesReturn.setResult(-1);
                } else {
                    if (mList.size() > 0) {
                        mLvSalesReturn.setResult(-2);
                    }
                }
                mLvSalesReturn.stopLoadMore();//停止加载更多
                barcode = "";
            }

            @Override
            public void onSuccess(ReturnValue result) {
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }
                mRlFirstLoad.setVisibility(View.GONE);
                List<Map<String, Object>> list = result.getDataTableFieldValue("table");
                // An empty page 1 clears the earlier rows, and an empty page of any kind stops
                // the load-more footer.
                if (pageIndex == 1) {
                    mList.clear();
                }
                // setResult receives this page's row count, for example 10 for a full page or 3
                // for a short last page.
                mLvSalesReturn.setResult(list.size());
                mLvSalesReturn.stopLoadMore();//停止加载更多
                // Rows are appended after the optional clear, so page 1 shows only fresh data and
                // later pages extend it.
                mList.addAll(list);
                mHjReturnStockAdapt.notifyDataSetChanged();
                barcode = "";
            }

            @Override
            public void onFailure(ReturnValue result) {
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }
                mRlFirstLoad.setVisibility(View.GONE);
                // A server-side failure also shows the server's message; the list handling then
                // matches onError.
                ToastUtil.showToast(getApplicationContext(), result.Message);
                if (pageIndex == 1) {
                    mList.clear();
                    mHjReturnStockAdapt.notifyDataSetChanged();
                    mLvSalesReturn.setResult(-1);
                } else {
                    if (mList.size() > 0) {
                        mLvSalesReturn.setResult(-2);
                    }
                }
                mLvSalesReturn.stopLoadMore();//停止加载更多
                barcode = "";
            }
        });
    }


    /**
     * Sales-line query for return by sale. It has the same offline and user guards and the same
     * paging as the stock query, but it sends type and the begin and end dates instead of spec.
     */
    private void requestGetSalesList() {
        if (!ConnectivityUtil.isOnline(this)) {
            rlLoad.setVisibility(View.GONE);
            rlClick.setVisibility(View.VISIBLE);
            return;
        }
        if (BaseApplication.getInstance().userBean == null) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            return;
        }
        // Filters come from the same fields the popup writes, so a search in either mode shapes
        // this query.
        Param mParam = new Param("GetSalesList");
        BaseUrlManage mBaseUrlManage = new BaseUrlManage();
        mBaseUrlManage.addUserInformation(mParam, this);
        mParam.setParameter("type", "");
        mParam.setParameter("orderby", "");
        mParam.setParameter("vendorid", verdoridStr);
        mParam.setParameter("vendorname", myname);
        mParam.setParameter("prodcode", prodcodeStr);
        mParam.setParameter("drawingno", drawingnoStr);
        mParam.setParameter("prodname", prodNameStr);
        mParam.setParameter("fitcar", CarModelStr);
        mParam.setParameter("fitcarid", "");
        mParam.setParameter("addressname", addressnameStr);
        mParam.setParameter("whid", whidStr);
        mParam.setParameter("begindate", begindateStr);
        mParam.setParameter("enddate", enddateStr);
        mParam.setParameter("customerid", customIdStr);
        mParam.setParameter("barcode", barcode);// 扫条码

        mParam.setPager(pageIndex, pageSize);
        // Unlike the stock callbacks, these reset barcode as their first step.
        okHttpManage.execRequest(this, requestManage.postRequest(this, mParam), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                barcode = "";
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }
                mRlFirstLoad.setVisibility(View.GONE);
                // Same page-1 and later-page handling as the stock list, applied to the sales
                // adapter.
                if (pageIndex == 1) {
                    mList.clear();
                    mHjReturnSalesAdapt.notifyDataSetChanged();
                    mLvSalesReturn.setResult(-1);
                } else {
                    if (mList.size() > 0) {
                        mLvSalesReturn.setResult(-2);
                    }
                }
                mLvSalesReturn.stopLoadMore();//停止加载更多
            }

            @Override
            public void onSuccess(ReturnValue result) {
                barcode = "";
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }
                mRlFirstLoad.setVisibility(View.GONE);
                List<Map<String, Object>> list = result.getDataTableFieldValue("table");
                result.getDataTableFieldValue("customertable");
                // As with the stock list, an empty page 1 clears the current rows and an empty
                // reply stops the load-more footer.
                if (pageIndex == 1) {
                    mList.clear();
                }
                // Reports this page's row count to the list view before the rows are appended.
                mLvSalesReturn.setResult(list.size());
                mLvSalesReturn.stopLoadMore();//停止加载更多
                mList.addAll(list);
                mHjReturnSalesAdapt.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ReturnValue result) {
                barcode = "";
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }
                mRlFirstLoad.setVisibility(View.GONE);
                ToastUtil.showToast(getApplicationContext(), result.Message);
                if (pageIndex == 1) {
                    mList.clear();
                    mHjReturnSalesAdapt.notifyDataSetChanged();
                    mLvSalesReturn.setResult(-1);
                } else {
                    if (mList.size() > 0) {
                        mLvSalesReturn.setResult(-2);
                    }
                }
                mLvSalesReturn.stopLoadMore();//停止加载更多
            }
        });
    }

    @Override
    public void onClick(View v) {
        // tv_warehouse, tv_name, tv_supply, tv_car_model, tv_begin_date, tv_end_date and
        // bn_scan_code are views inside the search popup, which registers this activity as their
        // click listener.
        switch (v.getId()) {
            case R.id.tv_warehouse://仓库
                // Warehouse picker. Type 1 loads stores with cansell "1" into mPublicList behind a
                // leading all row whose id is empty; the flag 6 is used only by the pay-type
                // branch of showPublicDialog.
                showPublicDialog(1, 6, "1", "", this, new HandleDialogItemClickEvent() {
                    @Override
                    public void itemclick(int posiontion) {
                        if (mPublicDialog != null && !isFinishing()) {
                            mPublicDialog.dismiss();
                        }
                        // The position indexes the mPublicList of the dialog just opened, because
                        // showPublicDialog replaces that list on every call.
                        Map<String, Object> map = mPublicList.get(posiontion);
                        if (!StringUtil.isEmpty(map.get("id"))) {
                            // Ids may arrive as decimals, so they go through double and int: "3.0"
                            // becomes "3". An id of 0 is treated like the all row and clears the
                            // filter.
                            whidStr = (int) StringUtil.parseDouble(map.get("id").toString()) + "";
                            if (StringUtil.isSame("0", whidStr)) {
                                whidStr = "";
                            }
                        } else {
                            whidStr = "";
                        }
                        // The label changes only when the row has a name, whereas whidStr is
                        // updated either way.
                        if (!StringUtil.isEmpty(map.get("name"))) {
                            mWareHouseName = map.get("name").toString();
                            mTvWarehouse.setText(mWareHouseName);
                        }
                    }
                });
                break;
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.tv_name://配件名称
                // Part-name picker, type 2, with the current name prefilled. The choice is written
                // at once, while the code, drawing number and place fields are read only when
                // search is pressed.
                showCustomDialog(0, prodNameStr, 2, new AllStatisticsSearchActivity.HandleFullDialogItemClickEvent() {
                    @Override
                    public void itemclick(int posiontion) {
                        if (mfuzzyQueryDialog != null && !isFinishing()) {
                            mfuzzyQueryDialog.dismiss();
                        }
                        Map<String, Object> map = mListSearch.get(posiontion);
                        if (!StringUtil.isEmpty(map.get("prodname"))) {
                            prodNameStr = map.get("prodname").toString();
                            mTvName.setText(prodNameStr);
                        }
                    }

                    // An empty search box at dismissal clears the name filter.
                    @Override
                    public void noValueListenener() {
                        prodNameStr = "";
                        mTvName.setText("");
                    }

                    // Typed text left in the box without a tapped row becomes the name filter as
                    // typed.
                    @Override
                    public void setValue(String carStr) {
                        prodNameStr = carStr;
                        mTvName.setText(carStr);
                    }
                });
                break;
            case R.id.tv_supply://供应商
                // Supplier picker, type 1. A tapped row sets both the shown name and the vendor
                // id; setValue is empty, so typed text on its own changes neither.
                showCustomDialog(0, myname, 1, new AllStatisticsSearchActivity.HandleFullDialogItemClickEvent() {
                    @Override
                    public void itemclick(int posiontion) {
                        if (mfuzzyQueryDialog != null && !isFinishing()) {
                            mfuzzyQueryDialog.dismiss();
                        }
                        Map<String, Object> map = mListSearch.get(posiontion);
                        if (!StringUtil.isEmpty(map.get("myname"))) {
                            myname = map.get("myname").toString();
                            mTvSupply.setText(myname);
                        }
                        // The vendor id sent as vendorid comes from the row's customerid field.
                        if (!StringUtil.isEmpty(map.get("customerid"))) {
                            verdoridStr = map.get("customerid").toString();
                        }
                    }

                    @Override
                    public void noValueListenener() {
                        myname = "";
                        mTvSupply.setText("");
                        verdoridStr = "";
                    }

                    @Override
                    public void setValue(String carStr) {

                    }
                });
                break;
            case R.id.rl_click://重新加载数据
                // Retry puts the loading indicator back and reloads page 1.
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
            // Starts the scanner with request code 99, which onActivityResult checks for. The
            // addepcdata extra is passed as 1.
            case R.id.bn_scan_code://扫一扫
                Intent intent = new Intent(this, MipcaActivityCapture.class);
                intent.putExtra("addepcdata", 1);
                startActivityForResult(intent, 99);
                break;
            case R.id.tv_end_date://结束日期
                // In showDateDialog, 0 selects the end date and 1 the begin date.
                showDateDialog(0);
                break;
            case R.id.tv_car_model://车型
                // Car-model picker, type 3. The model comes from name, or from prodname when name
                // is empty, and the id from id, shaped through double and int like the warehouse
                // id.
                showCustomDialog(0, CarModelStr, 3, new AllStatisticsSearchActivity.HandleFullDialogItemClickEvent() {
                    @Override
                    public void itemclick(int posiontion) {
                        if (mfuzzyQueryDialog != null && !isFinishing()) {
                            mfuzzyQueryDialog.dismiss();
                        }
                        Map<String, Object> map = mListSearch.get(posiontion);
                        if (!StringUtil.isEmpty(map.get("name"))) {
                            CarModelStr = (String) map.get("name");
                            mTvCarModel.setText(CarModelStr);
                        } else if (!StringUtil.isEmpty(map.get("prodname"))) {
                            CarModelStr = (String) map.get("prodname");
                            mTvCarModel.setText(CarModelStr);
                        }
                        if (!StringUtil.isEmpty(map.get("id"))) {
                            mCarIdStr = (int) StringUtil.parseDouble(map.get("id").toString()) + "";
                        }
                    }

                    @Override
                    public void noValueListenener() {
                        // Clearing the box clears both the model text and its id.
                        CarModelStr = "";
                        mTvCarModel.setText("");
                        mCarIdStr = "";
                    }

                    @Override
                    public void setValue(String carStr) {
                        CarModelStr = carStr;
                        mTvCarModel.setText(carStr);
                    }
                });
                break;
            case R.id.tv_begin_date://起始日期
                showDateDialog(1);
                break;
            case R.id.rl_add_accessories_search:// 按销售退货条件查询
                showPopuWindow(v);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan that returns data counts; a cancelled scan leaves the filters
        // alone. The popup is closed and page 1 reloads with the scanned code.
        if (requestCode == 99 && resultCode == RESULT_OK && data != null) {
            barcode = data.getStringExtra("productId");// 扫条码
            loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
            loadDialog.show();
            // The scan button lives inside the popup, so mPwSearch already exists by the time this
            // result arrives.
            if (mPwSearch.isShowing()) {
                mPwSearch.dismiss();
            }
            onRefresh();
        }
    }

    /**
     * Builds a new popup from the mode's layout on every call and refills each field from the
     * saved filter fields, so earlier choices reappear. Text fields are copied back only when
     * search is pressed.
     */
    private void showPopuWindow(View anchorView) {
        /**
         *
         * 按销售退货
         */
        View view = null;
        // The sales layout carries the begin and end date labels, which open showDateDialog
        // through onClick.
        if (StringUtil.isEmpty(stockreturnStr)) {
            view = getLayoutInflater().inflate(R.layout.ppw_sales_return_search_info, null);
            mTvBeginDate = (TextView) view.findViewById(R.id.tv_begin_date);
            mTvBeginDate.setText(begindateStr);
            mTvBeginDate.setOnClickListener(this);

            mTvEndDate = (TextView) view.findViewById(R.id.tv_end_date);
            mTvEndDate.setText(enddateStr);
            mTvEndDate.setOnClickListener(this);

        } else {
            // The stock layout carries the spec field in place of the dates.
            view = getLayoutInflater().inflate(R.layout.ppw_return_stock_search_info, null);//按库存查询
            etSpecial = (EditText) view.findViewById(R.id.et_special);
            etSpecial.setText(specStr);
        }

        // Both layouts have a scan button, handled by the bn_scan_code case in onClick.
        Button bnScanner = (Button) view.findViewById(R.id.bn_scan_code);
        bnScanner.setOnClickListener(this);

        final EditText mEtCode = (EditText) view.findViewById(R.id.et_code);
        mEtCode.setText(prodcodeStr);

        final EditText mEtDrawNo = (EditText) view.findViewById(R.id.et_draw_no);
        mEtDrawNo.setText(drawingnoStr);

        final EditText mEtPlace = (EditText) view.findViewById(R.id.et_place);
        mEtPlace.setText(addressnameStr);

        // The warehouse, name, car-model and supplier labels open their pickers through onClick.
        mTvWarehouse = (TextView) view.findViewById(R.id.tv_warehouse);
        mTvWarehouse.setText(mWareHouseName);
        mTvWarehouse.setOnClickListener(this);

        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvName.setText(prodNameStr);
        mTvName.setOnClickListener(this);

        mTvCarModel = (TextView) view.findViewById(R.id.tv_car_model);
        mTvCarModel.setText(CarModelStr);
        mTvCarModel.setOnClickListener(this);

        mTvSupply = (TextView) view.findViewById(R.id.tv_supply);
        mTvSupply.setText(myname);
        mTvSupply.setOnClickListener(this);
        Button btnSearch = (Button) view.findViewById(R.id.bn_search);
        btnSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commits the typed filters, then dismisses the popup and shows a loading dialog
                // before refreshing. The list request's callbacks close that dialog.
                addressnameStr = mEtPlace.getText().toString();
                drawingnoStr = mEtDrawNo.getText().toString();
                String wareNameStr = mTvWarehouse.getText().toString();
                prodcodeStr = mEtCode.getText().toString();
                // A blank warehouse label means no warehouse filter, whatever id was picked
                // before.
                if (StringUtil.isEmpty(wareNameStr)) {
                    whidStr = "";
                }
                if (!StringUtil.isEmpty(stockreturnStr)) {
                    if (etSpecial != null) {
                        specStr = etSpecial.getText().toString();
                    }
                }
                if (mPwSearch != null) {
                    mPwSearch.dismiss();
                    loadDialog = DialogUtil.createLoadingDialog(PaySalesReturnTypeActivity.this, getString(R.string.wait));
                    if (loadDialog != null && !isFinishing()) {
                        loadDialog.show();
                    }
                    onRefresh();
                }

            }
        });
        View viewHuise = view.findViewById(R.id.view_huise);

        // The popup spans the full screen width and full height and drops down from the anchor.
        int screenWidth = CommonUtil.getScreenWidth(this);

        // 创建PopupWindow实例,屏幕宽高
        mPwSearch = new PopupWindow(view, screenWidth, LayoutParams.MATCH_PARENT);
        mPwSearch.setOutsideTouchable(true);
        mPwSearch.setFocusable(true);
        // 设置popWindow的显示和消失动画
        mPwSearch.setAnimationStyle(R.style.popwin_anim_style);
        // 需要设置一下此参数，点击外边可消失
        mPwSearch.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // 在锚点视图下方显示
        mPwSearch.showAsDropDown(anchorView, 0, 0);

        // popWindow消失监听方法
        mPwSearch.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                mViewHuise.setVisibility(View.GONE);
            }
        });

        // The activity's grey overlay shows while the popup is open. Tapping the popup's own
        // view_huise area dismisses it, and the dismiss listener then hides the overlay.
        mViewHuise.setVisibility(View.VISIBLE);
        viewHuise.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mPwSearch.dismiss();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        currentMap = mList.get(position - 1);// list有个头部,所以偏移一个位置
        initDialog();
    }

    /**
     * Dialog
     */

    private void initDialog() {
        // Return dialog for currentMap, with two number fields limited to two decimals, a reason
        // spinner, a warehouse spinner, and save and cancel buttons. Choices land in fields that
        // addSalesReturnDetial reads.
        final Dialog dialog = new Dialog(this, R.style.alertView);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dlg_alert_return_goods, null);

        final EditText etReturnGoodsCount = (EditText) dialogView.findViewById(R.id.et_return_goods_count);//退货数量
        etReturnGoodsCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two decimals. In "12.345" the dot is at index 2 and 6 - 1 - 2 = 3
                // digits follow it, so the text becomes "12.34" with the cursor at the end;
                // setText runs this watcher again on the shorter text.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        etReturnGoodsCount.setText(s);
                        etReturnGoodsCount.setSelection(s.length());
                    }
                }
                // A lone dot becomes "0." with the cursor after it.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etReturnGoodsCount.setText(s);
                    etReturnGoodsCount.setSelection(2);
                }

                // A leading zero must be followed by a dot: "05" is cut back to "0", while "0.5"
                // passes.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etReturnGoodsCount.setText(s.subSequence(0, 1));
                        etReturnGoodsCount.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        final EditText etReturnGoodsPrice = (EditText) dialogView.findViewById(R.id.et_return_goods_price);//退货单价
        // The price is prefilled from the row only when it is above 0; otherwise the field starts
        // empty and has to be typed.
        if (!StringUtil.isEmpty(currentMap.get("price"))) {
            String fpriceStr = currentMap.get("price").toString().trim();
            if (StringUtil.parseDouble(fpriceStr) > 0) {
                etReturnGoodsPrice.setText(fpriceStr);
            }
        }
        etReturnGoodsPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Same two-decimal, lone-dot and leading-zero rules as the quantity field.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        etReturnGoodsPrice.setText(s);
                        etReturnGoodsPrice.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etReturnGoodsPrice.setText(s);
                    etReturnGoodsPrice.setSelection(2);
                }

                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etReturnGoodsPrice.setText(s.subSequence(0, 1));
                        etReturnGoodsPrice.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        Spinner spReason = (Spinner) dialogView.findViewById(R.id.sp_return_goods_reson);//退货原因
        // Reason rows start empty and are filled by bindsReturnReasonItme, either from the
        // application cache or from the server.
        final List<Map<String, Object>> saleReturns = new ArrayList<>();
        final HjSaleReturnAdapt hjSaleReturnAdapt = new HjSaleReturnAdapt(this, saleReturns);
        spReason.setAdapter(hjSaleReturnAdapt);
        spReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> map = saleReturns.get(position);
                if (!StringUtil.isEmpty(map.get("id"))) {
                    returnReasonId = (int) StringUtil.parseDouble(map.get("id").toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The first returned reason's id becomes returnReasonId, so saving without touching the
        // spinner sends it. Failure or an empty list changes nothing.
        bindsReturnReasonItme(new SaleReturnResult() {
            @Override
            public void sucess(List<Map<String, Object>> list) {
                if (list != null && list.size() > 0) {
                    saleReturns.clear();
                    saleReturns.addAll(list);

                    Map<String, Object> map = saleReturns.get(0);
                    if (!StringUtil.isEmpty(map.get("id"))) {
                        returnReasonId = (int) StringUtil.parseDouble(map.get("id").toString());
                    }
                    hjSaleReturnAdapt.notifyDataSetChanged();
                }
            }

            @Override
            public void failue() {

            }
        });

        // The tapped row's whid preselects the return warehouse. A row without one keeps the id
        // left by the previous dialog.
        Object whidObject = currentMap.get("whid");
        if (!StringUtil.isEmpty(whidObject)) {
            returnSaleWarhouseId = (int) StringUtil.parseDouble(whidObject.toString());
        }

        final Spinner spWareouse = (Spinner) dialogView.findViewById(R.id.sp_wareouse);//退货仓库
        final HjWarehouseAdapt mHjWarehouseAdapt = new HjWarehouseAdapt(this, mWareHouses);
        spWareouse.setAdapter(mHjWarehouseAdapt);

        // No warehouses loaded yet: fetch stores with cansell "1". With no preset id the first
        // store's id becomes the default; otherwise the spinner moves to the row whose id matches.
        if (mWareHouses.size() == 0) {
            GetStoresList("", "1", "", new GetWarehouseListRequestResult() {
                @Override
                public void sucess(List<Map<String, Object>> list) {
                    if (list != null && list.size() > 0) {
                        mWareHouses.clear();
                        mWareHouses.addAll(list);
                        mHjWarehouseAdapt.notifyDataSetChanged();

                        if (returnSaleWarhouseId == 0) {
                            Map<String, Object> map = list.get(0);
                            if (!StringUtil.isEmpty(map.get("id"))) {
                                returnSaleWarhouseId = (int) StringUtil.parseDouble(map.get("id").toString());
                            }
                        } else {
                            // Ids are compared after going through double and int, so a store id
                            // of "4.0" matches a preset 4.
                            for (int i = 0; i < mWareHouses.size(); i++) {
                                Map<String, Object> map = mWareHouses.get(i);
                                if (!StringUtil.isEmpty(map.get("id"))) {
                                    int id = (int) StringUtil.parseDouble(map.get("id").toString());
                                    if (id == returnSaleWarhouseId) {
                                        spWareouse.setSelection(i);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void failue() {
                    // On failure the spinner is left empty, and the next dialog tries the fetch
                    // again because the list size is still 0.
                    mWareHouses.clear();
                    mHjWarehouseAdapt.notifyDataSetChanged();
                }
            });
        } else {
            // Warehouses already loaded: select the row matching returnSaleWarhouseId. Without a
            // match the spinner's selection is left as it is.
            for (int i = 0; i < mWareHouses.size(); i++) {
                Map<String, Object> map = mWareHouses.get(i);
                if (!StringUtil.isEmpty(map.get("id"))) {
                    int id = (int) StringUtil.parseDouble(map.get("id").toString());
                    if (id == returnSaleWarhouseId) {
                        spWareouse.setSelection(i);
                        break;
                    }
                }
            }
        }
        // Each selection replaces returnSaleWarhouseId with that row's id.
        spWareouse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Map<String, Object> map = mWareHouses.get(position);
                if (!StringUtil.isEmpty(map.get("id"))) {
                    returnSaleWarhouseId = (int) StringUtil.parseDouble(map.get("id").toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Button bnCancle = (Button) dialogView.findViewById(R.id.bn_cancle);//取消
        Button bnOk = (Button) dialogView.findViewById(R.id.bn_ok);//保存
        bnCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without a request and without touching qtyStr or
                // priceStr.
                if (dialog != null && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });

        // Checks run in order: empty quantity, empty price, quantity not above 0, price not above
        // 0. The first failing check shows its toast and keeps the dialog open. For example,
        // quantity 2.5 with price 10 passes, the dialog closes and the request starts.
        bnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                priceStr = etReturnGoodsPrice.getText().toString();
                qtyStr = etReturnGoodsCount.getText().toString();

                if (StringUtil.isEmpty(qtyStr)) {
                    ToastUtil.showToast(getApplicationContext(), "数量不能为空");
                } else if (StringUtil.isEmpty(priceStr)) {
                    ToastUtil.showToast(getApplicationContext(), "价格不能为空");
                } else if (StringUtil.parseDouble(qtyStr) <= 0) {
                    ToastUtil.showToast(getApplicationContext(), "数量必须大于0");
                } else if (StringUtil.parseDouble(priceStr) <= 0) {
                    ToastUtil.showToast(getApplicationContext(), "价格必须大于0");
                } else {
                    if (dialog != null && !isFinishing()) {
                        dialog.dismiss();
                    }
                    addSalesReturnDetial();
                }

            }
        });

        // Centred with an animation; tapping outside cancels without saving.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle); // 添加动画
        dialog.show();
        dialog.setContentView(dialogView);

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * 获取日期Dialog
     *
     * @param isBeginOrEnd 1：开始日期，0：结束日期
     */

    private void showDateDialog(final int isBeginOrEnd) {
        // The picker starts at today's date.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_date, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.dataPicker);
        //初始化datePicker控件
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        datePicker.updateDate(year, month, day);
        new AlertDialog.Builder(this).setTitle("设置日期").setView(view).setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            // DatePicker months count from 0, hence the +1: month index 2 and day 5 are written as
            // year-3-5 with no zero padding. The matching label belongs to the sales-mode popup.
            public void onClick(DialogInterface dialog, int which) {
                int year = datePicker.getYear();
                int day = datePicker.getDayOfMonth();
                int month = (datePicker.getMonth() + 1);
                if (isBeginOrEnd == 1) {
                    begindateStr = year + "-" + month + "-" + day;
                    mTvBeginDate.setText(begindateStr);
                } else if (isBeginOrEnd == 0) {
                    enddateStr = year + "-" + month + "-" + day;
                    mTvEndDate.setText(enddateStr);
                }
            }
        }).show();
    }

    /**
     * 添加销售退货明细
     */
    private void addSalesReturnDetial() {
        // Returns without a request when no user is signed in.
        if (BaseApplication.getInstance().userBean == null) {
            return;
        }
        String saledetailidStr = "";
        String refdocnoStr = "";
        String refiorderStr = "";
        String supplyIdStr = "";
        // saledetailid is taken from did in both modes. The reference document number and
        // reference order come from docno and did only in sales mode and stay empty in stock mode.
        if (currentMap != null) {
            saledetailidStr = StringUtil.getMapValue(currentMap, "did");
            Object supplyidObject = currentMap.get("supplyid");
            if (!StringUtil.isEmpty(supplyidObject)) {
                supplyIdStr = supplyidObject.toString();
            }
            Object prodid = currentMap.get("prodid");
            String prodidStr;
            if (!StringUtil.isEmpty(prodid)) {
                // prodid is shaped through double and int, so "123.0" becomes "123". A row without
                // prodid sends nothing.
                prodidStr = (int) StringUtil.parseDouble(prodid.toString()) + "";
                if (StringUtil.isEmpty(stockreturnStr)) {
                    Object docnObject = currentMap.get("docno");
                    if (!StringUtil.isEmpty(docnObject)) {
                        refdocnoStr = docnObject.toString();
                    }
                    Object didObject = currentMap.get("did");
                    if (!StringUtil.isEmpty(didObject)) {
                        refiorderStr = didObject.toString();
                    }
                }
            } else {
                return;
            }

            // This loading dialog is closed by the error and failure callbacks. After a success,
            // the list request started by onRefresh closes it.
            loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
            if (loadDialog != null && !isFinishing()) {
                loadDialog.show();
            }

            Param mParam = new Param("AddSalesReturnDetial");
            BaseUrlManage mBaseUrlManage = new BaseUrlManage();
            mBaseUrlManage.addUserInformation(mParam, this);
            // mid is empty until a first line creates the document; after that it holds the
            // server's id.
            mParam.setParameter("mid", mSalesReceiptIdStr);
            mParam.setParameter("prodid", prodidStr);
            mParam.setParameter("paymentid", resultTypeStr);//付款方式
            mParam.setParameter("deliverid", settleTypeStr);//物流方式
            mParam.setParameter("decamt", reduceAmountStr);//减免金额
            mParam.setParameter("creater", BaseApplication.getInstance().userBean.userid);
            // The quantity is sent negated to mark the line as a return, so 2.5 typed becomes
            // -2.5.
            double qtyDouble = StringUtil.parseDouble(qtyStr);
            mParam.setParameter("qty", qtyDouble * (-1));
            mParam.setParameter("price", priceStr);
            mParam.setParameter("refdocno", refdocnoStr);
            mParam.setParameter("refbilltype", "");
            mParam.setParameter("refiorder", refiorderStr);
            // Warehouse and reason ids come from the dialog's spinners or their defaults.
            mParam.setParameter("whid", returnSaleWarhouseId);//退货仓库ID
            mParam.setParameter("stkid", "");
            mParam.setParameter("kind", 1);//退货
            mParam.setParameter("reason", returnReasonId);// 退货原因
            mParam.setParameter("storageid", "");
            mParam.setParameter("docno", mDocnoStr);// 退货单号
            mParam.setParameter("customerid", customIdStr); // 客户ID
            // returntype is "1" in sales mode and "2" in stock mode.
            if (StringUtil.isEmpty(stockreturnStr)) {
                mParam.setParameter("returntype", "1"); //销售退货
            } else {
                mParam.setParameter("returntype", "2");
            }
            // The signed-in user's id is sent as both creater and empid.
            mParam.setParameter("empid", BaseApplication.getInstance().userBean.userid);//员工ID
            mParam.setParameter("vendorid", supplyIdStr); //供应商ID
            mParam.setParameter("voucherprice", "");
            mParam.setParameter("remark", remarkStr);//备注
            mParam.setParameter("saledetailid", saledetailidStr); //销售明细ID

            okHttpManage.execRequest(this, requestManage.postRequest(this, mParam), new ResponseCallback() {
                @Override
                public void onError(Call call, ReturnValue result) {
                    if (loadDialog != null && !isFinishing()) {
                        loadDialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(ReturnValue result) {
                    // When present, the server's mid and docno replace the local document id and
                    // number and are put in the application-wide store under qpysalreturndoc and
                    // qpysalreturntfresh. An empty mid republishes the current id instead.
                    String idStr = result.getDataFieldValue("mid");
                    String docnoStr = result.getDataFieldValue("docno");//退货单号

                    ToastUtil.showToast(getApplicationContext(), result.Message);
                    //提示及获取销售退货单号
                    if (!StringUtil.isEmpty(docnoStr)) {
                        mDocnoStr = docnoStr;
                        BaseApplication.getInstance().put("qpysalreturndoc", docnoStr);
                    } else {
                        if (!StringUtil.isEmpty(docnoStr)) {
                            BaseApplication.getInstance().put("qpysalreturndoc", docnoStr);
                        }
                    }
                    if (!StringUtil.isEmpty(idStr)) {
                        mSalesReceiptIdStr = idStr;
                        BaseApplication.getInstance().put("qpysalreturntfresh", mSalesReceiptIdStr);
                    } else {
                        if (!StringUtil.isEmpty(mSalesReceiptIdStr)) {
                            BaseApplication.getInstance().put("qpysalreturntfresh", mSalesReceiptIdStr);
                        }
                    }
                    // Reloads page 1 so the list reflects the saved line; the loading dialog is
                    // still open and the list callbacks close it.
                    onRefresh();
                }

                @Override
                public void onFailure(ReturnValue result) {
                    // Failure shows the server's message only when a result is given, and leaves
                    // the document fields as they were.
                    if (loadDialog != null && !isFinishing()) {
                        loadDialog.dismiss();
                    }
                    if (result != null) {
                        ToastUtil.showToast(getApplicationContext(), result.Message);
                    }
                }
            });
        } else {
            return;
        }
    }


    /**
     * Stops only the pull-to-refresh header; the list callbacks stop load-more.
     */
    private void onLoad() {
        mLvSalesReturn.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // Waits 2 seconds, then resets to page 1 and starts the mode's list request. The header is
        // stopped right after sending, not when the reply arrives.
        mLvSalesReturn.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex = 1;
                if (StringUtil.isEmpty(stockreturnStr)) {
                    requestGetSalesList();
                } else {
                    requestGetBalanceProductList();
                }
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // Same 2 second delay; pageIndex goes 1 to 2, 2 to 3 and so on before each request.
        mLvSalesReturn.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex++;
                if (StringUtil.isEmpty(stockreturnStr)) {
                    requestGetSalesList();
                } else {
                    requestGetBalanceProductList();
                }
                onLoad();
            }
        }, 2000);
    }

    /**
     * Rows of the current public picker, replaced by each showPublicDialog call.
     * HandleDialogItemClickEvent positions index into it.
     */
    public List<Map<String, Object>> mPublicList;

    /**
     * Receives the tapped position in mPublicList; the receiver also has to dismiss mPublicDialog.
     */
    public interface HandleDialogItemClickEvent {
        void itemclick(int posiontion);
    }

    public Dialog mPublicDialog;

    /**
     * Opens a full-width list dialog at the left edge and fills it by type: 0 routes, 1 stores, 2
     * pay types for flag, 3 delivery types, 4 users, 7 purchase states, 8 bank cards. Types 5, 6
     * and 9 are fixed lists built here. The loaders write into mPublicList and notify
     * mHjPublicAdapt, both set up here first.
     */
    public void showPublicDialog(int type, int flag, String cansell, String canpur, final Activity activity, final HandleDialogItemClickEvent handleDialogItemClickEvent) {
        mPublicDialog = new Dialog(this, R.style.alertView);
        View dialogView = getLayoutInflater().inflate(R.layout.dlg_list, null);
        ListView mlvList = (ListView) dialogView.findViewById(R.id.lv_list);
        mPublicList = new ArrayList<Map<String, Object>>();
        mHjPublicAdapt = new HjPublicAdapt(activity, mPublicList, type);
        mlvList.setAdapter(mHjPublicAdapt);
        mlvList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handleDialogItemClickEvent.itemclick(position);
            }
        });
        if (type == 0) {// 线路
            GetRouteInFoList();
        } else if (type == 1) {// 库房
            // A null callback makes GetStoresList fill mPublicList itself, behind an all row.
            GetStoresList("", cansell, canpur, null);
        } else if (type == 2) {// 付款方式
            getPayTypeList(flag);
        } else if (type == 3) {// 物流方式
            // Delivery types are requested with isSaleOrPur 3 and type 10, which selects the
            // mAeraType cache key and module 0.
            getDeliverTypeList(3, 10);
        } else if (type == 4) {
            getUserInFo();
        } else if (type == 5) {
            // Two fixed rows with no request: an all row with an empty id and a row with id "0".
            HashMap<String, Object> allMap = new HashMap<String, Object>();
            allMap.put("id", "");
            allMap.put("name", "全部");
            mPublicList.add(allMap);

            HashMap<String, Object> newMap = new HashMap<String, Object>();
            newMap.put("id", "0");
            newMap.put("name", "新增");
            mPublicList.add(newMap);

            mHjPublicAdapt.notifyDataSetChanged();
        } else if (type == 6) {
            // Three fixed rows with ids empty, "1" and "3".
            HashMap<String, Object> allMap = new HashMap<String, Object>();
            allMap.put("id", "");
            allMap.put("name", "全部");
            mPublicList.add(allMap);

            HashMap<String, Object> newMap = new HashMap<String, Object>();
            newMap.put("id", "1");
            newMap.put("name", "新增");
            mPublicList.add(newMap);

            HashMap<String, Object> shenHeMap = new HashMap<String, Object>();
            shenHeMap.put("id", "3");
            shenHeMap.put("name", "审核");
            mPublicList.add(shenHeMap);

            mHjPublicAdapt.notifyDataSetChanged();
        } else if (type == 7) {// 采购状态
            getPurchaseStateList();
        } else if (type == 8) {// 获得银行卡列表
            getBarkCardList();
        } else if (type == 9) {
            // Three fixed rows with ids empty, "0" and "1".
            HashMap<String, Object> allMap = new HashMap<String, Object>();
            allMap.put("id", "");
            allMap.put("name", "全部");
            mPublicList.add(allMap);

            HashMap<String, Object> newMap = new HashMap<String, Object>();
            newMap.put("id", "0");
            newMap.put("name", "已新增");
            mPublicList.add(newMap);

            HashMap<String, Object> shenHeMap = new HashMap<String, Object>();
            shenHeMap.put("id", "1");
            shenHeMap.put("name", "已终审");
            mPublicList.add(shenHeMap);

            mHjPublicAdapt.notifyDataSetChanged();
        }
        // The dialog is laid out at the left, vertically centred, and stretched to the screen
        // width.
        Window dialogWindow = mPublicDialog.getWindow();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mPublicDialog.setContentView(dialogView);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = CommonUtil.getScreenWidth(getApplicationContext());
        dialogWindow.setAttributes(lp);

        // 设置点击屏幕外Dialog消失
        mPublicDialog.setCanceledOnTouchOutside(true);
        mPublicDialog.show();
    }


    /**
     * Search dialog from showCustomDialog; picker callbacks dismiss it after a row is tapped.
     */
    public Dialog mfuzzyQueryDialog = null;
    /**
     * Rows of the current search, replaced for each dialog. itemclick positions index into it.
     */
    public List<Map<String, Object>> mListSearch;

    /**
     * @param initStr 默认需要在搜索框里面显示的值
     * @param type    1:供应商，2：配件名称，3：车型，13：连锁门店，16：收货人
     */

    public void showCustomDialog(final int flag, final String initStr, final int type, final AllStatisticsSearchActivity.HandleFullDialogItemClickEvent handleFullDialogItemClickEvent) {
        // Resets the car id and the tapped flag, shows the search box prefilled with initStr and
        // the keyboard raised, and searches as the text changes. Types 13, and 16 or 18, get their
        // own adapter variant.
        mCarIdStr = "";
        isClickDimiss = 0;
        mfuzzyQueryDialog = new Dialog(this, R.style.alertViewtouming);
        View dialogView = getLayoutInflater().inflate(R.layout.dlg_search_list, null);
        TextView tvName = (TextView) dialogView.findViewById(R.id.tv_name);
        if (type == 1) {
            tvName.setText("供应商");
        } else if (type == 13) {
            tvName.setText("连锁门店");
        } else if (type == 16) {
            tvName.setText("收货人");
        }
        final EditText etCustom = (EditText) dialogView.findViewById(R.id.et_custom);
        etCustom.setText(initStr);
        // With a prefilled value the cursor is placed after it.
        if (!StringUtil.isEmpty(initStr)) {
            etCustom.setSelection(initStr.length());
        }
        etCustom.setFocusable(true);
        etCustom.setFocusableInTouchMode(true);
        KeyboardMonitorUtil.showInput(this, etCustom);
        ListView lvSearchList = (ListView) dialogView.findViewById(R.id.lv_search_list);
        LinearLayout lr_click = (LinearLayout) dialogView.findViewById(R.id.lr_click);
        mListSearch = new ArrayList<Map<String, Object>>();

        if (type == 13) {
            hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "13");
        } else {
            if (type == 16 || type == 18) {
                hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "16");
            } else {
                hjsearchAdapt = new HjSearchAdapt(this, mListSearch);
            }
        }
        lvSearchList.setAdapter(hjsearchAdapt);
        etCustom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When stringFilter changes the text, the filtered text is written back with the
                // cursor at the end; that setText runs this watcher again.
                String serachKeyWord = etCustom.getText().toString();
                String str = StringUtil.stringFilter(serachKeyWord);
                if (!StringUtil.isSame(str, serachKeyWord)) {
                    etCustom.setText(str);
                    etCustom.setSelection(str.length());
                }
                // Remote lookup by type: 1 searches vendors with the filtered text, 13 shops and
                // 16 or 18 contacts with the raw text. Types 2 and 3, used here for part name and
                // car model, start no lookup, so their list stays empty and typed text reaches the
                // caller through setValue. An empty box clears the list.
                if (!StringUtil.isEmpty(str)) {
                    if (type == 1) {
                        commonWarehouse.getVendorsList(flag, str, new ResponseCallback() {
                            @Override
                            public void onError(Call call, ReturnValue result) {

                            }

                            @Override
                            public void onSuccess(ReturnValue result) {
                                List<Map<String, Object>> list = (List<Map<String, Object>>) result.getDataTableFieldValue("table");
                                // A reply with no rows leaves the previous results in place; only
                                // a failure clears them.
                                if (list != null && list.size() > 0) {
                                    mListSearch.clear();
                                    mListSearch.addAll(list);
                                    hjsearchAdapt.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFailure(ReturnValue result) {
                                mListSearch.clear();
                                hjsearchAdapt.notifyDataSetChanged();
                            }
                        });
                    } else if (type == 13) {
                        // Shop and contact replies are read from the table named data, not table.
                        commonWarehouse.getXiaoShouYuanNameList(serachKeyWord, "shop", new ResponseCallback() {
                            @Override
                            public void onError(Call call, ReturnValue result) {

                            }

                            @Override
                            public void onSuccess(ReturnValue result) {
                                List<Map<String, Object>> list = (List<Map<String, Object>>) result.getDataTableFieldValue("data");
                                if (list != null && list.size() > 0) {
                                    mListSearch.clear();
                                    mListSearch.addAll(list);
                                    hjsearchAdapt.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFailure(ReturnValue result) {
                                mListSearch.clear();
                                hjsearchAdapt.notifyDataSetChanged();
                            }
                        });
                    } else if (type == 16 || type == 18) {
                        commonWarehouse.getXiaoShouYuanNameList(serachKeyWord, "link_man", new ResponseCallback() {
                            @Override
                            public void onError(Call call, ReturnValue result) {

                            }

                            @Override
                            public void onSuccess(ReturnValue result) {
                                List<Map<String, Object>> list = (List<Map<String, Object>>) result.getDataTableFieldValue("data");
                                if (list != null && list.size() > 0) {
                                    mListSearch.clear();
                                    mListSearch.addAll(list);
                                    hjsearchAdapt.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFailure(ReturnValue result) {
                                mListSearch.clear();
                                hjsearchAdapt.notifyDataSetChanged();
                            }
                        });
                    }
                } else {
                    mListSearch.clear();
                    hjsearchAdapt.notifyDataSetChanged();
                }
            }
        });

        // The lr_click area closes the dialog, which runs the dismiss listener below.
        lr_click.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mfuzzyQueryDialog.dismiss();
            }
        });

        lvSearchList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the row's prodname, name or companyname into the box, in that order of
                // preference, then passes the position to the caller. The setText also starts a
                // new lookup.
                Map<String, Object> map = mListSearch.get(position);
                isClickDimiss = 1;
                if (!StringUtil.isEmpty(map.get("prodname"))) {
                    etCustom.setText(map.get("prodname").toString());
                } else if (!StringUtil.isEmpty(map.get("name"))) {
                    etCustom.setText(map.get("name").toString());
                } else if (!StringUtil.isEmpty(map.get("companyname"))) {
                    etCustom.setText(map.get("companyname").toString());
                }
                handleFullDialogItemClickEvent.itemclick(position);
            }
        });
        mfuzzyQueryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                KeyboardMonitorUtil.hiddenInput(PaySalesReturnTypeActivity.this, etCustom);
                String serachKeyWord = etCustom.getText().toString();
                if (StringUtil.isEmpty(serachKeyWord)) {
                    handleFullDialogItemClickEvent.noValueListenener();
                } else {
                    if (type == 3 || type == 2 || type == 0 || type == 1
                            || type == 4 || type == 5 || type == 6 || type == 7
                            || type == 8 || type == 9 || type == 10 || type == 11
                            || type == 12 || type == 13 || type == 14 || type == 15
                            || type == 16 || type == 17 || type == 18 || type == 19
                            || type == 20 || type == 21 || type == 22) {

                        if (StringUtil.isEmpty(initStr)) {
                            if (isClickDimiss == 0) {
                                handleFullDialogItemClickEvent.setValue(serachKeyWord);
                            }
                        } else {
                            if (isClickDimiss == 0) {
                                handleFullDialogItemClickEvent.setValue(serachKeyWord);
                            }
                        }
                    }
                }
            }
        });

        // The dialog is pinned to the top left at full screen width.
        Window dialogWindow = mfuzzyQueryDialog.getWindow();
        dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
        mfuzzyQueryDialog.setContentView(dialogView);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = CommonUtil.getScreenWidth(getApplicationContext());
        dialogWindow.setAttributes(lp);
        // 设置点击屏幕外Dialog消失
        mfuzzyQueryDialog.setCanceledOnTouchOutside(true);
        mfuzzyQueryDialog.show();
    }


    /**
     * Search-dialog callbacks: setValue gets typed text kept at dismissal, itemclick gets a
     * position in mListSearch, and noValueListenener fires when the box is empty at dismissal.
     */
    public interface HandleFullDialogItemClickEvent {
        void setValue(String editStr);

        void itemclick(int posiontion);

        void noValueListenener();
    }


    /**
     * Loads stores filtered by kind, cansell and canpur. With a callback the raw list goes to
     * sucess; without one, mPublicList gets an all row with an empty id followed by the stores. An
     * empty reply triggers neither, and a transport error does nothing.
     */
    protected void GetStoresList(String kind, String cansell, String canpur, final GetWarehouseListRequestResult getWarehouseListRequestResult) {
        if (BaseApplication.getInstance().userBean == null) {
            return;
        }

        Param mParam = new Param("GetStoresList");
        BaseUrlManage mBaseUrlManage = new BaseUrlManage();
        mBaseUrlManage.addUserInformation(mParam, this);
        mParam.setParameter("kind", kind);
        mParam.setParameter("cansell", cansell);
        mParam.setParameter("canpur", canpur);
        okHttpManage.execRequest(this, requestManage.postRequest(this, mParam), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {

            }

            @Override
            public void onSuccess(ReturnValue result) {
                List<Map<String, Object>> list = (List<Map<String, Object>>) result.getDataTableFieldValue("table");
                if (list.size() > 0) {
                    if (getWarehouseListRequestResult != null) {
                        getWarehouseListRequestResult.sucess(list);
                    } else {
                        mPublicList.clear();
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("name", "全部");
                        map.put("id", "");
                        mPublicList.add(map);
                        mPublicList.addAll(list);
                        mHjPublicAdapt.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                // A server failure shows the message, then either reports failue or empties the
                // picker list.
                ToastUtil.showToast(getApplicationContext(), result.Message);
                if (getWarehouseListRequestResult != null) {
                    getWarehouseListRequestResult.failue();
                } else {
                    mPublicList.clear();
                    mHjPublicAdapt.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Result of bindsReturnReasonItme: sucess with the reason rows, failue when the server rejects
     * the request.
     */
    public interface SaleReturnResult {
        void sucess(List<Map<String, Object>> list);

        void failue();
    }


    /**
     * Returns the reasons cached under mReturnReason when that entry has rows; otherwise it asks
     * the server and caches a non-empty reply. A wrong-typed cache entry throws inside the try and
     * falls through to the request.
     */
    public void bindsReturnReasonItme(final SaleReturnResult saleReturnResult) {
        if (BaseApplication.getInstance().userBean == null) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }
        try {
            List<Map<String, Object>> list = (List<Map<String, Object>>) BaseApplication.getInstance().get("mReturnReason");
            if (list != null && list.size() > 0) {
                saleReturnResult.sucess(list);
                return;
            }
        } catch (Exception e) {
        }

        Param mParam = new Param("BindsReturnReasonItme");
        BaseUrlManage mBaseUrlManage = new BaseUrlManage();
        mBaseUrlManage.addUserInformation(mParam, this);

        okHttpManage.execRequest(this, requestManage.postRequest(this, mParam), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {

            }

            @Override
            public void onSuccess(ReturnValue result) {
                List<Map<String, Object>> list = result.getDataTableFieldValue("table");
                // An empty reply is neither cached nor reported, so the spinner stays empty.
                if (list.size() > 0) {// 保存在缓存中
                    BaseApplication.getInstance().put("mReturnReason", list);
                    saleReturnResult.sucess(list);
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                ToastUtil.showToast(getApplicationContext(), result.Message);
                saleReturnResult.failue();
            }
        });
    }

    /**
     * Result of GetStoresList when a caller wants the raw store rows rather than the picker list.
     */
    public interface GetWarehouseListRequestResult {
        void sucess(List<Map<String, Object>> list);

        void failue();
    }

    /**
     * 获取线路列表
     */
    protected void GetRouteInFoList() {
        // Routes come from the mLineList cache or from GetRouteInFo and are shown behind an all
        // row with an empty id. Only non-empty replies are cached and shown.
        if (BaseApplication.getInstance().userBean == null) {
            return;
        }
        try {
            List<Map<String, Object>> list = (List<Map<String, Object>>) BaseApplication.getInstance().get("mLineList");
            if (list != null && list.size() > 0) {
                mPublicList.clear();
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("id", "");
                map.put("name", "全部");
                mPublicList.add(map);
                mPublicList.addAll(list);
                mHjPublicAdapt.notifyDataSetChanged();
                return;
            }
        } catch (Exception e) {
        }

        Param mParam = new Param("GetRouteInFo");
        BaseUrlManage mBaseUrlManage = new BaseUrlManage();
        mBaseUrlManage.addUserInformation(mParam, this);

        okHttpManage.execRequest(this, requestManage.postRequest(this, mParam), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {

            }

            @Override
            public void onSuccess(ReturnValue result) {
                List<Map<String, Object>> list = result.getDataTableFieldValue("table");
                if (list.size() > 0) {// 保存在缓存中
                    BaseApplication.getInstance().put("mLineList", list);
                    mPublicList.clear();
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("id", "");
                    map.put("name", "全部");
                    mPublicList.add(map);
                    mPublicList.addAll(list);
                    mHjPublicAdapt.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                ToastUtil.showToast(getApplicationContext(), result.Message);
            }
        });
    }

    /**
     * 获取员工列表
     */
    public void getUserInFo() {
        // Users are cached under mUserInFo. The all row uses userid and username keys, unlike the
        // id and name keys of the other lists.
        if (BaseApplication.getInstance().userBean == null) {
            return;
        }
        try {
            List<Map<String, Object>> list = (List<Map<String, Object>>) BaseApplication.getInstance().get("mUserInFo");
            if (list != null && list.size() > 0) {
                mPublicList.clear();
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("userid", "");
                map.put("username", "全部");
                mPublicList.add(map);
                mPublicList.addAll(list);
                return;
            }
        } catch (Exception e) {
        }

        Param mParam = new Param("GetUserInFo");
        BaseUrlManage mBaseUrlManage = new BaseUrlManage();
        mBaseUrlManage.addUserInformation(mParam, this);

        okHttpManage.execRequest(this, requestManage.postRequest(this, mParam), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {

            }

            @Override
            public void onSuccess(ReturnValue result) {
                List<Map<String, Object>> list = result.getDataTableFieldValue("table");
                if (list.size() > 0) {// 保存在缓存中
                    BaseApplication.getInstance().put("mUserInFo", list);
                    mPublicList.clear();
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("userid", "");
                    map.put("username", "全部");
                    mPublicList.add(map);
                    mPublicList.addAll(list);
                    mHjPublicAdapt.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                ToastUtil.showToast(getApplicationContext(), result.Message);
            }
        });
    }

    // 采购状态
    protected void getPurchaseStateList() {
        // Purchase states are cached under mpurchasestate and shown without an all row.
        if (BaseApplication.getInstance().userBean == null) {
            return;
        }

        try {
            List<Map<String, Object>> list = (List<Map<String, Object>>) BaseApplication.getInstance().get("mpurchasestate");
            if (list != null && list.size() > 0) {
                mPublicList.clear();
                mPublicList.addAll(list);
                mHjPublicAdapt.notifyDataSetChanged();
                return;
            }
        } catch (Exception e) {
        }

        Param mParam = new Param("GetPurchaseStateList");
        BaseUrlManage mBaseUrlManage = new BaseUrlManage();
        mBaseUrlManage.addUserInformation(mParam, this);

        okHttpManage.execRequest(this, requestManage.postRequest(this, mParam), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {

            }

            @Override
            public void onSuccess(ReturnValue result) {
                List<Map<String, Object>> list = result.getDataTableFieldValue("table");
                if (list.size() > 0) {// 保存在缓存
                    BaseApplication.getInstance().put("mpurchasestate", list);
                    mPublicList.clear();
                    mPublicList.addAll(list);
                    mHjPublicAdapt.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                ToastUtil.showToast(getApplicationContext(), result.Message);
            }
        });
    }

    // 获得配置的银行卡
    protected void getBarkCardList() {
        // Bank cards are cached under mallbank and shown without an all row.
        if (BaseApplication.getInstance().userBean == null) {
            return;
        }

        try {
            List<Map<String, Object>> list = (List<Map<String, Object>>) BaseApplication.getInstance().get("mallbank");
            if (list != null && list.size() > 0) {
                mPublicList.clear();
                mPublicList.addAll(list);
                mHjPublicAdapt.notifyDataSetChanged();
                return;
            }
        } catch (Exception e) {
        }

        // This request goes through postDataRequest rather than postRequest.
        Param mParam = new Param("AccountManageAction.GetBarkCardList");
        BaseUrlManage mBaseUrlManage = new BaseUrlManage();
        mBaseUrlManage.addUserInformation(mParam, this);

        okHttpManage.execRequest(this, requestManage.postDataRequest(this, mParam), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {

            }

            @Override
            public void onSuccess(ReturnValue result) {
                List<Map<String, Object>> list = result.getDataTableFieldValue("table");
                if (list.size() > 0) {// 保存在缓存
                    BaseApplication.getInstance().put("mallbank", list);
                    mPublicList.clear();
                    mPublicList.addAll(list);
                    mHjPublicAdapt.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                ToastUtil.showToast(getApplicationContext(), result.Message);
            }
        });
    }

    /**
     * 获取付款方式列表 GetPayTypeList
     */
    public void getPayTypeList(final int flag) {
        // The cache under mPayTypes is a map from flag to list. A missing map throws inside the
        // try at map.get and falls through to the request.
        if (BaseApplication.getInstance().userBean == null) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }

        try {
            // The list is created here if needed, but mHjPublicAdapt must already exist for the
            // notify calls.
            if (mPublicList == null) {
                mPublicList = new ArrayList<Map<String, Object>>();
            }

            Map<Integer, List<Map<String, Object>>> map = (Map<Integer, List<Map<String, Object>>>) BaseApplication.getInstance().get("mPayTypes");
            List<Map<String, Object>> list = map.get(flag);
            if (list != null && list.size() > 0) {
                mPublicList.clear();
                mPublicList.addAll(list);
                mHjPublicAdapt.notifyDataSetChanged();
                return;
            }
        } catch (Exception e) {
        }

        Param mParam = new Param("GetPayTypeList");
        BaseUrlManage mBaseUrlManage = new BaseUrlManage();
        mBaseUrlManage.addUserInformation(mParam, this);
        mParam.setParameter("flag", flag);
        mParam.setParameter("id", "");

        okHttpManage.execRequest(this, requestManage.postRequest(this, mParam), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {

            }

            @Override
            public void onSuccess(ReturnValue result) {
                List<Map<String, Object>> list = result.getDataTableFieldValue("table");
                if (list != null && list.size() > 0) {// 保存在缓存中
                    mPublicList.clear();
                    mPublicList.addAll(list);
                    mHjPublicAdapt.notifyDataSetChanged();

                    // Success stores a new map holding only this flag, so a later call with a
                    // different flag misses the cache and asks the server.
                    Map<Integer, List<Map<String, Object>>> mPayTypes = new HashMap<Integer, List<Map<String, Object>>>();
                    mPayTypes.put(flag, list);
                    BaseApplication.getInstance().put("mPayTypes", mPayTypes);
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                ToastUtil.showToast(getApplicationContext(), result.Message);
            }
        });
    }

    /**
     * type 10 uses the mAeraType cache key whatever isSaleOrPur is. Otherwise isSaleOrPur 0 uses
     * mSaleDeliverType, 1 uses mPurDeliverType, and other values read no cache. For example,
     * showPublicDialog's (3, 10) reads mAeraType and sends typeid 10.
     */
    public void getDeliverTypeList(final int isSaleOrPur, final int type) {
        if (BaseApplication.getInstance().userBean == null) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }

        try {
            if (mPublicList == null) {
                mPublicList = new ArrayList<Map<String, Object>>();
            }
            List<Map<String, Object>> list = null;
            if (type == 10) {
                list = (List<Map<String, Object>>) BaseApplication.getInstance().get("mAeraType");
            } else {
                if (isSaleOrPur == 0) {
                    list = (List<Map<String, Object>>) BaseApplication.getInstance().get("mSaleDeliverType");
                } else if (isSaleOrPur == 1) {
                    list = (List<Map<String, Object>>) BaseApplication.getInstance().get("mPurDeliverType");
                }
            }

            if (list != null && list.size() > 0) {// 读取缓存
                mPublicList.clear();
                mPublicList.addAll(list);
                mHjPublicAdapt.notifyDataSetChanged();
                return;
            }
        } catch (Exception e) {
        }

        Param mParam = new Param("GetDeliverTypeList");
        BaseUrlManage mBaseUrlManage = new BaseUrlManage();
        mBaseUrlManage.addUserInformation(mParam, this);
        mParam.setParameter("typeid", type);// 物流方式

        // module goes out as 2 for isSaleOrPur 1, 1 for 0, and 0 for anything else, such as the 3
        // used by showPublicDialog.
        if (isSaleOrPur == 1) {
            mParam.setParameter("module", 2);// 模块：采购
        } else if (isSaleOrPur == 0) {
            mParam.setParameter("module", 1);// 模块：销售
        } else {
            mParam.setParameter("module", 0);
        }

        okHttpManage.execRequest(this, requestManage.postRequest(this, mParam), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {

            }

            @Override
            public void onSuccess(ReturnValue result) {
                List<Map<String, Object>> list = result.getDataTableFieldValue("table");
                // Unlike the other loaders, a null or empty reply still clears the shown list;
                // only non-empty replies are cached.
                if (list == null) list = new ArrayList<Map<String, Object>>();
                mPublicList.clear();
                mPublicList.addAll(list);
                mHjPublicAdapt.notifyDataSetChanged();
                if (list.size() > 0) {// 保存在缓存中
                    if (type == 10) {
                        BaseApplication.getInstance().put("mAeraType", list);
                    } else {
                        if (isSaleOrPur == 1) {
                            BaseApplication.getInstance().put("mPurDeliverType", list);
                        } else if (isSaleOrPur == 0) {
                            BaseApplication.getInstance().put("mSaleDeliverType", list);
                        }
                    }
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                ToastUtil.showToast(getApplicationContext(), result.Message);
            }
        });
    }

    /**
     * Swipe callbacks; the instance built in initView closes the screen on right and opens the
     * filter popup on left.
     */
    public interface ScrollerListener {
        void right();

        void left();
    }
}
