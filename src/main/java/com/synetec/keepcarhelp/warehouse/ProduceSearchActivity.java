/*
 * Shows the part list for one warehouse document, whose kind comes from the pag_in extra: purchase
 * receipt, stock check, sales return or purchase return. initData reads the intent and the
 * application-wide store. initView then wires the views, requests the document header
 * (getPurPurchases or refreshHead) and loads the first product page through onRefresh and
 * getPurPurchaseProducts. Tapping a row goes through getPurPurchaseDetailByProd, which fetches any
 * existing line, to initClickItemDialog, whose mode-specific dialog saves through
 * addPurchaseDetial or editData; both then reload the header and the list. midStr is the shared
 * document id: empty until the first line is added, then taken from the server reply.
 */
package com.synetec.keepcarhelp.warehouse;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.synetec.keepcarhelp.Common;
import com.synetec.keepcarhelp.KeepCarHelpApplication;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.modle.DtProducts;
import com.synetec.keepcarhelp.basis_modle.modle.DtSaleReturn;
import com.synetec.keepcarhelp.basis_modle.modle.SaveSearchModel;
import com.synetec.keepcarhelp.common.CommonBase.BaseResult;
import com.synetec.keepcarhelp.common.CommonWarehouse;
import com.synetec.keepcarhelp.common.activity.AllStatisticsSearchActivity;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.interface_result.DialogDismissResult;
import com.synetec.keepcarhelp.interface_result.ResultCallback2;
import com.synetec.keepcarhelp.modle.DtPurPurchaseDetials;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.FinishSelectActivity;
import com.synetec.keepcarhelp.util.LogFactory;
import com.synetec.keepcarhelp.util.MyTextViewUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.UmengparameterUtils;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.XListView.IXListViewListener;
import com.synetec.keepcarhelp.util.okhttp.Pager;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.warehouse.adapter.ProduceSearchAdapt;
import com.synetec.keepcarhelp.warehouse.adapter.ProductMoreFunctionAdapt;
import com.synetec.keepcarhelp.warehouse.adapter.PullDownAdapt;
import com.synetec.keepcarhelp.warehouse.adapter.WarehousePriceAdapt;
import com.synetec.keepcarhelp.warehouse.modle.BtnModel;
import com.synetec.keepcarhelp.warehouse.modle.DtPurPurchase;
import com.synetec.keepcarhelp.warehouse.modle.DtSalReturnDetials;
import com.synetec.keepcarhelp.warehouse.modle.GetPurchaseReturn;
import com.synetec.keepcarhelp.warehouse.modle.GetSaleReturnProducts;
import com.synetec.keepcarhelp.warehouse.modle.GetStkChecks;
import com.synetec.keepcarhelp.warehouse.modle.InventorySearch;
import com.synetec.keepcarhelp.warehouse.modle.ProductPriceInfo;
import com.synetec.keepcarhelp.warehouse.modle.SearchDtProduct;
import com.synetec.keepcarhelp.warehouse.modle.SelectPeiHistoryModle;
import com.synetec.keepcarhelp.warehouse.modle.ZiYouPeiSAG;
import com.synetec.keepcarhelp_storeclerk.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 类功能说明:采购，盘点，销售退货，采购退货
 * 单据的配件列表
 */
public class ProduceSearchActivity extends BaseActivity implements OnClickListener, OnItemClickListener, IXListViewListener {

    /**
     * 上下拉刷新 listview
     */
    XListView lvList;
    /**
     * Adapter over mList. mList holds one row type per mode (SearchDtProduct, InventorySearch,
     * GetSaleReturnProducts or GetPurchaseReturn), and the dialogs cast the tapped row to that
     * type, so the list must only ever hold rows from the current mode's response.
     */
    ProduceSearchAdapt mProduceSearchAdapt;
    List<Object> mList;
    /**
     * 1-based page index sent to the product query. onRefresh resets it to 1 and onLoadMore
     * increments it; a page-1 reply replaces mList, while later pages append to it.
     */
    int page = 1;
    /**
     * Document mode, read from the intent; it stays 0 when the extra is missing, and then none of
     * the mode branches below apply.
     */
    int pag_in = 0;
    /**
     * whidStr is the warehouse id of the line being added or edited. Each dialog sets it before
     * calling addPurchaseDetial or editData, which read the field rather than taking it as a
     * parameter. docNoStr is the sales-return document number from refreshHead, sent as "docno"
     * when adding a sales-return line.
     */
    String whidStr, docNoStr;
    /**
     * Filter criteria passed in by the search screen. When it is null the product query is sent
     * without any filter parameters.
     */
    ZiYouPeiSAG ziYouPeiSAG;
    /**
     * pag_in：2 采购入库单 3 盘点单 4 销售退货单 5 采购退货单
     */

    MyTextViewUtils myTextViewUtils;
    /**
     * jiage shows the document total, or the "实盘" item and piece counts for a stock check;
     * dianNameBootm shows the vendor or customer name; tv_click is the primary action button,
     * labelled with the first server-supplied action.
     */
    TextView jiage, dianNameBootm, tv_click;
    /**
     * rlFirstLoad is the first-load overlay, hidden once a product reply or failure arrives;
     * rlLoad and rlClick inside it are the spinner and the retry area; rlZhuanfa opens the "more"
     * actions popup.
     */
    RelativeLayout rlGouwuche, rlClick, rlFirstLoad, rlLoad, rlZhuanfa;
    /**
     * Stock-check state parsed from the header in refreshHead. While it is 0 or 1, leaving the
     * screen first asks whether to audit.
     */
    int state;
    /**
     * Secondary document actions; getBtnList removes the first action from this list and binds it
     * to tv_click instead.
     */
    List<BtnModel> btnList;

