/*
 * Shows the stock balance list with totals for variety count, quantity and stock cost, loaded 10
 * rows per page from the server by serRepair_GetSerStkBalances. The search box, barcode scanning,
 * pull-to-refresh and load-more all feed this request through the shared keyword and page fields.
 * New rows replace mList on page 1 and are appended on later pages. Two popup menus open screens
 * for creating documents or listing them. Two more requests, one updating a row's stkid and one
 * saving a stock-take, reload the list from page 1 after a non-null success result.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import com.synetec.keepcarhelp.util.okhttp.Param;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.adapter.MenuAdapter;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.basis_modle.activity.AddShopProduceActivity;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.interface_result.PopupSelectPositionResult;
import com.synetec.keepcarhelp.modle.Workbench_StockModle;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.DoubleUtil;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.PopupMoreWindowUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.adapter.StockManageAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 库存管理
 */
public class StockManageActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener, AdapterView.OnItemClickListener {
    ImageView img_add, img_more, img_scan;
    EditText et;
    TextView tv_variety, tv_nums, tv_stockCost;//品种、数量、库存成本

    XListView xListView;
    /**
     * Backing list for stockManageAdapter; entries are cast to Workbench_StockModle when a row is
     * clicked, so only that type should be added.
     */
    ArrayList<Object> mList = new ArrayList<>();
    StockManageAdapter stockManageAdapter;

    private MenuAdapter mAdapter;
    private Dialog mDialog;
    /**
     * Read only by onItemClick; while it keeps its default 0, neither switch case matches and no
     * screen is started.
     */
    private int type;//1  添加   2 更多
    /**
     * Order matters: the popup and dialog callbacks map the selected position to a screen by
     * index, so reordering these strings without changing the switch cases opens the wrong screen.
     */
    private ArrayList<String> stockAddList = new ArrayList<>();
    private ArrayList<String> stockMoreList = new ArrayList<>();
    private WorkbenchUrlManage workbenchUrlManage;

    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    /**
     * Sent with every list request; set by the keyboard search and by a scan with request code 33,
     * and kept across refreshes and page loads.
     */
    String keyword = "";
    /**
     * One-based page index for the list request; onRefresh resets it to 1, onLoadMore increments
     * it, and failed loads of later pages roll it back.
     */
    public int page = 1;

    /**
     * Starts true and is set back to true in every callback of the list request; the search
     * callback sets it false before sending, so it marks a search still in flight.
     */
    private boolean isButtonClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_stock_manage);
        super.onCreate(savedInstanceState);
        initView();
        // Called with the entered text when the keyboard search fires; it stores the text as the
        // keyword and reloads from page 1.
        KeyboardMonitorUtil.editSearchKey(this, et, new KeyboardMonitorResult() {
            @Override
            public void sucess(String keyStr) {
                // While a search is in flight, repeating the same keyword only shows the loading
                // dialog and sends no duplicate request. A different keyword, or any keyword once
                // the flag is true again, goes through.
                if (!isButtonClick) {
                    if (StringUtil.isSame(keyStr, keyword)) {
                        showLoadDialog("正在加载,请稍后...");
                        return;
                    }
                }
                isButtonClick = false;
                keyword = keyStr;
                onRefresh();
            }

            @Override
            public void failue() {

            }
        });
    }

    public void initView() {
        setActivityTitle("库存管理");
        // Created with null data; initAddDialog supplies the item list each time the menu dialog
        // is shown.
        mAdapter = new MenuAdapter(this, null);
        stockAddList.add("新建领料出仓单");
        stockAddList.add("新建退料入仓单");
        stockAddList.add("新建出仓单");
        stockAddList.add("新建入仓单");
        stockAddList.add("新建配件");
        stockMoreList.add("领料出仓单列表");
        stockMoreList.add("退料入仓单列表");
        stockMoreList.add("出入仓单列表");
        stockMoreList.add("盘点单列表");

        img_add = (ImageView) findViewById(R.id.img_add);
        img_more = (ImageView) findViewById(R.id.img_more);
        et = (EditText) findViewById(R.id.et);
        img_scan = (ImageView) findViewById(R.id.img_scan);
        tv_variety = (TextView) findViewById(R.id.tv_variety);
        tv_nums = (TextView) findViewById(R.id.tv_nums);
        tv_stockCost = (TextView) findViewById(R.id.tv_stockCost);
        xListView = (XListView) findViewById(R.id.xListView);
        img_add.setOnClickListener(this);
        img_more.setOnClickListener(this);
        img_scan.setOnClickListener(this);
        xListView.setOnItemClickListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        stockManageAdapter = new StockManageAdapter(this, mList);
        xListView.setAdapter(stockManageAdapter);
        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();

        // Loads page 1 with the empty initial keyword as soon as the views are wired.
        onRefresh();
        et.setHint("编码、图号、名称、规格、产地");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // A one-element array so the anonymous popup callbacks can assign the Intent while the
        // captured local itself stays final.
        final Intent[] intent = {null};
        switch (v.getId()) {
            case R.id.img_scan: {
                Intent intentSao = new Intent();
                intentSao.setClass(StockManageActivity.this, MipcaActivityCapture.class);
                // Request code 33 is handled in onActivityResult, which puts the scanned code into
                // the search box and reloads the list.
                intentSao.putExtra("morevalue", 1);//从库存管理界面跳出
                startActivityForResult(intentSao, 33);
                break;
            }
            case R.id.img_more:
                PopupMoreWindowUtils.getInstence().showPupV(StockManageActivity.this, v, stockMoreList, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int position) {
                        // Positions follow stockMoreList: 0 opens OutInWhidActivity with tag 1, 1
                        // with tag -1, 2 with tag 0, and 3 opens CheckDocnoDatasActivity. Any
                        // other position leaves the Intent null and starts nothing.
                        switch (position) {
                            case 0:
                                intent[0] = new Intent(StockManageActivity.this, OutInWhidActivity.class);
                                intent[0].putExtra("tag", 1);
                                break;
                            case 1:
                                intent[0] = new Intent(StockManageActivity.this, OutInWhidActivity.class);
                                intent[0].putExtra("tag", -1);
                                break;
                            case 2:
                                intent[0] = new Intent(StockManageActivity.this, OutInWhidActivity.class);
                                intent[0].putExtra("tag", 0);
                                break;
                            case 3:
                                intent[0] = new Intent(StockManageActivity.this, CheckDocnoDatasActivity.class);
                                break;
                        }
                        if (intent[0] != null) {
                            startActivity(intent[0]);
                        }
                    }

                    @Override
                    public void failue() {
                    }
                });
                break;
            case R.id.img_add:
                PopupMoreWindowUtils.getInstence().showPupV(StockManageActivity.this, v, stockAddList, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int position) {
                        // Positions follow stockAddList: 0 and 1 open
                        // ReturnMaterialOutWhidActivity with tag 1 and 2, 2 and 3 open
                        // InWhidSaveActivity with tag 1 and 2, and 4 opens AddShopProduceActivity.
                        switch (position) {
                            case 0:
                                intent[0] = new Intent(StockManageActivity.this, ReturnMaterialOutWhidActivity.class);
                                intent[0].putExtra("tag", 1);
                                break;
                            case 1:
                                intent[0] = new Intent(StockManageActivity.this, ReturnMaterialOutWhidActivity.class);
                                intent[0].putExtra("tag", 2);
                                break;
                            case 2:
                                intent[0] = new Intent(StockManageActivity.this, InWhidSaveActivity.class);
                                intent[0].putExtra("tag", 1);
                                break;
                            case 3:
                                intent[0] = new Intent(StockManageActivity.this, InWhidSaveActivity.class);
                                intent[0].putExtra("tag", 2);
                                break;
                            case 4:
                                intent[0] = new Intent(StockManageActivity.this, AddShopProduceActivity.class);
                                break;
                        }
                        if (intent[0] != null) {
                            startActivity(intent[0]);
                        }
                    }

                    @Override
                    public void failue() {
                    }
                });
                break;
        }
    }

    /**
     * Builds the menu dialog once and reuses it afterwards, swapping in the given items each time.
     * It is shown only if it is not already visible and the activity is not finishing.
     */
    private void initAddDialog(ArrayList<String> mData) {
        if (mDialog == null) {
            mDialog = DialogUtil.getMenuDialog(StockManageActivity.this, mAdapter, this);
        }
        mAdapter.setData(mData);
        if (!mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        if (parent == xListView) {
            // The list's data rows start at position 1, so the first row clicked at position 1
            // reads mList index 0.
            Workbench_StockModle workbench_StockModle = (Workbench_StockModle) mList.get(position - 1);
            intent = new Intent(this, PartsDetailsActivity.class);
            intent.putExtra("prodid", workbench_StockModle.prodid);
            intent.putExtra("whid", workbench_StockModle.whid);
            startActivity(intent);
        } else {
            // Any other parent is the menu dialog list, which was given this activity as its item
            // listener. The dialog is closed before the chosen screen opens.
            if (mDialog != null && mDialog.isShowing() && !isFinishing()) {
                mDialog.dismiss();
            }
            // Same screen mapping as the popups in onClick. Here the last branch of each menu is a
            // plain else, so any position past the known ones opens AddShopProduceActivity or
            // CheckDocnoDatasActivity.
            switch (type) {
                case 1:
                    if (position == 0) {
                        intent = new Intent(this, ReturnMaterialOutWhidActivity.class);
                        intent.putExtra("tag", 1);
                    } else if (position == 1) {
                        intent = new Intent(this, ReturnMaterialOutWhidActivity.class);
                        intent.putExtra("tag", 2);
                    } else if (position == 2) {
                        intent = new Intent(this, InWhidSaveActivity.class);
                        intent.putExtra("tag", 1);
                    } else if (position == 3) {
                        intent = new Intent(this, InWhidSaveActivity.class);
                        intent.putExtra("tag", 2);
                    } else {
                        intent = new Intent(this, AddShopProduceActivity.class);
                    }
                    break;
                case 2:
                    if (position == 0) {
                        intent = new Intent(this, OutInWhidActivity.class);
                        intent.putExtra("tag", 1);
                    } else if (position == 1) {
                        intent = new Intent(this, OutInWhidActivity.class);
                        intent.putExtra("tag", -1);
                    } else if (position == 2) {
                        intent = new Intent(this, OutInWhidActivity.class);
                        intent.putExtra("tag", 0);
                    } else {
                        intent = new Intent(this, CheckDocnoDatasActivity.class);
                    }
                    break;
            }
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh and every reload after a search, scan or save go through here, so the
        // next response replaces mList instead of appending to it.
        page = 1;
        serRepair_GetSerStkBalances();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request. If that load fails, the error and failure callbacks step
        // it back, so the next load-more asks for the same page again.
        page++;
        serRepair_GetSerStkBalances();
    }

    /**
     * Only ends the pull-to-refresh state; each callback calls stopLoadMore separately.
     */
    private void onLoad() {
        xListView.stopRefresh();
    }

    /**
     * 库存列表
     */
    public void serRepair_GetSerStkBalances() {
        // Sends keyword and page with a page size of 10. The loading dialog opened here is
        // dismissed in every callback.
        showLoadDialog("正在加载,请稍后...");
        Param fullURL = workbenchUrlManage.serRepair_GetSerStkBalances(this, keyword, page, 10);
        okHttpManage.execRequest(
                this,
                requestManage.postRequest(this, fullURL),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        isButtonClick = true;
                        dismissLoadDialog();
                        onLoad();
                        xListView.stopLoadMore();
                        // Undoes the increment from onLoadMore, for example page 3 failing goes
                        // back to 2. Page 1 is never decremented.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        isButtonClick = true;
                        dismissLoadDialog();
                        // The three totals come from the response's data fields and are formatted
                        // with DoubleUtil.exactValue. They are refreshed on every successful load,
                        // including later pages.
                        String cc = result.getDataFieldValue("cc");
                        String tlamt = result.getDataFieldValue("tlamt");
                        String tlqty = result.getDataFieldValue("tlqty");
                        tv_variety.setText(DoubleUtil.exactValue(cc));
                        tv_nums.setText(DoubleUtil.exactValue(tlqty));
                        tv_stockCost.setText(DoubleUtil.exactValue(tlamt));
                        List<Workbench_StockModle> workbench_StockModle = result.getPersons("table", Workbench_StockModle.class);
                        onLoad();
                        if (workbench_StockModle != null && workbench_StockModle.size() > 0) {
                            // Only a first-page load clears the old rows. Later pages append, and
                            // setResult receives the row count returned.
                            if (page == 1) {
                                mList.clear();
                            }
                            xListView.setResult(workbench_StockModle.size());
                            xListView.stopLoadMore();
                            mList.addAll(workbench_StockModle);
                            stockManageAdapter.notifyDataSetChanged();
                        } else {
                            // An empty result passes -1 to setResult on page 1, after clearing the
                            // list, and -2 on later pages. On later pages page is not stepped back
                            // here, unlike the failure paths.
                            if (page == 1) {
                                mList.clear();
                                stockManageAdapter.notifyDataSetChanged();
                                xListView.setResult(-1);
                            } else {
                                xListView.setResult(-2);
                            }
                            xListView.stopLoadMore();
                        }
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        isButtonClick = true;
                        dismissLoadDialog();
                        // Shows the server's message when one is returned. On page 1 the list is
                        // also emptied and marked with -1, so stale rows from a previous keyword
                        // do not stay visible.
                        if (result != null) {
                            ToastUtil.showToast(StockManageActivity.this, result.Message);
                        }
                        onLoad();
                        if (page == 1) {
                            mList.clear();
                            stockManageAdapter.notifyDataSetChanged();
                            xListView.setResult(-1);
                        }
                        xListView.stopLoadMore();
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    /**
     * Sends the row's prodid and whid, the fixed value "0" and the new stkid. On a non-null
     * success result it shows the message and reloads from page 1 so the row shows the stored
     * stkid. Error and failure only close the dialog.
     */
    public void serRepair_UpdateSerStkOtherStkid(Workbench_StockModle workbench_stockModle, String stkid) {
        showLoadDialog("正在加载,请稍后...");
        Param fullURL = workbenchUrlManage.serRepair_UpdateSerStkOtherStkid(this, workbench_stockModle.prodid, workbench_stockModle.whid, "0", stkid);
        okHttpManage.execRequest(
                this,
                requestManage.postRequest(this, fullURL),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        if (result != null) {
                            ToastUtil.showToast(StockManageActivity.this, result.Message);
                            onRefresh();
                        }
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        if (result != null) {
                            ToastUtil.showToast(StockManageActivity.this, result.Message);
                        }
                    }
                });
    }

    /**
     * 盘点保存
     */
    public void serRepair_AddStkCheck(Workbench_StockModle workbench_stockModle, String qty, String money) {
        showLoadDialog("正在加载,请稍后...");
        // Sends the row's recorded fqty, fprice and stkid along with the counted qty and money the
        // caller passes in. A non-null success result shows the message and reloads from page 1,
        // so the list shows the balances after the stock-take.
        Param fullURL = workbenchUrlManage.serRepair_AddStkCheck(this, workbench_stockModle.prodid, workbench_stockModle.whid, workbench_stockModle.fqty, workbench_stockModle.fprice, qty, workbench_stockModle.stkid, money);
        okHttpManage.execRequest(
                this,
                requestManage.postRequest(this, fullURL),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        if (result != null) {
                            ToastUtil.showToast(StockManageActivity.this, result.Message);
                            onRefresh();
                        }
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        if (result != null) {
                            ToastUtil.showToast(StockManageActivity.this, result.Message);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan screen returns the code under "productId". An empty code shows a toast and
        // leaves the keyword and list unchanged.
        if (requestCode == 33) //扫描条形码或者二维码用到
        {
            if (data != null) {
                String barCodeStr = data.getStringExtra("productId");
                if (!StringUtil.isEmpty(barCodeStr)) {
                    et.setText(barCodeStr);
                    // The keyword is read back from the EditText after setting it, so the search
                    // box and the request use the same text.
                    keyword = et.getText().toString();
                    onRefresh();
                } else {
                    ToastUtil.showToast(this, "未扫到任何的产品信息");
                }

            }
        } else if (requestCode == 34) //盘点扫描
        {
            if (data != null) {
                String barCodeStr = data.getStringExtra("productId");
                if (!StringUtil.isEmpty(barCodeStr)) {
                    // For request code 34 the scanned code is written into the adapter's et_rack
                    // field rather than the search box, and no reload is started.
                    stockManageAdapter.et_rack.setText(barCodeStr);
                } else {
                    ToastUtil.showToast(this, "未扫到任何的产品信息");
                }
            }
        } else if (requestCode == 99 && resultCode == 3) {
            if (data != null) {
                onRefresh();
            }
        }
    }

}