    /**
     * Header values of a purchase or purchase-return document. They are filled from the intent's
     * search map for a new document, or from the server header, and are sent with every
     * addPurchaseDetial call.
     */
    String vendorIdStr, vendorNameStr, paymentidStr, dilivertypeStr, totalfreightamtStr, depreciateStr, remarks, freightTypeStr;
    /**
     * 获取mid
     */
    String midStr, mDocStr, refdocnoStr, refDocIdStr;
    /**
     * Return matching type, defaulting to 2. The header replies overwrite it, and it is sent with
     * the sales-return and purchase-return product queries. When marking selected rows, 2 matches
     * on warehouse and product only, while 1 also requires the same reference document number.
     */
    int returntype = 2;
    /**
     * Customer id sent with the sales-return product query. It stays an empty string until the
     * intent's DtSaleReturn or the header reply supplies one.
     */
    String customerid = "";
    /**
     * When true, initView does not load the list itself. The header reply calls onRefresh instead
     * and then clears the flag, so the first product query already carries the header's returntype
     * and vendor.
     */
    boolean isrefresh = false;
    /**
     * Taken from each product-list reply. When it equals "0", the purchase dialog disables the
     * shelf field and its scan button.
     */
    String can_edit_stkid = "";
    /**
     * Rows behind the open sales-return and purchase-return dialogs. addPurchaseDetial copies
     * their reference document fields into the request and into the selection record.
     */
    GetSaleReturnProducts currentGetSaleReturnProducts;
    GetPurchaseReturn currentPurchaseReturn;
    /**
     * The dialog currently open for a line. A successful add or edit dismisses it, provided the
     * activity is not finishing.
     */
    Dialog dialogHandle;
    /**
     * 退货原因id
     */
    String returnReasonId;
    /**
     * 货位选择
     */
    EditText et_huoJia;
    /**
     * Header of a purchase, purchase-return or sales-return document; all three header tables are
     * parsed into this one type. It stays null until getPurPurchases succeeds, and the document
     * actions and the audit-state edit checks read it.
     */
    DtPurPurchase dtPurPurchase;
    /**
     * First action parsed by getBtnList. Its key runs from the primary button through
     * setAduitClick.
     */
    BtnModel firStbtnModel;
    CommonWarehouse commonWarehouse;
    /**
     * Sales-return header. It comes from the intent for a new document, or from refreshHead;
     * addPurchaseDetial reads its customer, payment and tax fields in mode 4.
     */
    DtSaleReturn dtSaleReturn;
    /**
     * 保证在未完成操作前不重复进行
     */
    private boolean isButtonClick = true;
    /**
     * Options chosen on the search screen, keyed by Integer. Each entry's pag tag decides which
     * header field it fills in initData.
     */
    Map<Integer, SaveSearchModel> map;
    /**
     * Lines added to the current document in this session. For a new document the list starts
     * empty; for an existing one it is shared through the application store under "selectObject".
     * getPurPurchaseProducts uses these records to mark matching rows with their chosen quantity.
     */
    List<Object> selectObjects;
    /**
     * Set when a sales-return row is tapped on an existing document. addPurchaseDetial sends its
     * refdocno and refdocid as "refdocno" and "refiorder".
     */
    GetSaleReturnProducts currentSaleReturnProducts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_produce_search);
        // initData must run first, because initView branches on the pag_in and midStr values that
        // initData reads.
        initData();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hardware-scanner broadcast is registered only for purchase receipts, the only mode
        // whose dialog has a shelf field. onPause unregisters it under the same condition, so the
        // two calls stay paired.
        if (pag_in == 2) {
            Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {
                @Override
                public void sucess(String value, String originalCode) {
                    // et_huoJia exists only after a purchase dialog has been opened. It is
                    // disabled when can_edit_stkid is "0", in which case scans are ignored.
                    if (et_huoJia != null && et_huoJia.isEnabled()) {
                        String shelves = value;
                        // Shelf QR URLs carry a=hj, a store id after "x=" and a shelf code after
                        // "c=". For example, "…?a=hj&x=12&c=A1" gives shelves "12&c=A1", cut at
                        // "&" to "12"; if that matches the user's store, value becomes "A1".
                        if (value.toLowerCase().contains("http") && value.toLowerCase().contains("a=hj")) {
                            shelves = shelves.substring(shelves.indexOf("x=") + "x=".length());
                            if (shelves.indexOf("&") > 0) {
                                shelves = shelves.substring(0, shelves.indexOf("&"));
                            }
                            // A shelf from another store shows a toast and leaves the field as it
                            // was.
                            if (!StringUtil.isSame(shelves, KeepCarHelpApplication.getInstance().userBean.xpartscompanyid)) {
                                ToastUtil.showToast(ProduceSearchActivity.this, "非本门店货架");
                                return;
                            }
                            value = value.substring(value.indexOf("c=") + "c=".length());
                            if (value.indexOf("&") > 0) {
                                value = value.substring(0, value.indexOf("&"));
                            }
                        } else if (value.contains("http://scan.example/q/?")) {
                            value = value.substring(value.indexOf("p=") + "p=".length());
                            if (value.contains("&")) {
                                value = value.substring(0, value.indexOf("&"));
                            }
                        }
                        et_huoJia.setText(value);
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pag_in == 2) {
            Common.getInstance(this).unRegisterScanBroadCast2_first();
        }
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            ziYouPeiSAG = (ZiYouPeiSAG) intent.getSerializableExtra("ziYouPeiSAG");
            pag_in = intent.getIntExtra("pag_in", 0);
            midStr = intent.getStringExtra("mid");
            // Modes 2, 3 and 5 read the search-option map only when creating a new document; for
            // an existing document these values come later from the server header.
            if (pag_in == 2 || pag_in == 3 || pag_in == 5) {
                Object object = intent.getSerializableExtra("map");
                if (object != null && StringUtil.isEmpty(midStr)) {
                    map = (Map<Integer, SaveSearchModel>) object;
                    Iterator<Integer> iter = map.keySet().iterator();
                    while (iter.hasNext()) {
                        Integer key = iter.next();
                        SaveSearchModel saveSearchModel = map.get(key);
                        // keyStr carries ids (vendor, payment, delivery, freight type), while
                        // nameStr carries display or free text (vendor name, freight amount,
                        // remark).
                        if (StringUtil.isSame(saveSearchModel.pag, "supply")) {
                            vendorIdStr = saveSearchModel.keyStr;
                            vendorNameStr = saveSearchModel.nameStr;
                        } else if (StringUtil.isSame(saveSearchModel.pag, "settlementmethod")) {// 付款方式
                            paymentidStr = saveSearchModel.keyStr;
                        } else if (StringUtil.isSame(saveSearchModel.pag, "deliverymode")) {// 运输方式
                            dilivertypeStr = saveSearchModel.keyStr;
                        } else if (StringUtil.isSame(saveSearchModel.pag, "totalfreight")) {// 运费
                            totalfreightamtStr = saveSearchModel.nameStr;
                        } else if (StringUtil.isSame(saveSearchModel.pag, "remark")) {// 备注
                            remarks = saveSearchModel.nameStr;
                        } else if (StringUtil.isSame(saveSearchModel.pag, "freighttype")) {// 运费类型
                            freightTypeStr = saveSearchModel.keyStr;
                        }
                    }
                }
                // The purchase-return type is read from the application store under "returntype"
                // and parsed as an int. When the entry is absent or empty, the default of 2 stays.
                if (pag_in == 5) {
                    Object returntypeObject = KeepCarHelpApplication.getInstance().get("returntype");
                    if (!StringUtil.isEmpty(returntypeObject)) {// 退货类型
                        returntype = StringUtil.parseInt(returntypeObject.toString());
                    }
                }
            } else if (pag_in == 4) {
                // A new sales return takes its customer and remark from the passed DtSaleReturn
                // and matches by warehouse and product only (returntype 2).
                Object object = intent.getSerializableExtra("dtSaleReturn");
                if (object != null && StringUtil.isEmpty(midStr)) {
                    dtSaleReturn = (DtSaleReturn) object;
                    customerid = dtSaleReturn.customerId;
                    remarks = dtSaleReturn.remarks;
                    returntype = 2;
                }
                if (returntype <= 1) {
                    returntype = 1;
                }
            }
        }
        // A new document clears the shared selection list so that rows are not marked with
        // quantities from another document; an existing document reuses the list stored under
        // "selectObject".
        if (StringUtil.isEmpty(midStr)) {
            KeepCarHelpApplication.getInstance().put("selectObject", "");
        } else {
            Object object = KeepCarHelpApplication.getInstance().get("selectObject");
            if (object != null && !StringUtil.isEmpty(object)) {
                selectObjects = (List<Object>) object;
            }
        }

    }

    private void initView() {
        // Helper for the document API calls (audit, operations, reasons, warehouses, history
        // prices, line edits) used throughout this screen.
        commonWarehouse = new CommonWarehouse(this);
        findViewById(R.id.rl_search).setOnClickListener(this);
        rlGouwuche = (RelativeLayout) findViewById(R.id.rl_gouwuche);
        tv_click = (TextView) findViewById(R.id.tv_click);
        tv_click.setOnClickListener(this);
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);
        findViewById(R.id.ly_bottom).setOnClickListener(this);
        myTextViewUtils = (MyTextViewUtils) findViewById(R.id.numsround);
        myTextViewUtils.setBackgroundColor(getResources().getColor(R.color.blue_color));
        jiage = (TextView) findViewById(R.id.jiage);
        dianNameBootm = (TextView) findViewById(R.id.dianNameBootm);
        rlZhuanfa = (RelativeLayout) findViewById(R.id.rl_zhuanfa);
        rlZhuanfa.setOnClickListener(this);
        ((TextView) findViewById(android.support.design.R.id.title)).setText("配件列表");
        findViewById(R.id.rl_back).setOnClickListener(this);
        lvList = (XListView) findViewById(R.id.lv_list);
        // mList is owned here and mutated only in the product-load callbacks, each of which ends
        // with notifyDataSetChanged.
        mList = new ArrayList<Object>();
        mProduceSearchAdapt = new ProduceSearchAdapt(this, mList);
        lvList.setAdapter(mProduceSearchAdapt);
        lvList.setOnItemClickListener(this);
        // Pull-down calls onRefresh and pull-up calls onLoadMore through the listener registered
        // below.
        lvList.setPullRefreshEnable(true);
        lvList.setPullLoadEnable(true);
        lvList.setXListViewListener(this);
        // Existing purchase receipts and returns load their header first. Only mode 5 defers the
        // list with isrefresh, because its product query needs the header's returntype and vendor;
        // mode 2 also loads the list right away below.
        if ((pag_in == 2 || pag_in == 5) && !StringUtil.isEmpty(midStr)) {
            if (pag_in == 5) {
                isrefresh = true;
            }
            getPurPurchases();
        } else if (pag_in == 3) {
            if (!StringUtil.isEmpty(midStr)) {// 盘点
                refreshHead();
            }
            rlGouwuche.setVisibility(View.GONE);
            jiage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            jiage.setText("实盘：");
            rlZhuanfa.setVisibility(View.GONE);
            tv_click.setText("审核");
        } else if (pag_in == 4) {// 销售退货
            if (!StringUtil.isEmpty(midStr)) {
                isrefresh = true;
                refreshHead();
            }
            rlZhuanfa.setVisibility(View.GONE);
            getPurPurchases();
        }
        // Runs for every mode that is not waiting on a header reply, including new documents.
        if (!isrefresh) {
            onRefresh();
        }
        // With no document yet there is nothing to audit or act on. getPurPurchaseProducts shows
        // these controls again once midStr is set.
        if (StringUtil.isEmpty(midStr)) {
            tv_click.setVisibility(View.GONE);
            rlZhuanfa.setVisibility(View.GONE);
        }
    }

    /**
     * Pops up the secondary actions above the anchor view. Tapping one runs it through
     * warehouseOpration under the isButtonClick guard, but only after the header has loaded.
     */
    public void morePopuWindow(final View view) {
        View layoutView = LayoutInflater.from(this).inflate(R.layout.pop_more_function, null);
        // The popup is a fixed 100dp wide and wraps its height to the list.
        final PopupWindow popupW = new PopupWindow(layoutView, CommonUtil.dip2px(this, 100), LayoutParams.WRAP_CONTENT);
        layoutView.measure(0, 0);
        ListView lvList = (ListView) layoutView.findViewById(R.id.lv_list);
        ProductMoreFunctionAdapt mProductMoreFunctionAdapt = new ProductMoreFunctionAdapt(this, btnList);
        lvList.setAdapter(mProductMoreFunctionAdapt);
        lvList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                popupW.dismiss();
                // Positions map straight onto btnList, which no longer holds the first action
                // because that one lives on tv_click.
                BtnModel btnModel = btnList.get(position);
                if (dtPurPurchase != null) {
                    if (isButtonClick) {
                        isButtonClick = false;
                        warehouseOpration(btnModel.key);
                    } else {
                        showLoadDialog();
                    }
                }
            }
        });
        ColorDrawable cd = new ColorDrawable(Color.parseColor("#00000000"));
        popupW.setBackgroundDrawable(cd);
        popupW.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupW.update();
        popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupW.setTouchable(true); // 设置popupwindow可点击
        popupW.setOutsideTouchable(true); // 设置popupwindow外部可点击
        popupW.setFocusable(true); // 获取焦点
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Raises the popup by 45dp per action so it opens above the anchor; three actions shift it
        // 135dp up, and a null list shifts it by 0.
        popupW.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - CommonUtil.dip2px(this, btnList == null ? 0 : btnList.size() * 45));
    }

    @Override
    public void onBackPressed() {
        // An unaudited stock check (state 0 or 1) raises the audit prompt before the default back
        // handling finishes the activity.
        if ((state == 0 || state == 1) && pag_in == 3 && !StringUtil.isEmpty(midStr)) {
            backCheck();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The bottom bar closes this screen together with the statistics search screen and the
            // manual-entry screen, via their static activity references.
            case R.id.ly_bottom:
                if ((state == 0 || state == 1) && pag_in == 3 && !StringUtil.isEmpty(midStr)) {
                    backCheck();
                }
                FinishSelectActivity.getInstance().finishActivity(AllStatisticsSearchActivity.activity);
                FinishSelectActivity.getInstance().finishActivity(MarketCatShouGongActivity.activity);
                finish();
                break;
            // Back closes this screen and the manual-entry screen but leaves the statistics search
            // screen open.
            case R.id.rl_back:
                if ((state == 0 || state == 1) && pag_in == 3 && !StringUtil.isEmpty(midStr)) {
                    backCheck();
                }
                FinishSelectActivity.getInstance().finishActivity(MarketCatShouGongActivity.activity);
                finish();
                break;
            // When the primary button reads "审核" a confirmation is shown first; any other action
            // label runs immediately through setAduitClick.
            case R.id.tv_click:// 审核
                if (StringUtil.isEmpty(midStr)) {
                    ToastUtil.showToast(getApplicationContext(), "还没有添加配件");
                } else if (tv_click != null && StringUtil.isSame(tv_click.getText().toString(), "审核")) {
                    DialogUtil.getConfirmDialog_finish(this, "是否需要审核当前单据?", false, new DialogDismissResult() {

                        @Override
                        public void sucess() {
                            setAduitClick();
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
                } else {
                    setAduitClick();
                }
                break;
            case R.id.rl_zhuanfa:// 更多
                if (StringUtil.isEmpty(midStr)) {
                    ToastUtil.showToast(getApplicationContext(), "还没有添加配件");
                } else {
                    morePopuWindow(view);
                }
                break;
            // The search bar just returns to the previous screen, which holds the search form.
            case R.id.rl_search:
                finish();
                break;
            // Retry swaps the retry area for the spinner and reloads page 1.
            case R.id.rl_click:// 重新加载数据
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * Runs the primary action. Modes 2 and 5 need both the first action and the header; mode 3
     * uses the dedicated stock-check audit call; mode 4 runs the first action's key directly.
     */
    public void setAduitClick() {
        if (isButtonClick) {
            isButtonClick = false;
            if ((pag_in == 2 || pag_in == 5) && firStbtnModel != null) {
                if (firStbtnModel != null && dtPurPurchase != null) {
                    warehouseOpration(firStbtnModel.key);
                }
            } else if (pag_in == 3) {
                inventoryAudit();
            } else if (pag_in == 4) {// 销售退货
                warehouseOpration(firStbtnModel.key);
            }
        } else {
            showLoadDialog();
        }
    }

    /**
     * Audits the stock check and resets isButtonClick on every outcome. On success it records
     * analytics, stores midStr under "warehouse" in the application store for the calling screen,
     * closes the inventory and manual-entry screens and finishes this one.
     */
    private void inventoryAudit() {
        commonWarehouse.auditStkCheck(pag_in, "", midStr, new ResponseCallback() {
            @Override
            public void onSuccess(ReturnValue result) {
                isButtonClick = true;
                MobclickAgent.onEvent(ProduceSearchActivity.this, "check_audit_bills", UmengparameterUtils.setParameter());
                StatService.onEvent(ProduceSearchActivity.this, "check_audit_bills", "check_audit_bills", 1, UmengparameterUtils.setParameter());
                KeepCarHelpApplication.getInstance().put("warehouse", midStr);
                FinishSelectActivity.getInstance().finishActivity(AddInventoryActivity.activity);
                FinishSelectActivity.getInstance().finishActivity(MarketCatShouGongActivity.activity);
                finish();
            }

            @Override
            public void onError(Call call, ReturnValue result) {
                isButtonClick = true;
            }

            @Override
            public void onFailure(ReturnValue result) {
                isButtonClick = true;
            }
        });
    }

    /**
     * Audits only if the user confirms; declining does nothing.
     */
    private void backCheck() {
        DialogUtil.tishiDialog(this, "是否要审核", new BaseResult() {
            @Override
            public void sucess(Object object) {
                inventoryAudit();
            }

            @Override
            public void failue() {
            }
        });

    }

    /**
     * Loads the header of a purchase (2), purchase return (5) or sales return (4). PageSize is 1
     * because only the first header row is read.
     */
    protected void getPurPurchases() {
        Param request = null;
        if (pag_in == 5) {
            request = new Param("PurReturnAction.GetPurReturnDetail");
        } else if (pag_in == 2) {
            request = new Param("PurPurchaseAction.GetPurPurchaseDetail");
        } else if (pag_in == 4) {
            request = new Param("SalesReturnAction.GetSaleReturnDetail");
        }
        request.setParameter("mid", midStr);
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 1;
        request.Pager = pager;
        new BaseUrlManage().addUserInformation(request, this);
        okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(ReturnValue result) {
                LogFactory.createLog().i(result);
                dismissLoadDialog();
                // Each mode returns its header under a different table name, but all three are
                // parsed into DtPurPurchase, so later code reads one type.
                List<DtPurPurchase> dtPurPurchases = null;
                if (pag_in == 5) {
                    dtPurPurchases = result.getPersons("dtPurReturn", DtPurPurchase.class);
                } else if (pag_in == 2) {
                    dtPurPurchases = result.getPersons("dtPurPurchase", DtPurPurchase.class);
                } else if (pag_in == 4) {
                    dtPurPurchases = result.getPersons("dtSaleReturn", DtPurPurchase.class);
                }
                if (dtPurPurchases != null && dtPurPurchases.size() > 0) {
                    dtPurPurchase = dtPurPurchases.get(0);
                    // returntype and the vendor come from the header before any deferred list
                    // load, which is why the isrefresh path waits for this reply.
                    returntype = dtPurPurchase.returntype;
                    vendorIdStr = dtPurPurchase.vendorId;
                    vendorNameStr = dtPurPurchase.vendorName;
                    jiage.setText("￥" + StringUtil.exactValue(dtPurPurchase.tlamt));
                    mProduceSearchAdapt.setType(dtPurPurchase.returntype);
                    dianNameBootm.setText(dtPurPurchase.vendorName);
                    myTextViewUtils.setText("" + dtPurPurchase.details);
                    // Rebuilds the primary and secondary actions from the comma-separated button
                    // names, which depend on the document's current state.
                    getBtnList(dtPurPurchase.btnname);
                    // The deferred first list load happens here, once; clearing the flag keeps
                    // later header reloads from reloading the list again.
                    if (isrefresh) {
                        onRefresh();
                    }
                    isrefresh = false;
                }
            }

            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
            }
        });
    }

    private void warehouseOpration(final String key) {
        // Printing barcodes sends no request here; it only releases the guard so other actions can
        // run.
        if (StringUtil.isSame(key, "btnPrintBarCode")) {
            isButtonClick = true;
        } else {
            showLoadDialog();
            // Tells operationDocno which document kind the action applies to: 0 purchase, 1
            // purchase return, 2 sales return. Any other mode keeps 0.
            int tag = 0;
            if (pag_in == 5) {
                tag = 1;
            } else if (pag_in == 2) {
                tag = 0;
            } else if (pag_in == 4) {
                tag = 2;
            }
            commonWarehouse.operationDocno(tag, this, dtPurPurchase.id, dtPurPurchase.docNo, key, "", "", new ResponseCallback() {
                @Override
                public void onSuccess(ReturnValue result) {
                    isButtonClick = true;
                    // RESULT_OK and the "warehouse" entry let the calling screen know the document
                    // changed.
                    setResult(RESULT_OK);
                    KeepCarHelpApplication.getInstance().put("warehouse", midStr);
                    // Audit and delete end work on this document, so the search screens close and
                    // this one finishes; quantity and price audits do the same without analytics.
                    // Any other action reloads the header so the button set reflects the new
                    // state.
                    if (StringUtil.isSame(key, "btnAudit") || StringUtil.isSame(key, "btnDelete")) {
                        if (StringUtil.isSame(key, "btnAudit") && pag_in == 2) {
                            MobclickAgent.onEvent(ProduceSearchActivity.this, "purchase_audit_bills", UmengparameterUtils.setParameter());
                            StatService.onEvent(ProduceSearchActivity.this, "purchase_audit_bills", "purchase_audit_bills", 1, UmengparameterUtils.setParameter());
                        } else if (StringUtil.isSame(key, "btnAudit") && pag_in == 5) {
                            MobclickAgent.onEvent(ProduceSearchActivity.this, "purchasesalesreturn_audit_bills", UmengparameterUtils.setParameter());
                            StatService.onEvent(ProduceSearchActivity.this, "purchasesreturn_audit_bills", "purchasesreturn_audit_bills", 1, UmengparameterUtils.setParameter());
                        }
                        FinishSelectActivity.getInstance().finishActivity(MarketCatShouGongActivity.activity);
                        FinishSelectActivity.getInstance().finishActivity(AllStatisticsSearchActivity.activity);
                        finish();
                    } else if (StringUtil.isSame(key, "btnQtyAudit") || StringUtil.isSame(key, "btnPriceAudit")) {
                        FinishSelectActivity.getInstance().finishActivity(AllStatisticsSearchActivity.activity);
                        FinishSelectActivity.getInstance().finishActivity(MarketCatShouGongActivity.activity);
                        finish();
                    } else {
                        getPurPurchases();
                    }
                    dismissLoadDialog();
                }

                @Override
                public void onError(Call call, ReturnValue result) {
                }

                @Override
                public void onFailure(ReturnValue result) {
                    isButtonClick = true;
                    dismissLoadDialog();
                }
            });
        }
    }

    public void initaddInventoryDialog(Object currentObject, Map<String, Object> map) {
        // Stock-check dialog. It shows book quantity and cost, preferring the discounted cost
        // dis_fprice when present, and prefills the counted quantity when a line already exists.
        final InventorySearch inventorySearch = (InventorySearch) currentObject;
        dialogHandle = new Dialog(this, R.style.alertView2);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dlg_inventory_add, null);
        TextView tv_inventory = (TextView) dialogView.findViewById(R.id.tv_inventory);
        TextView tv_chengben = (TextView) dialogView.findViewById(R.id.tv_chengben);
        tv_inventory.setText("库存：" + inventorySearch.fqty);
        tv_chengben.setText("成本：" + (inventorySearch.dis_fprice != null ? StringUtil.parseEmpty(inventorySearch.dis_fprice) : StringUtil.parseEmpty(inventorySearch.fprice)));
        final EditText et_num = (EditText) dialogView.findViewById(R.id.et_num);
        if (map != null) {
            et_num.setText(StringUtil.getMapValue(map, "realqty"));
        }
        dialogView.findViewById(R.id.tv_cancle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogHandle != null && dialogHandle.isShowing()) {
                    dialogHandle.dismiss();
                }
            }
        });
        dialogView.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String numStr = et_num.getText().toString();
                if (StringUtil.isEmpty(numStr)) {
                    ToastUtil.showToast(getApplicationContext(), "实盘数不能为空");
                } else {
                    // For a new line, the row's warehouse and vendor are copied into the fields
                    // that addPurchaseDetial reads; the row's fprice is sent as the price in both
                    // cases.
                    if (map == null) {
                        whidStr = inventorySearch.whid;
                        vendorIdStr = inventorySearch.vendorid;
                        addPurchaseDetial("" + inventorySearch.prodid, numStr, inventorySearch.fprice, "");
                    } else {
                        editData(StringUtil.getMapValue(map, "id"), numStr, inventorySearch.fprice, "");
                    }
                }
            }
        });
        // The window size is applied after show(): full screen width minus 32dp (16dp per side) by
        // 185dp tall. At density 3 on a 1080px screen, that is 984px by 555px.
        dialogHandle.show();
        Window window = dialogHandle.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        window.setLayout(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 32), CommonUtil.dip2px(this, 185));
        dialogHandle.setContentView(dialogView);
        dialogHandle.setCanceledOnTouchOutside(true);
    }

    private void saleReturnGood(Object currentObject, final Map<String, Object> map) {
        // Sales-return dialog for quantity, price, reason and warehouse. It saves through
        // addPurchaseDetial for a new line or through editData with the existing line id.
        currentGetSaleReturnProducts = (GetSaleReturnProducts) currentObject;
        dialogHandle = new Dialog(this, R.style.alertView2);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dlg_u_sale_return_goods, null);
        final EditText etSaleReturnGoodsCount = (EditText) dialogView.findViewById(R.id.et_return_goods_count);
        final EditText et_return_goods_price = (EditText) dialogView.findViewById(R.id.et_return_goods_price);
        final TextView tv_reason = (TextView) dialogView.findViewById(R.id.tv_reason);
        final TextView tv_warehouse = (TextView) dialogView.findViewById(R.id.tv_warehouse);
        RelativeLayout rlTuiHuoPopup = (RelativeLayout) dialogView.findViewById(R.id.rl_tuiHuoPopup);
        RelativeLayout rl_warehouse = (RelativeLayout) dialogView.findViewById(R.id.rl_warehouse);
        if (map != null) {
            // Quantities are shown as positive numbers. For a stored qty of "-2.00", subZeroAndDot
            // gives "-2", parseDouble gives -2.0, abs gives 2.0, and subZeroAndDot gives "2".
            etSaleReturnGoodsCount.setText(StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "qty"))))));
            et_return_goods_price.setText(StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "price")));
            tv_reason.setText(StringUtil.getMapValue(map, "reasonname"));
            returnReasonId = StringUtil.getMapValue(map, "reason");
        }
        // The warehouse defaults to the row's warehouse. The price field then takes the row's last
        // sale price, and since this runs after the existing-line prefill, it replaces that price.
        whidStr = StringUtil.subZeroAndDot(currentGetSaleReturnProducts.whid);
        tv_warehouse.setText(currentGetSaleReturnProducts.storename);
        et_return_goods_price.setText(currentGetSaleReturnProducts.lastsaleprice);
        // The whole row forwards its click to the label, so both open the same picker.
        rlTuiHuoPopup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_reason.performClick();
            }
        });
        tv_reason.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loads sales-return reasons (type 2) into picker style 33. The picked id is
                // normalised by subZeroAndDot before being stored in returnReasonId.
                commonWarehouse.returnReason(2, ProduceSearchActivity.this, new ResponseCallback() {
                    @Override
                    public void onSuccess(ReturnValue result) {
                        List<Map<String, Object>> listTemp = result.getDataTableFieldValue("table");
                        List<Object> list = new ArrayList<Object>();
                        list.addAll(listTemp);
                        DialogUtil.initDialog(ProduceSearchActivity.this, list, 33, new BaseResult() {
                            @SuppressWarnings("unchecked")
                            @Override
                            public void sucess(Object object) {
                                Map<String, Object> map = (Map<String, Object>) object;
                                returnReasonId = StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "id"));
                                tv_reason.setText(StringUtil.getMapValue(map, "name"));
                            }

                            @Override
                            public void failue() {
                            }
                        });
                    }

                    @Override
                    public void onError(Call call, ReturnValue result) {
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                    }
                });
            }
        });
        rl_warehouse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_warehouse.performClick();
            }
        });
        tv_warehouse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loads available warehouses, caches them as JSON under "saleReturnStrores" and
                // shows a picker whose choice sets whidStr and the label.
                commonWarehouse.getAvailableStrores(2, ProduceSearchActivity.this, new ResponseCallback() {
                    @Override
                    public void onSuccess(ReturnValue result) {
                        List<DtProducts> listTemp = result.getPersons("dtStore", DtProducts.class);
                        KeepCarHelpApplication.getInstance().put("saleReturnStrores", JSON.toJSONString(listTemp));
                        List<Object> list = new ArrayList<Object>();
                        if (listTemp != null && listTemp.size() > 0) {
                            list.addAll(listTemp);
                        }
                        DialogUtil.initDialog(ProduceSearchActivity.this, list, 0, new BaseResult() {
                            @Override
                            public void sucess(Object object) {
                                DtProducts dtProducts = (DtProducts) object;
                                whidStr = dtProducts.id;
                                tv_warehouse.setText(dtProducts.name);
                            }

                            @Override
                            public void failue() {
                            }
                        });
                    }

                    @Override
                    public void onError(Call call, ReturnValue result) {
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                    }
                });
            }
        });
        Button bnCancle = (Button) dialogView.findViewById(R.id.bn_cancle);
        Button bn_ok = (Button) dialogView.findViewById(R.id.bn_ok);
        bnCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogHandle != null) {
                    dialogHandle.dismiss();
                }
            }
        });
        bn_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order (count, price, reason, warehouse) and only the first missing
                // value is reported.
                String returnGoodScount = etSaleReturnGoodsCount.getText().toString();
                String returnGoodsPrice = et_return_goods_price.getText().toString();
                if (StringUtil.isEmpty(returnGoodScount)) {
                    ToastUtil.showToast(getApplicationContext(), "退货数量不能为空");
                } else if (StringUtil.isEmpty(returnGoodsPrice)) {
                    ToastUtil.showToast(getApplicationContext(), "退货价格不能为空");
                } else if (StringUtil.isEmpty(returnReasonId)) {
                    ToastUtil.showToast(getApplicationContext(), "退货原因不能为空");
                } else if (StringUtil.isEmpty(whidStr)) {
                    ToastUtil.showToast(getApplicationContext(), "仓库不能为空");
                } else if (map == null) {
                    addPurchaseDetial("" + currentGetSaleReturnProducts.prodid, returnGoodScount, returnGoodsPrice, "");
                } else {
                    editData(StringUtil.getMapValue(map, "id"), returnGoodScount, returnGoodsPrice, "");
                }
            }
        });
        dialogHandle.show();
        Window window = dialogHandle.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        window.setLayout(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 32), LayoutParams.WRAP_CONTENT);
        dialogHandle.setContentView(dialogView);
        dialogHandle.setCanceledOnTouchOutside(true);
    }

    private List<Object> getPurchaseHistoryPrice(GetPurchaseReturn getPurchaseReturn, final TextView tvoldMoney,
                                                 final EditText etMoney) {
        // Returns a list that is still empty: entries are added when the reply arrives. The caller
        // hands this same instance to the price dropdown adapter, so the entries show up on the
        // next dropdown open.
        showLoadDialog();
        final List<Object> productPriceInfo = new ArrayList<Object>();
        commonWarehouse.getHistoryMoney(this, getPurchaseReturn.prodid, getPurchaseReturn.whid, vendorIdStr, new ResponseCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(ReturnValue result) {
                if (null != result) {
                    List<Map<String, Object>> list = result.getDataTableFieldValue("productPriceInfo");
                    if (list != null && list.size() > 0) {
                        // Every column of every productPriceInfo row becomes one
                        // ProductPriceInfo(key, value). A row with two columns, for example,
                        // yields two dropdown entries.
                        for (Map<String, Object> map : list) {
                            Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry entry = (Map.Entry) iter.next();
                                String key = entry.getKey().toString();
                                String val = entry.getValue().toString();
                                ProductPriceInfo priceInfo = new ProductPriceInfo(key, val);
                                productPriceInfo.add(priceInfo);
                            }
                        }
                    }
                    List<SelectPeiHistoryModle> dtLastPrices = result.getPersons("dtLastPrice",
                            SelectPeiHistoryModle.class);

                    // The first dtLastPrice row fills the last-price label and, when a price field
                    // was passed, also prefills the price.
                    if (dtLastPrices != null && dtLastPrices.size() > 0) {
                        String lastPriceStr = dtLastPrices.get(0).getPurlastprice();
                        tvoldMoney.setText(lastPriceStr);
                        if (etMoney != null) {
                            etMoney.setText(lastPriceStr);
                        }

                    }
                }
                dismissLoadDialog();
            }

            @Override
            public void onError(Call call, ReturnValue result) {
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
            }
        });
        return productPriceInfo;
    }

    // 采购退货
    private void purReturnDialog(Object currentObject, final Map<String, Object> map) {
        // Purchase-return dialog. It prefills an existing line, loads price history and reasons,
        // and saves the row's warehouse with the line.
        currentPurchaseReturn = (GetPurchaseReturn) currentObject;
        dialogHandle = new Dialog(this, R.style.Theme_Transparent);
        View view1 = LayoutInflater.from(this).inflate(R.layout.dialog_u_producereturn, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(view1);
        final EditText et_numsEdit = (EditText) view1.findViewById(R.id.et_numsEdit);
        final EditText et_moneyEdit = (EditText) view1.findViewById(R.id.et_moneyEdit);
        final TextView tv_return_reason = (TextView) view1.findViewById(R.id.tv_return_reason);
        if (map != null) {
            et_numsEdit.setText(StringUtil.getMapValue(map, "qty"));
            et_moneyEdit.setText(StringUtil.getMapValue(map, "price"));
            tv_return_reason.setText(StringUtil.getMapValue(map, "reasonname"));
            returnReasonId = StringUtil.getMapValue(map, "reason");
        }
        if (dtPurPurchase != null) {
            // Audit state 1 locks the quantity while leaving price and reason editable.
            if (StringUtil.parseDouble(dtPurPurchase.auditstate) == 1) {
                et_numsEdit.setEnabled(false);
            }
        }
        RelativeLayout relative03 = (RelativeLayout) view1.findViewById(R.id.relative03);
        TextView tvoldMoney = (TextView) view1.findViewById(R.id.oldMoney);
        TextView tv_ok = (TextView) view1.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view1.findViewById(R.id.tv_cancle);
        List<Object> productPriceInfo = getPurchaseHistoryPrice(currentPurchaseReturn, tvoldMoney, et_moneyEdit);
        relative03.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                View layoutView = LayoutInflater.from(ProduceSearchActivity.this).inflate(R.layout.pop_menulist, null);
                ListView menulistLeft = (ListView) layoutView.findViewById(R.id.menulist);
                LinearLayout linearAll = (LinearLayout) layoutView.findViewById(R.id.linearall);
                TextView xiaoshoulishi = (TextView) layoutView.findViewById(R.id.xiaoshoulishi);
                TextView caigoulishi = (TextView) layoutView.findViewById(R.id.caigoulishi);
                linearAll.setVisibility(View.VISIBLE);
                final PullDownAdapt mPullDownAdapt = new PullDownAdapt(ProduceSearchActivity.this, productPriceInfo);
                menulistLeft.setAdapter(mPullDownAdapt);
                // The dropdown spans the price label area plus the price field and opens directly
                // under the price field.
                final PopupWindow popupW = new PopupWindow(layoutView, relative03.getWidth() + et_moneyEdit.getWidth(),
                        LayoutParams.WRAP_CONTENT);
                ColorDrawable cd = new ColorDrawable(Color.parseColor("#00000000"));
                popupW.setBackgroundDrawable(cd);
                popupW.setAnimationStyle(R.style.PopupAnimationDown);
                popupW.update();
                popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                popupW.setTouchable(true); // 设置popupwindow可点击
                popupW.setOutsideTouchable(true); // 设置popupwindow外部可点击
                popupW.setFocusable(true); // 获取焦点
                popupW.showAsDropDown(et_moneyEdit, 0, 0);
                xiaoshoulishi.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                caigoulishi.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                menulistLeft.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The instanceof check keeps non-price entries in the shared list from
                        // being cast.
                        Object object = productPriceInfo.get(position);
                        if (object instanceof ProductPriceInfo) {
                            ProductPriceInfo productPriceInfo = (ProductPriceInfo) object;
                            et_moneyEdit.setText(productPriceInfo.price);
                        }
                        popupW.dismiss();
                    }
                });
            }
        });
        tv_return_reason.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Purchase-return reasons use type 3, unlike sales returns, which use type 2.
                commonWarehouse.returnReason(3, ProduceSearchActivity.this, new ResponseCallback() {
                    @Override
                    public void onSuccess(ReturnValue result) {
                        List<Map<String, Object>> listTemp = result.getDataTableFieldValue("table");
                        List<Object> list = new ArrayList<Object>();
                        list.addAll(listTemp);
                        DialogUtil.initDialog(ProduceSearchActivity.this, list, 33, new BaseResult() {
                            @SuppressWarnings("unchecked")
                            @Override
                            public void sucess(Object object) {
                                Map<String, Object> map = (Map<String, Object>) object;
                                returnReasonId = StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "id"));
                                tv_return_reason.setText(StringUtil.getMapValue(map, "name"));
                            }

                            @Override
                            public void failue() {
                            }
                        });
                    }

                    @Override
                    public void onError(Call call, ReturnValue result) {
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                    }
                });
            }
        });
        tv_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogHandle.dismiss();
            }
        });
        tv_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                String qtyStr = et_numsEdit.getText().toString();
                String priceStr = et_moneyEdit.getText().toString();
                if (StringUtil.isEmpty(qtyStr)) {
                    ToastUtil.showToast(getApplicationContext(), "数量不能为空");
                } else if (StringUtil.isEmpty(priceStr)) {
                    ToastUtil.showToast(getApplicationContext(), "价格不能为空");
                } else {
                    // Both branches take the warehouse from the row, so editing a line cannot move
                    // it to another warehouse.
                    if (map == null) {
                        whidStr = currentPurchaseReturn.whid;
                        addPurchaseDetial(currentPurchaseReturn.prodid, qtyStr, priceStr, "");
                    } else {
                        whidStr = currentPurchaseReturn.whid;
                        editData(StringUtil.getMapValue(map, "id"), qtyStr, priceStr, "");
                    }
                }

            }
        });
        dialogHandle.show();
        Window window = dialogHandle.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        window.setLayout(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 32), LayoutParams.WRAP_CONTENT);
        dialogHandle.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions include the XListView header, hence the -1 offset; a tap on the footer
        // past the last row fails the size check and does nothing.
        if ((position - 1) < mList.size()) {
            Object currentObject = mList.get(position - 1);
            getPurPurchaseDetailByProd(currentObject);
        }
    }

    private void initClickItemDialog(Object currentObject, Map<String, Object> map) {
        // Chooses the dialog by mode. Purchase returns and purchase receipts refuse edits once the
        // header's audit state is 2 (price audited); other modes have no such check here.
        if (pag_in == 3) {// 盘点
            initaddInventoryDialog(currentObject, map);
        } else if (pag_in == 4) {// 销售退货--传入正数
            saleReturnGood(currentObject, map);
        } else if (pag_in == 5) {// 采购退货
            if (dtPurPurchase != null && StringUtil.parseDouble(dtPurPurchase.auditstate) == 2) {
                ToastUtil.showToast(getApplicationContext(), "价审不能编辑");
            } else {
                purReturnDialog(currentObject, map);
            }

        } else {
            if (dtPurPurchase != null && StringUtil.parseDouble(dtPurPurchase.auditstate) == 2) {
                ToastUtil.showToast(getApplicationContext(), "价审不能编辑");
            } else {
                dialogHandle = new Dialog(this, R.style.Theme_Transparent);
                View view1 = LayoutInflater.from(this).inflate(R.layout.dialog_u_producereturn1, null);
                dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogHandle.setContentView(view1);
                onClickListener1(currentObject, map, view1, dialogHandle);
                dialogHandle.show();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onClickListener1(final Object currentObject, final Map<String, Object> map, View view1, final Dialog dialog) {
        // Purchase-receipt dialog. et_huoJia is kept in a field so that the scanner broadcast and
        // onActivityResult can fill the shelf code; setBackground needs API 16, hence the target
        // annotation.
        final SearchDtProduct searchDtProduct = (SearchDtProduct) currentObject;
        final EditText et_numsEdit = (EditText) view1.findViewById(R.id.et_numsEdit);
        final EditText et_moneyEdit = (EditText) view1.findViewById(R.id.et_moneyEdit);
        et_huoJia = (EditText) view1.findViewById(R.id.et_huoJia);

        // Price starts at the last purchase price; an existing line then overrides quantity,
        // price, shelf, warehouse id and warehouse name.
        et_moneyEdit.setText(searchDtProduct.lastpurprice);
        RelativeLayout relative03 = (RelativeLayout) view1.findViewById(R.id.relative03);
        RelativeLayout layout = (RelativeLayout) view1.findViewById(R.id.relative02);
        RelativeLayout rl_tuiHuoPopup = (RelativeLayout) view1.findViewById(R.id.rl_tuiHuoPopup);
        ImageView img_xiaLaImage = (ImageView) view1.findViewById(R.id.img_xiaLaImage);
        RelativeLayout rlHuoJiaScan = (RelativeLayout) view1.findViewById(R.id.rl_huoJia);
        final RelativeLayout layout1 = (RelativeLayout) view1.findViewById(R.id.rl_gongZuoQu);
        final TextView tvoldMoney = (TextView) view1.findViewById(R.id.oldMoney);
        final TextView tv_canku = (TextView) view1.findViewById(R.id.tv_canku);
        if (StringUtil.isSame(can_edit_stkid, "0")) {// 货架不可编辑
            et_huoJia.setEnabled(false);
            rlHuoJiaScan.setEnabled(false);
            et_huoJia.setBackground(getResources().getDrawable(R.drawable.editextshape02_hui));
        }
        whidStr = searchDtProduct.whid;
        tv_canku.setText(searchDtProduct.storeName);
        et_huoJia.setText(searchDtProduct.stkid);
        if (dtPurPurchase != null) {
            if (StringUtil.parseDouble(dtPurPurchase.auditstate) == 1) {
                et_numsEdit.setEnabled(false);
            }
        }
        if (map != null) {
            et_numsEdit.setText(StringUtil.getMapValue(map, "qty"));
            et_moneyEdit.setText(StringUtil.getMapValue(map, "price"));
            et_huoJia.setText(StringUtil.getMapValue(map, "stkid"));
            whidStr = StringUtil.getMapValue(map, "whid");
            tv_canku.setText(StringUtil.getMapValue(map, "storename"));
        }
        TextView tv_ok = (TextView) view1.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view1.findViewById(R.id.tv_cancle);
        rlHuoJiaScan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentSao = new Intent(ProduceSearchActivity.this, MipcaActivityCapture.class);
                intentSao.putExtra("morevalue", 1);
                // Request code 101 routes the scan result to onActivityResult, which writes the
                // shelf code into et_huoJia.
                startActivityForResult(intentSao, 101);
            }
        });
        final List<Object> productPriceInfo = new ArrayList<Object>();
        // History for this product, warehouse and supplier fills the dropdown list and the
        // last-price label, but not the price field.
        commonWarehouse.getHistoryMoney(this, searchDtProduct.prodid, searchDtProduct.whid, searchDtProduct.supplyid,
                new ResponseCallback() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(ReturnValue result) {
                        if (null != result) {
                            List<Map<String, Object>> list = result.getDataTableFieldValue("productPriceInfo");
                            if (list != null && list.size() > 0) {
                                for (Map<String, Object> map : list) {
                                    Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator();
                                    while (iter.hasNext()) {
                                        Map.Entry entry = (Map.Entry) iter.next();
                                        String key = entry.getKey().toString();
                                        String val = entry.getValue().toString();
                                        ProductPriceInfo priceInfo = new ProductPriceInfo(key, val);
                                        productPriceInfo.add(priceInfo);
                                    }
                                }

                            }

                            List<SelectPeiHistoryModle> dtLastPrices = result.getPersons(
                                    "dtLastPrice", SelectPeiHistoryModle.class);
                            if (dtLastPrices != null && dtLastPrices.size() > 0) {
                                tvoldMoney.setText(dtLastPrices.get(0).getPurlastprice());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, ReturnValue result) {
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                    }
                });
        img_xiaLaImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.hiddenInput(ProduceSearchActivity.this, v);
                View layoutView = LayoutInflater.from(ProduceSearchActivity.this).inflate(R.layout.pop_menulist, null);
                ListView menulistLeft = (ListView) layoutView.findViewById(R.id.menulist);
                LinearLayout linearAll = (LinearLayout) layoutView.findViewById(R.id.linearall);
                TextView xiaoshoulishi = (TextView) layoutView.findViewById(R.id.xiaoshoulishi);
                TextView caigoulishi = (TextView) layoutView.findViewById(R.id.caigoulishi);
                linearAll.setVisibility(View.VISIBLE);
                final WarehousePriceAdapt mWarehousePriceAdapt = new WarehousePriceAdapt(ProduceSearchActivity.this, productPriceInfo);
                menulistLeft.setAdapter(mWarehousePriceAdapt);
                final PopupWindow popupW = new PopupWindow(layoutView, relative03.getWidth() + et_moneyEdit.getWidth(),
                        LayoutParams.WRAP_CONTENT);
                ColorDrawable cd = new ColorDrawable(Color.parseColor("#00000000"));
                popupW.setBackgroundDrawable(cd);
                popupW.setAnimationStyle(R.style.PopupAnimationDown);
                popupW.update();
                popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                popupW.setTouchable(true); // 设置popupwindow可点击
                popupW.setOutsideTouchable(true); // 设置popupwindow外部可点击
                popupW.setFocusable(true); // 获取焦点
                popupW.showAsDropDown(et_moneyEdit, 0, 0);
                xiaoshoulishi.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                caigoulishi.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                menulistLeft.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ProductPriceInfo priceInfo = (ProductPriceInfo) productPriceInfo.get(position);
                        et_moneyEdit.setText(priceInfo.price);
                        popupW.dismiss();
                    }
                });
            }
        });
        rl_tuiHuoPopup.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Warehouse picker type 1; the choice updates whidStr and the warehouse label.
                commonWarehouse.getAvailableStrores(1, ProduceSearchActivity.this, new ResponseCallback() {

                    @Override
                    public void onSuccess(ReturnValue result) {
                        List<DtProducts> dtProducts = result.getPersons("dtStore", DtProducts.class);
                        List<Object> list = new ArrayList<Object>();
                        if (dtProducts != null && dtProducts.size() > 0) {
                            list.addAll(dtProducts);
                        }
                        DialogUtil.initDialog(ProduceSearchActivity.this, list, 0, new BaseResult() {
                            @Override
                            public void sucess(Object object) {
                                DtProducts dtProducts = (DtProducts) object;
                                whidStr = dtProducts.id;
                                tv_canku.setText(dtProducts.name);
                            }

                            @Override
                            public void failue() {
                            }
                        });
                    }

                    @Override
                    public void onError(Call call, ReturnValue result) {
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                    }
                });

            }
        });
        tv_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        tv_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                String qptStr = et_numsEdit.getText().toString();
                String priceStr = et_moneyEdit.getText().toString();
                String huojiaStr = et_huoJia.getText().toString();
                // Quantity and price must both be above 0, so a value of 0 is rejected along with
                // negatives; the shelf code may be empty.
                if (StringUtil.parseDouble(qptStr) <= 0) {
                    ToastUtil.showToast(getApplicationContext(), "数量不能小于0");
                } else if (StringUtil.parseDouble(priceStr) <= 0) {
                    ToastUtil.showToast(getApplicationContext(), "价格不能小于0");
                } else if (StringUtil.isEmpty(whidStr)) {
                    ToastUtil.showToast(getApplicationContext(), "仓库不能为空");
                } else {
                    if (map == null) {
                        addPurchaseDetial(searchDtProduct.prodid, qptStr, priceStr, huojiaStr);
                    } else {
                        editData(StringUtil.getMapValue(map, "id"), qptStr, priceStr, huojiaStr);
                    }
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful shelf scans from the dialog are handled. The field is cleared first, so
        // a rejected foreign shelf leaves it empty.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            et_huoJia.setText("");
            String barCodeStr = data.getStringExtra("productId");
            if (!StringUtil.isEmpty(barCodeStr) && et_huoJia != null) {
                String shelves = barCodeStr;
                // Same parsing as the scanner broadcast: "…?a=hj&x=12&c=A1" becomes "A1" when 12
                // is the user's store, and a prefix URL keeps its "p=" value.
                if (barCodeStr.toLowerCase().contains("http") && barCodeStr.toLowerCase().contains("a=hj")) {
                    shelves = shelves.substring(shelves.indexOf("x=") + "x=".length());
                    if (shelves.indexOf("&") > 0) {
                        shelves = shelves.substring(0, shelves.indexOf("&"));
                    }
                    if (!StringUtil.isSame(shelves, KeepCarHelpApplication.getInstance().userBean.xpartscompanyid)) {
                        ToastUtil.showToast(this, "非本门店货架");
                        return;
                    }
                    barCodeStr = barCodeStr.substring(barCodeStr.indexOf("c=") + "c=".length());
                    if (barCodeStr.indexOf("&") > 0) {
                        barCodeStr = barCodeStr.substring(0, barCodeStr.indexOf("&"));
                    }
                } else if (barCodeStr.contains("http://scan.example/q/?")) {
                    barCodeStr = barCodeStr.substring(barCodeStr.indexOf("p=") + "p=".length());
                    if (barCodeStr.contains("&")) {
                        barCodeStr = barCodeStr.substring(0, barCodeStr.indexOf("&"));
                    }
                }
                et_huoJia.setText(barCodeStr);
            }
        }
    }

    protected void getPurPurchaseDetailByProd(final Object currentObject) {
        // Without a document there can be no existing line, so a blank dialog opens at once.
        if (StringUtil.isEmpty(midStr)) {
            initClickItemDialog(currentObject, null);
        } else {
            showLoadDialog();
            Param request = null;
            // Each mode queries its existing line by product and warehouse; the return modes add
            // the reference document id and number so lines from different source documents stay
            // apart.
            if (pag_in == 2) {
                request = new Param("PurPurchaseAction.GetPurPurchaseDetailByProd");
                SearchDtProduct searchDtProduct = (SearchDtProduct) currentObject;
                request.setParameter("prodId", searchDtProduct.prodid);
                request.setParameter("whid", searchDtProduct.whid);
            } else if (pag_in == 3) {
                request = new Param("StockCheckAction.GetStkCheckDetailByProd");
                InventorySearch inventorySearch = (InventorySearch) currentObject;
                request.setParameter("prodId", inventorySearch.prodid);
                request.setParameter("whid", inventorySearch.whid);
            } else if (pag_in == 4) {
                // Kept for addPurchaseDetial, which sends this row's reference fields with a new
                // sales-return line.
                currentSaleReturnProducts = (GetSaleReturnProducts) currentObject;
                request = new Param("SalesReturnAction.GetSalReturnDetailByProd");
                request.setParameter("prodId", currentSaleReturnProducts.prodid);
                request.setParameter("whid", currentSaleReturnProducts.whid);
                request.setParameter("refDocId", currentSaleReturnProducts.refdocid);
                request.setParameter("refDocNo", currentSaleReturnProducts.refdocno);
            } else if (pag_in == 5) {
                GetPurchaseReturn getPurchaseReturn = (GetPurchaseReturn) currentObject;
                request = new Param("PurReturnAction.GetPurReturnDetailByProd");
                request.setParameter("prodId", getPurchaseReturn.prodid);
                request.setParameter("whid", getPurchaseReturn.whid);
                request.setParameter("refDocId", getPurchaseReturn.refdocid);
                request.setParameter("refDocNo", getPurchaseReturn.refdocno);
            }
            request.setParameter("mid", midStr);
            new BaseUrlManage().addUserInformation(request, ProduceSearchActivity.this);
            okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
                @Override
                public void onSuccess(ReturnValue result) {
                    dismissLoadDialog();
                    List<Map<String, Object>> dtPurPurchaseDetail = null;
                    if (pag_in == 2) {
                        dtPurPurchaseDetail = result.getDataTableFieldValue("dtPurPurchaseDetail");
                    } else if (pag_in == 3) {
                        dtPurPurchaseDetail = result.getDataTableFieldValue("dtStkCheckDetail");
                    } else if (pag_in == 5) {
                        dtPurPurchaseDetail = result.getDataTableFieldValue("dtPurReturnDetail");
                    } else if (pag_in == 4) {
                        dtPurPurchaseDetail = result.getDataTableFieldValue("dtSalReturnDetail");
                    }
                    // The first matching line prefills the dialog as an edit; with no match the
                    // dialog adds a new line.
                    if (dtPurPurchaseDetail != null && dtPurPurchaseDetail.size() > 0) {
                        Map<String, Object> map = dtPurPurchaseDetail.get(0);
                        initClickItemDialog(currentObject, map);
                    } else {
                        initClickItemDialog(currentObject, null);
                    }
                }

                @Override
                public void onError(Call call, ReturnValue result) {
                }

                @Override
                public void onFailure(ReturnValue result) {
                }
            });
        }

    }

    private void refreshHead() {
        // Loads the header for a stock check (3) or a sales return (4) through getStkCheck; other
        // modes ignore the reply.
        commonWarehouse.getStkCheck(pag_in, this, midStr, new ResponseCallback() {
            @Override
            public void onSuccess(ReturnValue result) {
                if (pag_in == 3) {
                    List<GetStkChecks> list = result.getPersons("dtStkCheck", GetStkChecks.class);
                    if (list != null && list.size() > 0) {
                        GetStkChecks getStkChecks = list.get(0);
                        // state decides whether leaving prompts for audit; the summary reads, for
                        // example, "实盘：5项12件" for 5 items and 12 pieces.
                        state = (int) StringUtil.parseDouble(getStkChecks.state);
                        mDocStr = getStkChecks.docNo;
                        jiage.setText("实盘：" + getStkChecks.checkdetails + "项" + getStkChecks.tlrealqty + "件");
                    }
                } else if (pag_in == 4) {
                    List<DtSaleReturn> list = result.getPersons("dtSaleReturn", DtSaleReturn.class);
                    if (list != null && list.size() > 0) {
                        dtSaleReturn = list.get(0);
                        // returntype and customerid come from the header before the deferred list
                        // load, since the sales-return product query sends both.
                        returntype = dtSaleReturn.returntype;
                        docNoStr = dtSaleReturn.docNo;
                        customerid = dtSaleReturn.customerId;
                        jiage.setText("￥" + StringUtil.subZeroAndDot(dtSaleReturn.tlamt));
                        dianNameBootm.setText(dtSaleReturn.customerName);
                        myTextViewUtils.setText("" + dtSaleReturn.details);
                        mProduceSearchAdapt.setType(dtSaleReturn.returntype);
                        if (isrefresh) {
                            onRefresh();
                        }
                        // Also loads the sales-return detail so dtPurPurchase and the action
                        // buttons stay current after every header reload.
                        if (pag_in == 4) {
                            getPurPurchases();
                        }
                        isrefresh = false;
                    }
                }
            }

            @Override
            public void onError(Call call, ReturnValue result) {
            }

            @Override
            public void onFailure(ReturnValue result) {
            }
        });
    }

    /**
     * Updates an existing line. Callers pass the line's "id" as the first argument, and warehouse
     * and reason are read from whidStr and returnReasonId.
     */
    private void editData(String prodId, String qptStr, String priceStr, String huojiaStr) {
        showLoadDialog();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", prodId);
        map.put("mid", midStr);
        map.put("qty", qptStr);
        map.put("price", priceStr);
        map.put("whid", whidStr);
        map.put("stkid", huojiaStr);
        // The header remark is sent back unchanged; it is read from the header type of the current
        // mode.
        if (pag_in == 4 && dtSaleReturn != null) {
            map.put("remark", dtSaleReturn.remarks);
        } else if (pag_in == 5 || pag_in == 2) {
            if (dtPurPurchase != null) {
                map.put("remark", dtPurPurchase.remarks);
            }
        }

        map.put("reason", returnReasonId);
        map.put("vocherprice", "");
        commonWarehouse.editPurchaseDetial(pag_in, this, map, new ResponseCallback() {
            @Override
            public void onSuccess(ReturnValue result) {
                if (dialogHandle != null && !isFinishing()) {
                    dialogHandle.dismiss();
                }
                // Publishes the change for the calling screen, then reloads the list, and the
                // header through the mode's header call.
                KeepCarHelpApplication.getInstance().put("warehouse", midStr);
                onRefresh();
                if (pag_in == 3 || pag_in == 4) {
                    refreshHead();
                } else if (pag_in == 2 || pag_in == 5) {
                    getPurPurchases();
                }
            }

            @Override
            public void onError(Call call, ReturnValue result) {
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
            }
        });
    }

    /**
     * Adds a line, creating the document on the first call, when midStr is empty. Each mode posts
     * to its own endpoint with its own header fields, then the shared fields below are added.
     */
    private void addPurchaseDetial(String prodidStr, String qty, String priceStr, String stkid) {
        showLoadDialog();
        Param request = null;
        if (pag_in == 3) {// 盘点
            request = new Param("StockCheckAction.AddStkCheckDetail");
            request.setParameter("vendorId", StringUtil.subZeroAndDot(vendorIdStr));
            request.setParameter("realQty", qty);
            request.setParameter("realPrice", priceStr);
        } else if (pag_in == 2) {// 采购
            request = new Param("AddPurchaseDetial");
            request.setParameter("vendorId", StringUtil.subZeroAndDot(vendorIdStr));
            request.setParameter("vendorcode", "");
            request.setParameter("paymentid", StringUtil.subZeroAndDot(paymentidStr));
            request.setParameter("totalfreightamt", totalfreightamtStr);
            request.setParameter("depreciate", depreciateStr);
            request.setParameter("dilivertype", StringUtil.subZeroAndDot(dilivertypeStr));
            request.setParameter("stkid", stkid);
            request.setParameter("qty", qty);
            request.setParameter("price", priceStr);
            request.setParameter("remark", "");
            request.setParameter("sendid", "");
            request.setParameter("ischeckvendor", freightTypeStr);
        } else if (pag_in == 4) {// 销售退货
            request = new Param("AddSalesReturnDetial");
            request.setParameter("customerId", StringUtil.subZeroAndDot(dtSaleReturn.customerId));// 客户id
            request.setParameter("paymentid", StringUtil.subZeroAndDot(dtSaleReturn.paymentId));
            request.setParameter("accid", StringUtil.subZeroAndDot(dtSaleReturn.accid));// 客户账号id
            request.setParameter("acccustomerid", StringUtil.subZeroAndDot(dtSaleReturn.acccustomerid));// 联系人id
            request.setParameter("decamt", StringUtil.subZeroAndDot(dtSaleReturn.decAmt));// 优惠额度
            request.setParameter("priorityid", StringUtil.subZeroAndDot(dtSaleReturn.priorityid));// 结算优惠方式id
            request.setParameter("deliverid", StringUtil.subZeroAndDot(dtSaleReturn.deliverId));
            request.setParameter("ticketno", dtSaleReturn.ticketno);
            String taxTypeStr = dtSaleReturn.taxtype;
            // A tax type of "+" is sent as "taxttypeadd"; any other value passes through
            // unchanged.
            if (StringUtil.isSame(taxTypeStr, "+")) {
                taxTypeStr = "taxttypeadd";
            }
            request.setParameter("taxtype", taxTypeStr);
            request.setParameter("drpid", "");// 搜索对象id
            request.setParameter("departmentid", dtSaleReturn.departmentId);// 销售部门id
            request.setParameter("docno", docNoStr);// 退货单号
            request.setParameter("qty", qty);
            request.setParameter("price", priceStr);
            request.setParameter("reason", StringUtil.subZeroAndDot(returnReasonId));// 退货原因id
            request.setParameter("vocherprice", "");// 手工开单成本价
            request.setParameter("vendorid", "");// 手工开单供应商id
            request.setParameter("returntype", returntype);
            if (currentSaleReturnProducts != null) {
                request.setParameter("refdocno", currentSaleReturnProducts.refdocno);
                request.setParameter("refiorder", currentSaleReturnProducts.refdocid);
            }
        } else if (pag_in == 5) {// 采购退货
            request = new Param("PurReturnAction.AddPurReturnDetail");
            request.setParameter("vendorId", StringUtil.subZeroAndDot(vendorIdStr));
            request.setParameter("vendorcode", "");
            request.setParameter("paymentid", StringUtil.subZeroAndDot(paymentidStr));
            request.setParameter("totalCost", totalfreightamtStr);// 运输费
            request.setParameter("dilivertype", StringUtil.subZeroAndDot(dilivertypeStr));// 配送方式
            request.setParameter("producenum", "");// 发货单号
            request.setParameter("freightType", freightTypeStr);// 运费类型
            request.setParameter("qty", qty);
            request.setParameter("price", priceStr);
            request.setParameter("reason", returnReasonId);// 退货原因
            if (currentPurchaseReturn != null) {
                request.setParameter("refDocno", currentPurchaseReturn.refdocno);
                request.setParameter("refBillType", currentPurchaseReturn.refdoctype);
                request.setParameter("refiOrder", currentPurchaseReturn.refdocid);
            }

        }
        // subZeroAndDot trims numeric ids such as "12.0" to "12" before sending.
        request.setParameter("mid", StringUtil.subZeroAndDot(midStr));
        request.setParameter("remarks", remarks);
        request.setParameter("remark", "");
        request.setParameter("prodid", StringUtil.subZeroAndDot(prodidStr));
        request.setParameter("whid", StringUtil.subZeroAndDot(whidStr));
        new BaseUrlManage().addUserInformation(request, ProduceSearchActivity.this);
        okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
            @Override
            public void onSuccess(ReturnValue result) {
                // The billing analytics events fire only for the call that creates the document.
                if (StringUtil.isEmpty(midStr)) {
                    if (pag_in == 2) {
                        MobclickAgent.onEvent(ProduceSearchActivity.this, "purchase_scan_billing", UmengparameterUtils.setParameter());
                        StatService.onEvent(ProduceSearchActivity.this, "purchase_scan_billing", "purchase_scan_billing", 1, UmengparameterUtils.setParameter());
                    } else if (pag_in == 4) {
                        MobclickAgent.onEvent(ProduceSearchActivity.this, "marketsalesreturn_scan_billing", UmengparameterUtils.setParameter());
                        StatService.onEvent(ProduceSearchActivity.this, "marketsalesreturn_scan_billing", "marketsalesreturn_scan_billing", 1, UmengparameterUtils.setParameter());

                    } else if (pag_in == 5) {
                        MobclickAgent.onEvent(ProduceSearchActivity.this, "purchasesalesreturn_scan_billing", UmengparameterUtils.setParameter());
                        StatService.onEvent(ProduceSearchActivity.this, "purchasesreturn_scan_billing", "purchasesreturn_scan_billing", 1, UmengparameterUtils.setParameter());
                    } else if (pag_in == 3) {
                        MobclickAgent.onEvent(ProduceSearchActivity.this, "check_scan_billing", UmengparameterUtils.setParameter());
                        StatService.onEvent(ProduceSearchActivity.this, "check_scan_billing", "check_scan_billing", 1, UmengparameterUtils.setParameter());
                    }
                }
                // The returned mid becomes this document's id, so later adds and edits target it
                // and the action controls appear after the reload.
                if (StringUtil.isEmpty(midStr)) {
                    midStr = result.getDataFieldValue("mid");
                    result.getDataFieldValue("docno");
                }
                if (dialogHandle != null && !isFinishing()) {
                    dialogHandle.dismiss();
                }
                ToastUtil.showToast(getApplicationContext(), result.Message);
                KeepCarHelpApplication.getInstance().put("warehouse", midStr);
                if (pag_in == 3 || pag_in == 4) {
                    refreshHead();
                    if (pag_in == 4) {
                        // Records the new sales-return line so the reloaded list marks its row
                        // with the quantity, matched on warehouse, product and, for returntype 1,
                        // the reference number.
                        if (selectObjects == null) {
                            selectObjects = new ArrayList<Object>();
                        }
                        DtSalReturnDetials dtSalReturnDetials = new DtSalReturnDetials();
                        dtSalReturnDetials.prodId = (int) StringUtil.parseDouble(prodidStr);
                        dtSalReturnDetials.qty = qty;
                        dtSalReturnDetials.whid = whidStr;
                        if (currentGetSaleReturnProducts != null) {
                            dtSalReturnDetials.refdocno = currentGetSaleReturnProducts.refdocno;
                            dtSalReturnDetials.refdocid = currentGetSaleReturnProducts.refdocid;
                        }
                        selectObjects.add(dtSalReturnDetials);
                    }

                } else if (pag_in == 2 || pag_in == 5) {
                    // Purchase returns record the line the same way; purchase receipts do not add
                    // to the selection list here.
                    if (pag_in == 5) {
                        if (selectObjects == null) {
                            selectObjects = new ArrayList<Object>();
                        }
                        DtPurPurchaseDetials dtPurPurchaseDetials = new DtPurPurchaseDetials();
                        dtPurPurchaseDetials.prodId = prodidStr;
                        dtPurPurchaseDetials.qty = qty;
                        dtPurPurchaseDetials.whid = whidStr;
                        if (currentPurchaseReturn != null) {
                            dtPurPurchaseDetials.refdocno = currentPurchaseReturn.refdocno;
                            dtPurPurchaseDetials.refdocid = currentPurchaseReturn.refdocid;
                        }
                        selectObjects.add(dtPurPurchaseDetials);
                    }
                    getPurPurchases();
                }
                onRefresh();
            }

            @Override
            public void onError(Call call, ReturnValue result) {
            }

            @Override
            public void onFailure(ReturnValue result) {
                if (result != null) {
                    ToastUtil.showToast(getApplicationContext(), result.Message);
                }
                dismissLoadDialog();
            }
        });
    }

    /**
     * Ends the pull-to-refresh animation; load-more is stopped separately in the load callbacks.
     */
    private void onLoad() {
        lvList.stopRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getPurPurchaseProducts();
    }

    @Override
    public void onLoadMore() {
        page++;
        getPurPurchaseProducts();
    }

    // 按服务端返回的按钮名生成操作按钮，第一个作为底部按钮，其余放入"更多"
    private void getBtnList(String btnnameStr) {
        // Example: "btnAudit,btnDelete,,btnX" builds [审核, 删除]; empty and unknown names are
        // skipped. 审核 becomes firStbtnModel, and btnList keeps [删除], so the "more" button shows.
        // An empty string leaves both fields as they were.
        if (!StringUtil.isEmpty(btnnameStr)) {
            String[] btnName = btnnameStr.split(",");
            btnList = new ArrayList<BtnModel>();
            for (String bnNameStr : btnName) {
                if (!StringUtil.isEmpty(bnNameStr)) {
                    if (StringUtil.isSame(bnNameStr, "btnPrintBarCode")) {
                        btnList.add(new BtnModel("btnPrintBarCode", "打印条码"));
                    } else if (StringUtil.isSame(bnNameStr, "btnQtyAudit")) {
                        btnList.add(new BtnModel("btnQtyAudit", "数审"));
                    } else if (StringUtil.isSame(bnNameStr, "btnPriceAudit")) {
                        btnList.add(new BtnModel("btnPriceAudit", "价审"));
                    } else if (StringUtil.isSame(bnNameStr, "btnAudit")) {
                        btnList.add(new BtnModel("btnAudit", "审核"));
                    } else if (StringUtil.isSame(bnNameStr, "btnPurReturn")) {
                        btnList.add(new BtnModel("btnPurReturn", "退货"));
                    } else if (StringUtil.isSame(bnNameStr, "btnDelete")) {
                        btnList.add(new BtnModel("btnDelete", "删除"));
                    } else if (StringUtil.isSame(bnNameStr, "btnSyncToIn")) {
                        btnList.add(new BtnModel("btnSyncToIn", "入仓通知"));
                    }
                }
            }
            if (btnList.size() > 0) {
                firStbtnModel = btnList.get(0);
                btnList.remove(0);
            }
        }
        // A null firStbtnModel leaves tv_click as it was.
        if (firStbtnModel != null) {
            tv_click.setVisibility(View.VISIBLE);
            tv_click.setText(firStbtnModel.Name);
        }
        if (btnList != null && btnList.size() > 0) {
            rlZhuanfa.setOnClickListener(this);
            rlZhuanfa.setVisibility(View.VISIBLE);
        } else {
            rlZhuanfa.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("unchecked")
    protected void getPurPurchaseProducts() {
        Param request = null;
        if (pag_in == 2) {
            request = new Param("PurPurchaseAction.GetPurPurchaseProducts");
        } else if (pag_in == 3) {// 盘点
            request = new Param("StockCheckAction.GetStkCheckProducts");
        } else if (pag_in == 4) {
            request = new Param("SalesReturnAction.GetSaleReturnProducts");
            request.setParameter("customerId", customerid);
            request.setParameter("returntype", returntype);
        } else if (pag_in == 5) {// 采购退货
            request = new Param("PurReturnAction.GetPurReturnProducts");
            request.setParameter("returntype", returntype);
            request.setParameter("midVendorId", StringUtil.subZeroAndDot(vendorIdStr));
        }
        if (ziYouPeiSAG != null) {
            request.setParameter("isZeroQty", ziYouPeiSAG.isGuoLv);
            request.setParameter("productCode", ziYouPeiSAG.getBianMa());
            request.setParameter("drawingNo", ziYouPeiSAG.getTuHao());
            request.setParameter("productName", ziYouPeiSAG.getPeiName());
            request.setParameter("productSpec", ziYouPeiSAG.getGuiGe());
            request.setParameter("addressName", ziYouPeiSAG.getCanDiName());// 产地名称过滤
            request.setParameter("storeId", ziYouPeiSAG.getCangId());
            request.setParameter("vendorId", ziYouPeiSAG.getGongId());
            request.setParameter("fitCarName", ziYouPeiSAG.getCheName());
            request.setParameter("stkid", ziYouPeiSAG.stkid);
        }
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        request.Pager = pager;
        new BaseUrlManage().addUserInformation(request, ProduceSearchActivity.this);
        okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
            @Override
            public void onSuccess(ReturnValue result) {
                LogFactory.createLog().i(result);
                rlFirstLoad.setVisibility(View.GONE);
                dismissLoadDialog();
                if (pag_in == 2) {
                    List<SearchDtProduct> list = result.getPersons("dtProducts", SearchDtProduct.class);
                    // 筛选已选的
                    if (selectObjects != null && list != null) {
                        // A purchase row is marked when warehouse and product ids match
                        // numerically; ids are compared as doubles so "12" and "12.0" are equal.
                        // With several matches the last one wins, since the loop does not break.
                        for (SearchDtProduct searchDtProduct : list) {
                            for (Object object : selectObjects) {
                                DtPurPurchaseDetials dtPurPurchaseDetials = (DtPurPurchaseDetials) object;
                                if (StringUtil.parseDouble(searchDtProduct.whid) == StringUtil.parseDouble(dtPurPurchaseDetials.whid)) {
                                    if (StringUtil.parseDouble(dtPurPurchaseDetials.prodId) == StringUtil.parseDouble(searchDtProduct.prodid)) {
                                        searchDtProduct.isSelect = (int) StringUtil.parseDouble(dtPurPurchaseDetials.qty);
                                    }
                                }
                            }
                        }
                    }
                    // Page 1 replaces the list and later pages append. An empty page 1 clears the
                    // list and sets result -1, while an empty later page changes nothing.
                    if (list != null && list.size() > 0) {
                        if (page == 1) {
                            mList.clear();
                        }
                        lvList.setResult(list.size());
                        lvList.stopLoadMore();
                        mList.addAll(list);
                    } else {
                        if (page == 1) {
                            mList.clear();
                            lvList.setResult(-1);
                            lvList.stopLoadMore();
                        }
                    }
                    can_edit_stkid = result.getDataFieldValue("can_edit_stkid");
                } else if (pag_in == 3) {
                    List<InventorySearch> list = result.getPersons("dtProducts", InventorySearch.class);
                    if (list != null && list.size() > 0) {
                        if (page == 1) {
                            mList.clear();
                        }
                        lvList.setResult(list.size());
                        lvList.stopLoadMore();
                        mList.addAll(list);
                    } else {
                        if (page == 1) {
                            mList.clear();
                            lvList.setResult(-1);
                            lvList.stopLoadMore();
                        }
                    }
                } else if (pag_in == 4) {
                    List<GetSaleReturnProducts> list = result.getPersons("dtProducts",
                            GetSaleReturnProducts.class);
                    // 筛选已选的
                    if (selectObjects != null && list != null) {
                        for (GetSaleReturnProducts getSaleReturnProducts : list) {
                            for (Object object : selectObjects) {
                                DtSalReturnDetials dtSalReturnDetials = (DtSalReturnDetials) object;
                                if (StringUtil.parseDouble(getSaleReturnProducts.whid) == StringUtil.parseDouble(dtSalReturnDetials.whid)) {
                                    // Sales-return rows require a loaded header. returntype 2
                                    // matches by warehouse and product; 1 also needs the same
                                    // reference number. The first match wins, and quantities show
                                    // as positive.
                                    if (getSaleReturnProducts.prodid == dtSalReturnDetials.prodId && dtSaleReturn != null) {
                                        if (dtSaleReturn.returntype == 2) {// 不按单据匹配
                                            getSaleReturnProducts.isSelect = (int) Math.abs(StringUtil.parseDouble(dtSalReturnDetials.qty));
                                            break;
                                        } else if (dtSaleReturn.returntype == 1) {
                                            if (StringUtil.isSame(getSaleReturnProducts.refdocno, dtSalReturnDetials.refdocno)) {
                                                getSaleReturnProducts.isSelect = (int) Math.abs(StringUtil.parseDouble(dtSalReturnDetials.qty));
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (list != null && list.size() > 0) {
                        if (page == 1) {
                            mList.clear();
                        }
                        lvList.setResult(list.size());
                        lvList.stopLoadMore();
                        mList.addAll(list);
                    } else {
                        if (page == 1) {
                            mList.clear();
                            lvList.setResult(-1);
                            lvList.stopLoadMore();
                        }
                    }
                } else if (pag_in == 5) {// 采购退货
                    List<GetPurchaseReturn> list = result.getPersons("dtProducts", GetPurchaseReturn.class);
                    // 筛选已选的
                    if (selectObjects != null) {
                        if (list != null) {
                            for (GetPurchaseReturn getPurchaseReturn : list) {
                                for (Object object : selectObjects) {
                                    DtPurPurchaseDetials dtPurPurchaseDetials = (DtPurPurchaseDetials) object;
                                    if (StringUtil.parseDouble(getPurchaseReturn.whid) == StringUtil.parseDouble(dtPurPurchaseDetials.whid)) {
                                        if (StringUtil.parseDouble(dtPurPurchaseDetials.prodId) == StringUtil.parseDouble(getPurchaseReturn.prodid)) {
                                            // Purchase-return marking follows the same rules, but
                                            // reads the return type from the dtPurPurchase header.
                                            if (dtPurPurchase != null) {
                                                if (dtPurPurchase.returntype == 2) {
                                                    getPurchaseReturn.isSelect = (int) Math.abs(StringUtil
                                                            .parseDouble(dtPurPurchaseDetials.qty));
                                                    break;
                                                } else if (dtPurPurchase.returntype == 1) {
                                                    if (StringUtil.isSame(getPurchaseReturn.refdocno, dtPurPurchaseDetials.refdocno)) {
                                                        getPurchaseReturn.isSelect = (int) Math.abs(StringUtil
                                                                .parseDouble(dtPurPurchaseDetials.qty));
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (list != null && list.size() > 0) {
                        if (page == 1) {
                            mList.clear();
                        }
                        lvList.setResult(list.size());
                        lvList.stopLoadMore();
                        mList.addAll(list);
                    } else {
                        if (page == 1) {
                            mList.clear();
                            lvList.setResult(-1);
                            lvList.stopLoadMore();
                        }
                    }
                }
                // The action controls appear once a document exists, including just after the
                // first line creates one.
                if (!StringUtil.isEmpty(midStr)) {
                    tv_click.setVisibility(View.VISIBLE);
                    rlZhuanfa.setVisibility(View.VISIBLE);
                }
                mProduceSearchAdapt.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void onError(Call call, ReturnValue result) {
            }

            // Shows the server message, or a generic error when there is none. A failed page 1
            // also empties the list so stale rows are not left on screen.
            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                rlFirstLoad.setVisibility(View.GONE);
                if (result != null) {
                    ToastUtil.showToast(getApplicationContext(), result.Message);
                } else {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                }
                onLoad();
                if (page == 1) {
                    mList.clear();
                    mProduceSearchAdapt.notifyDataSetChanged();
                    lvList.setResult(-1);
                }
                lvList.stopLoadMore();
            }
        });
    }
}
